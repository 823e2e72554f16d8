/*
 * When OK is tapped, this listener clears the config manager's dialog flag so a later failure can
 * open a dialog again, shows loading and resends the config request.
 */
package brivomex;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.ui.widget.KPLoading;

public class ConfigErrorDialogListener extends KPDialogListener {
    public final ConfigManager owner;

    public ConfigErrorDialogListener(ConfigManager manager) {
        this.owner = manager;
    }

    @Override
    public void ok() {
        super.ok();
        ConfigManager.setDialogShown(owner, false);
        KPLoading.getInstance().show();
        owner.requestConfig();
    }
}
