package kunpanw;

import android.text.style.ClickableSpan;

/**
 * Base of the link spans in agreement and dialog texts; subclasses implement onClick.
 */
public abstract class ClickListenerBase extends ClickableSpan {
}
