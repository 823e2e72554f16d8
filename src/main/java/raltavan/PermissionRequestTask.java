/*
 * Asks the system for the permissions listed in a PermissionPrivacyView once that view has closed,
 * taking the activity from ActivityProvider rather than from the view. It collects the permission
 * strings and runs PermissionChecker.findDenied twice, with false and then true. It requests the
 * first non-empty result with request code 100. The second set may first go through a
 * ConfirmDialog whose PermissionRationaleListener holds that set.
 */
package raltavan;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.kp.sdk.R;
import com.kp.sdk.utils.log.KPLog;

import java.util.ArrayList;
import java.util.List;

import ixrotec.ConfirmDialog;

import kunpanw.ActivityProvider;

import permission.PermissionChecker;
import permission.PermissionRationaleListener;

public class PermissionRequestTask implements Runnable {

    public final PermissionPrivacyView privacyView;

    public PermissionRequestTask(PermissionPrivacyView permissionPrivacyView) {
        privacyView = permissionPrivacyView;
    }

    @Override
    public void run() {
        KPLog.i("TAG", Thread.currentThread() + "");

        PermissionPrivacyView owner = this.privacyView;
        ArrayList<String> list = new ArrayList<>();
        for (int index = 0; index < owner.permissions.size(); index++) {
            list.add(owner.permissions.get(index).getPermission());
        }
        Activity activity = ActivityProvider.getActivity();
        String[] permissionNames = list.toArray(new String[list.size()]);
        // Cleared before the two lookups so that the check further down sees only what they set.
        PermissionChecker.needExplain = false;
        List<String> deniedList = PermissionChecker.findDenied(activity, false, permissionNames);
        List<String> explainList = PermissionChecker.findDenied(activity, true, permissionNames);
        // Nothing is requested when either lookup returns null or when both come back empty.
        if (deniedList != null && explainList != null) {
            if (deniedList.size() > 0) {
                // The first lookup's permissions take priority; the second set is handled only
                // when the first is empty.
                ActivityCompat.requestPermissions(activity, deniedList.toArray(new String[deniedList.size()]), 100);
            } else if (explainList.size() > 0) {
                // explain first, the dialog callback asks again
                if (PermissionChecker.needExplain) {
                    String message = activity.getString(R.string.kp_permission_msg);
                    ConfirmDialog.getInstance().showSimple(activity, message, new PermissionRationaleListener(activity, explainList));
                } else {
                    ActivityCompat.requestPermissions(activity, explainList.toArray(new String[explainList.size()]), 100);
                }
            }
        }
    }
}
