/*
 * Maps payment types between enum constants, integer indexes and icon resources. getEnum turns an
 * index back into a constant and falls back to None for any index it does not list; for example, 5
 * gives None.
 */
package com.kp.sdk.constant;

import com.kp.sdk.R;

public enum KPEPayType {
    None("None",0),
    Wechat("Wechat",1),
    Alipay("Alipay",2),
    Apple("Apple",11),
    Google("Google",12);

    private String type;
    private int index;

    KPEPayType(String type, int index) {
        this.type = type;
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public static KPEPayType getEnum(int index){
        KPEPayType result;
        switch (index){
            case 1:result = Wechat;
                break;
            case 2:result = Alipay;
                break;
            case 11:result = Apple;
                break;
            case 12:result = Google;
                break;
            default:result = None;
                break;
        }
        return result;
    }


    public static int getDrawableWithLoginType(KPEPayType payType){
        // None, Apple and Google keep this initial kp_img_qq id, since only indexes 1 and 2 have
        // cases.
        int img = R.drawable.kp_img_qq;
        switch (payType.getIndex()){
            case 1:
                img = R.drawable.kp_pay_wx_icon;
                break;
            case 2:
                img = R.drawable.kp_pay_alipay_icon;
                break;
            default:
                break;
        }
        return img;
    }

    public static String getTypeName(int type){
        // Only indexes 1 and 2 have names here, so 11 or 12 return unknown even though Apple and
        // Google exist as constants.
        String payType = "unknown";
        switch (type){
            case 1:
                payType = Wechat.type;
                break;
            case 2:
                payType = Alipay.type;
                break;
        }
        return payType;
    }
}
