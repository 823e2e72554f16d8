/*
 * Orders user models by timestamp, newest first: comparing timestamps 100 and 200 returns a
 * positive value, putting 200 ahead.
 */
package brivomex;

import com.kp.sdk.model.KPUserModel;

import java.util.Comparator;

public class UserTimestampComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        KPUserModel first = (KPUserModel) o1;
        KPUserModel second = (KPUserModel) o2;
        return Integer.compare(second.timestamp, first.timestamp);
    }
}
