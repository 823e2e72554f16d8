/*
 * Takes the activity and the permissions still worth asking for; the answer reaches the activity's
 * onRequestPermissionsResult with that same code, where the SDK's result handling picks it up.
 */
package permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.kp.sdk.callback.KPDialogListener;

import java.util.List;

/**
 * Rationale dialog listener: ok asks Android again for the listed permissions (request code 100).
 */
public class PermissionRationaleListener extends KPDialogListener {

    public final Activity activity;
    public final List<String> permissions;

    public PermissionRationaleListener(Activity activity, List<String> permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void ok() {
        // The list becomes an array of exactly its size in the same order, e.g. a single
        // ACCESS_FINE_LOCATION.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), 100);
    }
}
