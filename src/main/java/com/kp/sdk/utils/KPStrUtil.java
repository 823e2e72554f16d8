package com.kp.sdk.utils;

import java.util.regex.Pattern;

/**
 * String checks and the 10-digit timestamp.
 */
public class KPStrUtil {

    /**
     * Letters, digits and underscores. The length (4 to 50) is checked by the caller first.
     */
    private static final Pattern ACCOUNT = Pattern.compile("[A-Za-z0-9_]+");
    /**
     * Visible ASCII characters, no spaces. The length (6 to 30) is checked by the caller first.
     */
    private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7E]+");
    /**
     * Chinese characters, parts joined by a middle dot, e.g. "张三" or "阿依古丽·买买提".
     */
    private static final Pattern NAME = Pattern.compile("[\\u4e00-\\u9fa5]+(\\u00b7[\\u4e00-\\u9fa5]+)*");
    /**
     * 17 digits, then a digit or X (x is taken as X).
     */
    private static final Pattern ID = Pattern.compile("[0-9]{17}[0-9Xx]");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Like isEmpty, but the text "null" (what optString gives for a JSON null) also counts as empty.
     */
    public static boolean emptyStr(String str) {
        return isEmpty(str) || "null".equals(str);
    }

    /**
     * Seconds since the epoch.
     */
    public static int timestamp10() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static boolean isOkAccount(String account) {
        return ACCOUNT.matcher(account).matches();
    }

    public static boolean isOkPsd(String psd) {
        return PASSWORD.matcher(psd).matches();
    }

    /**
     * A Chinese personal name of 2 to 15 characters, middle dots included.
     */
    public static boolean isLegalName(String name) {
        return name.length() >= 2 && name.length() <= 15 && NAME.matcher(name).matches();
    }

    /**
     * An 18-character resident ID whose last character is the ISO 7064 MOD 11-2 check of the
     * first 17 digits.
     */
    public static boolean isLegalId(String id) {
        if (!ID.matcher(id).matches()) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
