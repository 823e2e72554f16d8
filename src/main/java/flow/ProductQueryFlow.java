/*
 * A class whose only member is a public static field of its own type.
 */
package flow;

public class ProductQueryFlow {
    public static ProductQueryFlow instance;

}
