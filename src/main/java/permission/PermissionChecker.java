package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the permissions not granted yet by whether Android wants a rationale shown for them
 * (the user denied them before) or not (never asked, or denied with "don't ask again").
 */
public class PermissionChecker {

    /**
     * Nothing sets it; when true, onRequestPermissionsResult shows the denied-permission dialogs.
     */
    public static boolean enabled = true;

    /**
     * Set by findDenied when any permission not granted wants a rationale. Callers reset it.
     */
    public static boolean needExplain;

    /**
     * The permissions not granted yet whose rationale flag equals explain: with explain true the
     * ones to explain before asking again, with explain false the ones to ask (or, if denied for
     * good, to send to the settings page).
     */
    public static List<String> findDenied(Activity activity, boolean explain, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                boolean rationale = activity.shouldShowRequestPermissionRationale(permission);
                if (rationale) {
                    needExplain = true;
                }
                if (rationale == explain) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    /**
     * Same as findDenied: with explain true, the denied permissions that may still be asked again.
     */
    public static List<String> getRationalePermissions(Activity activity, boolean explain, String[] permissions) {
        return findDenied(activity, explain, permissions);
    }
}
