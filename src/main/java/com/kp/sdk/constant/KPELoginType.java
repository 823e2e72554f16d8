/*
 * Lists the login methods, each with a type string and a numeric index, and converts indexes back
 * to constants and constants to icon resource ids. getEnum and getDrawableWithLoginType both
 * switch on the index, so a new constant needs a case in each to be recognised or to get its own
 * icon.
 */
package com.kp.sdk.constant;

import com.kp.sdk.R;

public enum KPELoginType {
    /**
     * Indexes are not contiguous: Token is 99, Account is 20 and the third-party methods start at
     * 11.
     */
    None("none",0),
    Token("Token",99),
    Phone("phone",1),
    WX("WX",2),
    QQ("QQ",3),
    GUEST("Guest",4),
    KP("KP",5),
    TapTap("Tap",6),
    FB("FB",11),
    GOOGLE("Google",12),
    APPLE("Apple",13),
    TWITTER("Twitter",14),
    LINE("Line",15),
    Account("Account",20),

    ;


    private String type;
    private int index;

    KPELoginType(String type, int index) {
        this.type = type;
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Any index without a case, such as 7 or 16, returns None, the same as 0.
     */
    public static KPELoginType getEnum(int index){
        KPELoginType result;
        switch (index){
            case 0:result = None;
                break;
            case 1:result = Phone;
                break;
            case 2:result = WX;
                break;
            case 3:result = QQ;
                break;
            case 4:result = GUEST;
                break;
            case 5:result = KP;
                break;
            case 6:result = TapTap;
                break;

            case 11:result = FB;
                break;
            case 12:result = GOOGLE;
                break;
            case 13:result = APPLE;
                break;
            case 14:result = TWITTER;
                break;
            case 15:result = LINE;
                break;
            case 20:result = Account;
                break;
            case 99:result = Token;
                break;
            default:result = None;
                break;
        }
        return result;
    }


    /**
     * loginType must not be null, because its index is read first. Guest, KP, Token and Apple
     * return 0, which is not a valid Android resource id, and None has no case, so it keeps the
     * kp_img_qq default.
     */
    public static int getDrawableWithLoginType(KPELoginType loginType){
        int img = R.drawable.kp_img_qq;
        switch (loginType.getIndex()){
            case 4:
            case 5:
            case 99:
                img = 0;
                break;
            case 20:
                img = R.drawable.kp_img_kp;
                break;
            case 1:
                img = R.drawable.kp_img_phone;
                break;
            case 2:
                img = R.drawable.kp_img_wx;
                break;
            case 3:
                img = R.drawable.kp_img_qq;
                break;
            case 6:
                img = R.drawable.kp_img_tap;
                break;

            case 11:
                img = R.drawable.kp_img_fb;
                break;
            case 12:
                img = R.drawable.kp_img_google;
                break;
            case 13:
                img = 0;
                break;
            case 14:
                img = R.drawable.kp_img_tw;
                break;
            case 15:
                img = R.drawable.kp_img_line;
                break;
        }
        return img;
    }

}
