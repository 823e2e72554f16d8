/*
 * Lazily created singleton with no state or behavior beyond its accessor.
 */
package brivomex;

public class AppFlowHelper {
    public static AppFlowHelper instance;

    public static AppFlowHelper getInstance() {
        if (instance == null) {
            instance = new AppFlowHelper();
        }
        return instance;
    }


}
