/*
 * Analytics contract: a level event with a numeric status, and a named trigger with string params.
 */
package com.mg.sdk.base.event;

import com.mg.sdk.base.ISdk;

public interface IEvent extends ISdk {
    void level(String level_name, int status);
    void trigger(String trigger_name, String params);
}
