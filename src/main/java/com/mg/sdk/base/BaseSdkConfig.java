/*
 * Serializable settings that every SDK config carries: a class name and an enable flag.
 */
package com.mg.sdk.base;

import java.io.Serializable;

public class BaseSdkConfig implements Serializable {

    public String className;
    public boolean enable;
}
