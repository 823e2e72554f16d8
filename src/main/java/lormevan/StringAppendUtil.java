/*
 * Appends a string, a character and a second string to one builder, and returns that builder so
 * the calls can be nested inside each other.
 */
package lormevan;

public final class StringAppendUtil {

    public static StringBuilder appendAll(StringBuilder builder, String seg1, char ch, String seg2) {
        builder.append(seg1);
        builder.append(ch);
        builder.append(seg2);
        return builder;
    }

}
