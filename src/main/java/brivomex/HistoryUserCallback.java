/*
 * When the listener completes, drops the current user model from the saved users, then has
 * KPAppData reload the history list for the same activity.
 */
package brivomex;

import android.app.Activity;

import com.kp.sdk.model.KPAppData;

import jalnolin.Listener;

public class HistoryUserCallback implements Listener {
    public final Activity activity;

    public HistoryUserCallback(AgreementFlow flow, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        UserModelStore.removeUserModel(activity, KPAppData.getInstance().userModel);
        KPAppData.getInstance().getHistoryUser(activity);
    }

}
