package com.mg.sdk.base;

//SDK接口
public interface ISdk {

    //SDK类型
    String getType();
}
