/*
 * Returns a new StringBuilder that already holds the given text, ready for more appends.
 */
package tortevan;

public final class StringBuilderUtil {

  static public StringBuilder createBuilder(String content) {
    StringBuilder builder = new StringBuilder();
    builder.append(content);
    return builder;
  }

}
