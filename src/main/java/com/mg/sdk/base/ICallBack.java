package com.mg.sdk.base;

//回调接口
public interface ICallBack {

}
