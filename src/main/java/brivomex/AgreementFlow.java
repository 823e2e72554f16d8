/*
 * Takes the host's agreement list, files each model into KPAppData by type, and decides whether
 * the privacy prompt must be shown; it also sends users to the login or saved-account screen.
 * showAgreements sets ViewManager.pendingActivity first, because showView takes its activity from
 * that field. Privacy acceptance is reported through CallbackDispatcher.onPrivacyResult, either at
 * once or after PrivacyDialog, which gets the whole agreement list as its param.
 */
package brivomex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.kp.sdk.constant.KPEAgreementType;
import com.kp.sdk.model.KPAgreementModel;
import com.kp.sdk.model.KPAppData;

import java.util.ArrayList;

import app.login.history.LoginDialog;
import app.login.history.LoginHistoryView;
import telravel.PrivacyDialog;
import kunpanw.SpUtil;
import kunpanw.LanguageUtil;

public class AgreementFlow {
    public static AgreementFlow instance;

    public static AgreementFlow getInstance() {
        if (instance == null) {
            instance = new AgreementFlow();
        }
        return instance;
    }

    /**
     * 显示协议弹框
     *
     * @param showDialog 是否展示隐私政策框
     */
    public void showAgreements(Activity activity, ArrayList<KPAgreementModel> agreementList, boolean showDialog) {
        ViewManager.getInstance().pendingActivity = activity;
        LanguageUtil.init();
        for (KPAgreementModel agreementModel : agreementList) {
            if (agreementModel.getType() == KPEAgreementType.PRIVACY_POLICY) {
                KPAppData.getInstance().privacyAgreementModel = agreementModel;
            } else if (agreementModel.getType() == KPEAgreementType.TERMS_OF_SERVICE) {
                KPAppData.getInstance().termsOfServiceAgreementModel = agreementModel;
            } else if (agreementModel.getType() == KPEAgreementType.CHILD_POLICY) {
                KPAppData.getInstance().childAgreementModel = agreementModel;
            }
        }
        // Privacy policy and terms of service are required, while a missing child policy is
        // allowed. The check reads the KPAppData slots, so it must run after the loop.
        if (KPAppData.getInstance().privacyAgreementModel == null) {  //隐私政策必传
            throw new IllegalArgumentException("KPSDK.privacy 函数，隐私条款 KPEAgreementType.PRIVACY_POLICY 为必传字段，具体请参考 sdk 文档处理");
        } else if (KPAppData.getInstance().termsOfServiceAgreementModel == null) { //服务条款必传
            throw new IllegalArgumentException("KPSDK.privacy 函数，隐私条款 KPEAgreementType.TERMS_OF_SERVICE 为必传字段，具体请参考 sdk 文档处理");
        }

        KPAppData.getInstance().isInitPrivacy = true;
        // If the flag is already set, acceptance is reported with no dialog. If showDialog is
        // false, acceptance is reported and the flag is written into a preferences file named
        // after the same key.
        boolean isPrivacyInit = SpUtil.getBoolean(activity, "SharedPreferences_Privacy_Init");
        if (isPrivacyInit) {
            CallbackDispatcher.getInstance().onPrivacyResult(true);
        } else {
            if (showDialog) {
                ViewManager.getInstance().showView(PrivacyDialog.class, agreementList, null, null);
            } else {
                CallbackDispatcher.getInstance().onPrivacyResult(true);
                SharedPreferences sharedPreferences = activity.getSharedPreferences("SharedPreferences_Privacy_Init", Context.MODE_PRIVATE);
                if (sharedPreferences != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("SharedPreferences_Privacy_Init", true);
                    editor.apply(); // 或 commit() 如果需要立即保存到磁盘
                }
            }
        }
    }

    /**
     * AppFlowHelper.getInstance only makes sure that singleton exists; data is reset before the
     * login dialog opens with no param.
     */
    public void showHome() {
        KPAppData.getInstance().resetData();
        AppFlowHelper.getInstance();
        KPAppData.getInstance().resetData();
        ViewManager.getInstance().showView(LoginDialog.class, null, null, null);
    }

    public void showHistoryOrHome() {
        KPAppData.getInstance().resetData();
        // Saved accounts lead to the history list; an empty list falls through to showHome, which
        // resets the data again.
        if (KPAppData.getInstance().userHistoryList.size() > 0) {
            ViewManager.getInstance().showView(LoginHistoryView.class, null, null, null);
        } else {
            showHome();
        }
    }
}
