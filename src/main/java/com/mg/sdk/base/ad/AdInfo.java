/*
 * Maps an alias and ad type to the ad ids AdConfig searches.
 */
package com.mg.sdk.base.ad;

import java.util.List;

public class AdInfo {
    public String alias;
    public AdType type;
    public List<String> adIds;
}
