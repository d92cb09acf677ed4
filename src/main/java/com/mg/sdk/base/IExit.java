/*
 * Contract for handling an exit request, which returns a boolean result.
 */
package com.mg.sdk.base;

//退出接口
public interface IExit {

    boolean doExit();
}
