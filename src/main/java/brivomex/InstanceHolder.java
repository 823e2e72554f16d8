/*
 * Lazily created singleton with no state; after the first call, getInstance returns the same
 * object.
 */
package brivomex;

public class InstanceHolder {

    public static InstanceHolder instance;

    public InstanceHolder() {
    }

    public static InstanceHolder getInstance() {
        if (instance == null) {
            instance = new InstanceHolder();
        }
        return instance;
    }
}
