/*
 * Keeps one shared PaymentGate, created by the first getInstance call and then reused.
 */
package flow;

public class PaymentGate {
    public static PaymentGate instance;

    public static PaymentGate getInstance() {
        if (instance == null) {
            instance = new PaymentGate();
        }
        return instance;
    }
}
