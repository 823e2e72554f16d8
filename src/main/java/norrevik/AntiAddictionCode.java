/*
 * Maps anti-addiction error codes to the messages shown to the user. Each constant pairs a code
 * string with its text, and a static block copies every pair into a lookup map keyed by code.
 */
package norrevik;

import java.util.HashMap;
import java.util.Map;

import kunpanw.LanguageUtil;

public enum AntiAddictionCode {

    E1510("E1510","根据国家防沉迷通知的相关要求防沉迷策略由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。"),
    E1511("E1511","未实名认证"),
    E1512("E1512","根据国家防沉迷通知的相关要求，您是0-7岁的用户(或游客登录用户)，无法向您提供付费服务，感谢您的理解。"),
    E1513("E1513","根据国家防沉迷通知的相关要求，您是8-15岁的用户，您本次的充值/购买金额不可超过50元:请降低金额或选择更低价商品"),
    E1514("E1514","根据国家防沉迷通知的相关要求，您是8-15岁的用户，您本月的充值/购买金额不可超过200.00元;请于次月重试。"),
    E1515("E1515","根据国家防沉迷通知的相关要求，您是16-17岁的用户，您本次的充值/购买金额不可超过100元;请降低金额或选择更低价商品。"),
    E1516("E1516","根据国家防沉迷通知的相关要求，您是16-17岁的用户，您本月的充值/购买金额不可超过400.00元;请于次月重试。"),
    E1517("E1517","根据国家防沉迷通知的相关要求防沉迷策略由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。"),

    /**
     * These three take their text from LanguageUtil.getString at class initialisation, so the text
     * is read once, when the enum first loads.
     */
    E1530("E1530", LanguageUtil.getString("kp_jp_anti_age_0")),
    E1531("E1531", LanguageUtil.getString("kp_jp_anti_pay_limit")),
    E1532("E1532", LanguageUtil.getString("kp_jp_anti_pay_limit")),
    ;

    public String code;
    public String message;
    AntiAddictionCode(String _code, String _message) {
        this.code = _code;
        this.message = _message;
    }

    /**
     * Filled from values() in declaration order, and every code here is distinct. The map holds
     * the message strings themselves, so reassigning a constant's public message field later does
     * not change the map.
     */
    public static final Map<String, String> messages = new HashMap<>();
    static {
        for (AntiAddictionCode e : AntiAddictionCode.values()) {
            messages.put(e.code, e.message);
        }
    }

}
