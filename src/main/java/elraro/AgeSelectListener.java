/*
 * Handles the answer to the age-confirmation prompt that the age picker opens. Cancel shows the
 * hidden picker again. Confirm closes every view, maps the picked row to an age bound, saves it
 * per user id in SharedPreferences and reports a passed verification.
 */
package elraro;

import android.content.Context;
import android.content.SharedPreferences;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.Map;

import brivomex.CallbackDispatcher;
import brivomex.ViewManager;

import kunpanw.AgeRangeStore;

public class AgeSelectListener extends KPDialogListener {
    public final int ageIndex;
    public final AntiJpDialog parent;

    public AgeSelectListener(AntiJpDialog antiJpDialog, int ageIndex) {
        this.parent = antiJpDialog;
        this.ageIndex = ageIndex;
    }

    @Override
    public void cancel() {
        super.cancel();
        this.parent.show();
    }

    @Override
    public void ok() {
        super.ok();
        ViewManager.getInstance().clearAll();
        int i = this.ageIndex;
        // Row index to age: 0 gives 0, 1 gives 16, 2 gives 18, and any other index gives -1. This
        // order matches the three options built in AntiJpDialog.onData.
        long age = i == 0 ? 0 : i == 1 ? 16 : i == 2 ? 18 : -1;
        KPLog.i("ageRange = " + age);
        AntiJpDialog antiDialog = this.parent;
        Context context = antiDialog.activity;
        String uid = KPAppData.getInstance().getUid();
        // With an empty user id nothing is saved, but payAgeRange is still set and success is
        // still reported below.
        if (!KPStrUtil.isEmpty(uid)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("SharedPreferences_JP_AgeRange", 0);
            String value = sharedPreferences != null ? sharedPreferences.getString("SharedPreferences_JP_AgeRange", "") : "";
            // The stored string holds ages for every user id written so far. It is read, updated
            // for this uid and written back whole, so other users' entries are kept.
            Map stringStringMap = AgeRangeStore.parse(value);
            stringStringMap.put(uid, age + "");
            String finalStr = AgeRangeStore.serialize(stringStringMap);
            KPLog.i("finalData = " + finalStr);
            SharedPreferences sharedPreferences2 = context.getSharedPreferences("SharedPreferences_JP_AgeRange", 0);
            if (sharedPreferences2 != null) {
                SharedPreferences.Editor edit = sharedPreferences2.edit();
                edit.putString("SharedPreferences_JP_AgeRange", finalStr);
                edit.apply();
            }
        }
        KPAppData.getInstance().payAgeRange = age;
        CallbackDispatcher.getInstance().onVerifyResult(true);
    }
}
