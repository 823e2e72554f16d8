package permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.kp.sdk.callback.KPDialogListener;

/**
 * Denied-permission dialog listener: ok opens this app's page in the system settings, where the
 * user can grant the permissions by hand.
 */
public class PermissionDeniedListener extends KPDialogListener {

    public final Activity activity;

    public PermissionDeniedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void ok() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
