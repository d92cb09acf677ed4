/*
 * One configured product, found by alias or id; GoogleSdk stores the fetched ProductDetails in
 * pay.
 */
package com.mg.sdk.base.pay;

public class PayInfo {
    public String alias;
    public String id;
    public int type = 0; // 0:商品 1:订阅
    public String name;
    public String desc;
    public String price;
    public Object pay;
}
