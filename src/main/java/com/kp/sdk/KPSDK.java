/*
 * KPSDK is a static facade that the host game calls from its Application and Activity lifecycle,
 * and for init, login, payment, product queries, agreements, permissions, events and text
 * filtering. Most entry points first store the caller's callback in a field of the
 * CallbackDispatcher singleton. They then hand the work to a singleton flow (AgreementFlow,
 * PurchaseFlow, ConfigManager, GooglePayManager) or open a view through ViewManager, so results
 * arrive later through the stored callback. Shared state lives in KPAppData (login flags, user
 * history, region, role) and in static fields such as AppContext.context and
 * ViewManager.pendingActivity. applicationOnCreate(Application) must run before init, and init
 * sets the pendingActivity that goWebView, products, roleInfo and showDialog read. Each callback
 * field holds one value, so a second call of the same kind replaces the earlier callback.
 */
package com.kp.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.kp.sdk.callback.KPAntiCallback;
import com.kp.sdk.callback.KPBaseCallback;
import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.callback.KPInitCallback;
import com.kp.sdk.callback.KPLoginCallback;
import com.kp.sdk.callback.KPPayCallback;
import com.kp.sdk.callback.KPPrivacyCallback;
import com.kp.sdk.callback.KPProductsCallback;
import com.kp.sdk.callback.KPTapAchievementCallback;
import com.kp.sdk.constant.KPConstant;
import com.kp.sdk.constant.KPEAgreementType;
import com.kp.sdk.constant.KPELanguage;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.constant.KPERegionType;
import com.kp.sdk.mgr.KPEventMgr;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAgreementModel;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPPayModel;
import com.kp.sdk.model.KPPermissionModel;
import com.kp.sdk.model.KPRoleModel;
import com.kp.sdk.model.KPSDKConfig;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.response.KPResponse;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jalnolin.AbstractHandler;

import norrevik.DebugFlags;

import brivomex.AgreementFlow;
import brivomex.AntiAddictionController;
import brivomex.CallbackDispatcher;
import brivomex.ConfigManager;
import brivomex.HistoryUserCallback;
import brivomex.InitResultCallback;
import brivomex.InstanceHolder;
import brivomex.LoginCallback;
import brivomex.LoginResultCallback;
import brivomex.LoginRetryManager;
import brivomex.LoginTypeHandler;
import flow.PaymentGate;
import flow.ProductQueryFlow;
import brivomex.PurchaseFlow;
import brivomex.OrderQueryCallback;
import brivomex.UnconsumedOrderCallback;
import brivomex.UserModelStore;
import brivomex.ViewManager;

import ixlera.GooglePayManager;
import ixlera.GoogleSignInManager;
import ixlera.ProductQueryConnectionListener;
import ixlera.PurchaseRestoreConnectionListener;

import calradex.FacebookLoginManager;

import elraro.AntiJpDialog;
import elraro.RealNameDialog;

import raltavan.PermissionPrivacyView;

import cyvarex.DeleteDialog;

import ixrotec.AppContext;
import ixrotec.ConfirmDialog;

import util.ActivityLifecycleTracker;
import kunpanw.ActivityProvider;
import kunpanw.AgeRangeStore;
import kunpanw.LanguageUtil;
import util.SensitiveWordUtil;
import kunpanw.SpUtil;

import permission.PermissionChecker;
import permission.PermissionDeniedListener;
import permission.PermissionRationaleListener;

import org.json.JSONObject;

public class KPSDK {
   private static String TAG = "KPSDK";

   /**
    * The needAnti flag is set only when DebugFlags.preferCn is true, but the callback is stored in
    * either case and replaces any earlier anti callback.
    */
   public static void anti(KPAntiCallback callback) {
      if (DebugFlags.preferCn) {
         KPAppData.getInstance().needAnti = true;
      }

      CallbackDispatcher.getInstance().antiCallback = callback;
   }

   public static void applicationAttachBaseContext() {
   }

   public static void applicationAttachBaseContext(Context context) {
   }

   public static void applicationOnCreate() {
   }

   /**
    * The ActivityLifecycleTracker is created only on the first call and reused after that. It is
    * registered here, and the application context is stored in AppContext.context, which init
    * later passes to KPAppData.init.
    */
   public static void applicationOnCreate(Application application) {
      if (ActivityLifecycleTracker.instance == null) {
         ActivityLifecycleTracker.instance = new ActivityLifecycleTracker();
      }

      application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.instance);
      AppContext.context = application.getApplicationContext();
      KPLog.init(false, "KPLog");
   }

   /**
    * The font scale is changed on a copy of the base configuration, so the original resources stay
    * as they were. The caller must use the returned context in place of base to get text sized as
    * at scale 1.0, whatever the device's font-size setting is.
    */
   public static Context attachBaseContext(Context base) {
      Configuration configuration = new Configuration(base.getResources().getConfiguration());
      configuration.fontScale = 1.0F;
      return base.createConfigurationContext(configuration);
   }

   /**
    * Outside the JP region this reports true to the verify callback at once. For JP it looks up an
    * age range stored for the current uid, and if none is found it opens AntiJpDialog and returns
    * without any verify result. The payRegion and the verify callback are stored first, whichever
    * path is taken.
    */
   public static void checkPaymentAble(KPERegionType payRegion, KPBaseCallback callback) {
      ConfigManager.getInstance();
      KPAppData.getInstance().payRegion = payRegion;
      CallbackDispatcher.getInstance().verifyCallback = callback;
      if (payRegion == KPERegionType.JP) {
         Context context = ActivityProvider.getActivity();
         String uid = KPAppData.getInstance().getUid();
         // -1 means no age range has been stored for this user yet
         long ageRange = -1L;
         // An empty uid skips the lookup entirely, so ageRange stays -1 and the age dialog is
         // shown.
         if (!KPStrUtil.isEmpty(uid)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("SharedPreferences_JP_AgeRange", 0);
            String ageRangeJson = "";
            if (sharedPreferences != null) {
               ageRangeJson = sharedPreferences.getString("SharedPreferences_JP_AgeRange", "");
            }

            if (!KPStrUtil.isEmpty(ageRangeJson)) {
               // AgeRangeStore.parse turns the stored string into a map from uid to a value
               // string. For example, with a map of {u1="2"} and uid u1, the value "2" becomes
               // payAgeRange 2 and the verify result is true.
               Map ageRangeMap = AgeRangeStore.parse(ageRangeJson);
               KPLog.i(ageRangeMap.toString());
               String value = (String) ageRangeMap.get(uid);
               if (value != null) {
                  try {
                     // A value that is not a whole number lands in the catch, which resets it to
                     // -1, so the user is sent to the age dialog the same way as a missing entry.
                     ageRange = Long.parseLong(value);
                  } catch (Exception e) {
                     e.printStackTrace();
                     ageRange = -1L;
                  }
               }
            }
         }

         // payAgeRange is written in every JP case, -1 included, so a range kept from an earlier
         // uid cannot stay in effect.
         KPAppData.getInstance().payAgeRange = ageRange;
         if (ageRange == -1L) {
            KPLog.i("进入选择年龄界面");
            PaymentGate.getInstance();
            ViewManager.getInstance().showView(AntiJpDialog.class, null, null, null);
            return;
         }
      }

      // This is reached for every non-JP region and for JP users whose stored age range parsed to
      // a value other than -1.
      CallbackDispatcher.getInstance().onVerifyResult(true);
   }

   public static void deleteUser(KPRoleModel roleModel, KPBaseCallback callback) {
      deleteUser(roleModel, false, callback);
   }

   /**
    * When no user is logged in, the result callback gets false right away and no dialog appears.
    * Otherwise DeleteDialog opens with the role model as its parameter. The userSDKDeleteAccount
    * flag is stored in KPAppData whichever path is taken.
    */
   public static void deleteUser(KPRoleModel roleModel, boolean userSDKDeleteAccount, KPBaseCallback callback) {
      CallbackDispatcher.getInstance().resultCallback = callback;
      KPAppData.getInstance().userSDKDeleteAccount = userSDKDeleteAccount;
      if (!KPAppData.getInstance().isLogin) {
         KPLog.i("sdk 未登录");
         CallbackDispatcher.getInstance().onSimpleResult(false);
      } else {
         AgreementFlow.getInstance();
         ViewManager.getInstance().showView(DeleteDialog.class, roleModel, null, null);
      }
   }

   /**
    * Work runs only when a userModel is present. HistoryUserCallback is posted 200 ms later, with
    * the activity that is current at the time of this call.
    */
   public static void deleteUserResult() {
      AgreementFlow agreementFlow = AgreementFlow.getInstance();
      if (KPAppData.getInstance().userModel != null) {
         Activity activity = ActivityProvider.getActivity();
         ActivityProvider.postDelayed(200, new HistoryUserCallback(agreementFlow, activity));
      }
   }

   public static void eventCustom(String eventName, JSONObject params) {
      KPEventMgr.getInstance().eventCustom(eventName, params);
   }

   public static void eventGuideEnd(JSONObject params) {
      KPEventMgr.getInstance().eventGuideEnd(params);
   }

   public static void eventGuideStart(JSONObject params) {
      KPEventMgr.getInstance().eventGuideStart(params);
   }

   /**
    * finishAffinity closes this activity and the ones below it in the same task, and
    * System.exit(0) then ends the process. getActivity must return a non-null activity, or the
    * first call throws.
    */
   public static void exitApp() {
      Activity activity = ActivityProvider.getActivity();
      KPLog.i("exit app");
      activity.finishAffinity();
      System.exit(0);
   }

   public static void feedback(AbstractHandler handler) {
   }

   public static long getGameTime() {
      return 0L;
   }

   public static KPELanguage getLanguage() {
      return LanguageUtil.get();
   }

   public static KPUserModel getUserModel() {
      return KPAppData.getInstance().userModel;
   }

   /**
    * The type is compared with the privacy model, then the terms-of-service model, then the child
    * model, and the first model whose type matches has its url opened. If no model matches, or a
    * model is null, the method returns without opening anything. The activity is the
    * pendingActivity set by init.
    */
   public static void goWebView(KPEAgreementType agreementType) {
      Activity activity = ViewManager.getInstance().pendingActivity;
      KPAgreementModel kpAgreementModel;
      if (KPAppData.getInstance().privacyAgreementModel != null && KPAppData.getInstance().privacyAgreementModel.type == agreementType) {
         kpAgreementModel = KPAppData.getInstance().privacyAgreementModel;
      } else if (KPAppData.getInstance().termsOfServiceAgreementModel != null && KPAppData.getInstance().termsOfServiceAgreementModel.type == agreementType) {
         kpAgreementModel = KPAppData.getInstance().termsOfServiceAgreementModel;
      } else {
         if (KPAppData.getInstance().childAgreementModel == null || KPAppData.getInstance().childAgreementModel.type != agreementType) {
            return;
         }

         kpAgreementModel = KPAppData.getInstance().childAgreementModel;
      }

      ActivityProvider.openUrl(activity, kpAgreementModel.url);
   }

   /**
    * The url is opened with ViewManager.pendingActivity, so init must have run for an activity to
    * be set.
    */
   public static void goWebView(String url) {
      ActivityProvider.openUrl(ViewManager.getInstance().pendingActivity, url);
   }

   public static void growSteps(String achievementName, int steps, KPTapAchievementCallback callback) {
      InstanceHolder.getInstance();
   }

   public static void hideLoading() {
      KPLoading.getInstance().hide();
   }

   /**
    * AppContext.context is read here, so applicationOnCreate(Application) must run first. The
    * callback is stored before requestConfig so the result can reach it.
    */
   public static void init(KPSDKConfig sdkConfig, KPInitCallback callback) {
      KPAppData.getInstance().isDebug = sdkConfig.getDebug();
      KPAppData.getInstance().init(AppContext.context);
      CallbackDispatcher.getInstance().initCallback = callback;
      ConfigManager configManager = ConfigManager.getInstance();
      Activity activity = ActivityProvider.getActivity();
      // pendingActivity is captured once here, and later calls such as goWebView, products,
      // roleInfo and showDialog read it instead of asking ActivityProvider again.
      ViewManager.getInstance().pendingActivity = activity;
      LanguageUtil.init();
      KPAppData.getInstance().sdkConfig(sdkConfig);
      // The static retryCount is reset before every requestConfig, so a count left from an earlier
      // init does not carry over into this one.
      ConfigManager.retryCount = 0;
      configManager.requestConfig();
   }

   public static void initTapAchievement(KPTapAchievementCallback callback) {
      InstanceHolder.getInstance();
   }

   /**
    * isCN and isHwSDK return opposite values of the same DebugFlags.preferCn flag, so exactly one
    * of them is true.
    */
   public static boolean isCN() {
      return DebugFlags.preferCn;
   }

   public static boolean isHwSDK() {
      return !DebugFlags.preferCn;
   }

   public static boolean isInitPrivacy() {
      return KPAppData.getInstance().isInitPrivacy;
   }

   public static boolean isLogin() {
      return KPAppData.getInstance().isLogin;
   }

   public static boolean isSDKInit() {
      return KPAppData.getInstance().isSDKInit;
   }

   public static void logEvent(String eventName, Map<String, Object> eventValue) {
      String strEventValue = AgeRangeStore.serialize(eventValue);
      Map<String, String> tampEV = new HashMap();
      tampEV.put("key", strEventValue);
      tampEV.put("value", strEventValue);
   }

   /**
    * Delegates with isShowLoginCloseBtn set to false.
    */
   public static void login(KPLoginCallback callback) {
      login(false, callback);
   }

   /**
    * The custom login callback and the customLogin flag are set before the branch. When the user
    * history holds at least one entry, the token of entry 0 is sent to loginTokenRequest, and
    * LoginResultCallback receives the retry manager and the requested type.
    */
   public static void login(KPELoginType type, KPLoginCallback callback) {
      CallbackDispatcher.getInstance().customLoginCallback = callback;
      KPAppData.getInstance().customLogin = true;
      LoginRetryManager loginRetryManager = LoginRetryManager.getInstance();
      if (KPAppData.getInstance().userHistoryList.size() == 0) {
         LoginTypeHandler.getInstance();
         type.ordinal();
      } else {
         KPUserModel userModel = KPAppData.getInstance().userHistoryList.get(0);
         KPHttpMgr.getInstance().loginTokenRequest(userModel.token, new LoginResultCallback(loginRetryManager, type));
      }
   }

   /**
    * Nothing beyond storing the callback and the close-button flag happens unless the SDK is
    * initialized and the login UI is not already shown. Setting isLoginUIShow to true blocks a
    * repeated call from starting a second login. After resetData, token login with history entry 0
    * is tried unless the stored logout flag is true or the history is empty, in which case
    * showHistoryOrHome runs instead.
    */
   public static void login(boolean isShowLoginCloseBtn, KPLoginCallback callback) {
      CallbackDispatcher.getInstance().loginCallback = callback;
      KPAppData.getInstance().isShowLoginCloseBtn = isShowLoginCloseBtn;
      AgreementFlow agreementFlow = AgreementFlow.getInstance();
      if (KPAppData.getInstance().isSDKInit && !KPAppData.getInstance().isLoginUIShow) {
         KPAppData.getInstance().isLoginUIShow = true;
         KPAppData.getInstance().resetData();
         if (!SpUtil.getBoolean(ActivityProvider.getActivity(), "SharedPreferences_User_Logout") && KPAppData.getInstance().userHistoryList.size() != 0) {
            KPUserModel userModel = KPAppData.getInstance().userHistoryList.get(0);
            KPHttpMgr.getInstance().loginTokenRequest(userModel.token, new LoginCallback(agreementFlow));
         } else {
            agreementFlow.showHistoryOrHome();
         }
      }
   }

   /**
    * Any logoutCallback that was set earlier stays in place and is the one notified by
    * CallbackDispatcher.logout.
    */
   public static void logout() {
      LoginRetryManager.getInstance().logoutAll();
      CallbackDispatcher.getInstance().logout();
   }

   /**
    * The callback is stored before logout so it receives this logout.
    */
   public static void logout(KPBaseCallback callback) {
      LoginRetryManager.getInstance().logoutAll();
      CallbackDispatcher.getInstance().logoutCallback = callback;
      CallbackDispatcher.getInstance().logout();
   }

   /**
    * Only registers the callback, without logging out.
    */
   public static void logoutCallback(KPBaseCallback callback) {
      CallbackDispatcher.getInstance().logoutCallback = callback;
   }

   public static void makeSteps(String achievementName, int steps, KPTapAchievementCallback callback) {
      InstanceHolder.getInstance();
   }

   /**
    * Request code 200001 goes to the Google sign-in branch, and any other code goes to the
    * Facebook CallbackManager, but only while one is pending. After a forward that does not throw,
    * the manager is cleared, so a later result with no pending manager is dropped quietly. An
    * exception reports kp_auth_fail.
    */
   public static void onActivityResult(int requestCode, int resultCode, Intent data) {
      KPLog.i("hw KPActivityLifeMgr---", "onCreate");
      if (requestCode != 200001) {
         FacebookLoginManager facebookLoginManager = FacebookLoginManager.getInstance();
         KPLog.i("fb 回调");
         CallbackManager callbackManager = facebookLoginManager.callbackManager;
         if (callbackManager != null) {
            try {
               callbackManager.onActivityResult(requestCode, resultCode, data);
               facebookLoginManager.callbackManager = null;
            } catch (Exception e) {
               e.printStackTrace();
               facebookLoginManager.notifyResult(false, null, LanguageUtil.getString("kp_auth_fail"));
            }
         }
      } else {
         GoogleSignInManager googleSignInManager = GoogleSignInManager.getInstance();
         // Any result code other than Activity.RESULT_OK, or any exception while reading the
         // account, reports kp_auth_fail below.
         if (resultCode == Activity.RESULT_OK) {
            if (requestCode != 200001) {
               return;
            }

            try {
               // If the intent holds no sign-in result or no account, the calls on null throw
               // inside the try and the failure result below is reported. On success, the account
               // id and ID token are passed under the keys "id" and "token".
               GoogleSignInAccount signInAccount = Auth.GoogleSignInApi.getSignInResultFromIntent(data).getSignInAccount();
               HashMap<String, Object> accountInfo = new HashMap<>();
               accountInfo.put("id", signInAccount.getId());
               accountInfo.put("token", signInAccount.getIdToken());
               googleSignInManager.notifyResult(true, accountInfo, LanguageUtil.getString("kp_auth_success"));
               return;
            } catch (Exception e) {
               // falls through to the failure result below
            }
         }

         googleSignInManager.notifyResult(false, null, LanguageUtil.getString("kp_auth_fail"));
      }

   }

   /**
    * Automatic event logging and auto-init are enabled before fullyInitialize, and debug logging
    * is turned off afterwards.
    */
   public static void onCreate() {
      KPLog.i("KPActivityLifeMgr---", "onCreate");
      KPLog.i("hw KPActivityLifeMgr---", "onCreate");
      FacebookSdk.setAutoLogAppEventsEnabled(true);
      FacebookSdk.setAutoInitEnabled(true);
      FacebookSdk.fullyInitialize();
      FacebookSdk.setIsDebugEnabled(false);
   }

   /**
    * The view parameters and current view are cleared together with all views, so nothing set up
    * for the destroyed activity's views stays in ViewManager.
    */
   public static void onDestroy() {
      ViewManager viewManager = ViewManager.getInstance();
      viewManager.clearAll();
      viewManager.viewParam = null;
      viewManager.viewExtra = null;
      viewManager.currentView = null;
      KPLog.i("之前的 activity 销毁了");
   }

   public static void onNewIntent(Intent intent) {
   }

   /**
    * Pairs with onResume: pause reports levelGame and resume reports enterGame to KPEventMgr.
    */
   public static void onPause() {
      KPEventMgr.getInstance().levelGame();
   }

   /**
    * Only request code 100 is handled.
    */
   public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      Activity activity = ActivityProvider.getActivity();
      Log.d("d", "requestPermissionsResult requestCode:" + requestCode);
      if (requestCode == 100) {
         // permissions[i] is paired with grantResults[i], so both arrays must have the same
         // length. For example, permissions [A, B] with results [GRANTED, DENIED] gives a
         // rejectList of [B]. When every permission is granted, the method returns without showing
         // a dialog.
         Map<String, Integer> perm = new HashMap();
         List<String> rejectList = new ArrayList();

         int i;
         for(i = 0; i < permissions.length; ++i) {
            perm.put(permissions[i], grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
               rejectList.add(permissions[i]);
            }
         }

         if (rejectList.size() == 0) {
            return;
         }

         // No dialog is shown while PermissionChecker.enabled is false. getRationalePermissions is
         // given all requested permissions, not only the rejected ones. A non-empty result shows
         // the rationale dialog, and otherwise the denied dialog is shown.
         if (PermissionChecker.enabled) {
            String msg = activity.getString(R.string.kp_permission_msg);
            List<String> kpPermissionRationale = PermissionChecker.getRationalePermissions(activity, true, permissions);
            if (kpPermissionRationale.size() > 0) {
               ConfirmDialog.getInstance().showSimple(activity, msg, new PermissionRationaleListener(activity, kpPermissionRationale));
               return;
            }

            if (PermissionChecker.enabled) {
               ConfirmDialog.getInstance().showSimple(activity, msg, new PermissionDeniedListener(activity));
               return;
            }
         }
      }

   }

   public static void onRestart() {
   }

   public static void onResume() {
      KPEventMgr.getInstance().enterGame();
   }

   public static void onStart() {
      AntiAddictionController.getInstance().checkRealName();
   }

   public static void onStop() {
   }

   /**
    * Delegates with isPayUseSDKLoading set to true.
    */
   public static void pay(KPPayModel payModel, KPPayCallback callback) {
      pay(payModel, true, callback);
   }

   public static void pay(KPPayModel payModel, boolean isPayUseSDKLoading, KPPayCallback callback) {
      CallbackDispatcher.getInstance().payCallback = callback;
      AgreementFlow.getInstance();
      KPAppData.getInstance().isPayUseSDKLoading = isPayUseSDKLoading;
      // Each of the two order ids fills the other one when it is empty. For example, a gameOrderId
      // of "" with an orderExtra of "x1" leaves both as "x1". When both are empty they stay empty.
      if (KPStrUtil.isEmpty(payModel.getGameOrderId())) {
         payModel.setGameOrderId(payModel.getOrderExtra());
      }

      if (KPStrUtil.isEmpty(payModel.getOrderExtra())) {
         payModel.setOrderExtra(payModel.getGameOrderId());
      }

      PaymentGate.getInstance();
      PurchaseFlow purchaseFlow = PurchaseFlow.getInstance();
      KPLog.i("下单");
      // The payModel is put on the PurchaseFlow singleton, so a later pay call replaces the one a
      // pending purchase would read.
      purchaseFlow.payModel = payModel;
      Activity activity = ActivityProvider.getActivity();
      GooglePayManager googlePayManager = GooglePayManager.getInstance();
      // The listener is set before initBillingClient and startConnection so purchase results from
      // this connection go to this payModel.
      googlePayManager.callback = new OrderQueryCallback(purchaseFlow, activity);
      googlePayManager.initBillingClient(activity);
      googlePayManager.billingClient.startConnection(new PurchaseRestoreConnectionListener(googlePayManager));
   }

   /**
    * The models are stored in KPAppData before either branch. Once the
    * SharedPreferences_Permission_Init flag is true, the privacy view is skipped and
    * handlePermissionCallback runs directly.
    */
   public static void permission(ArrayList<KPPermissionModel> permissionModels) {
      KPAppData.getInstance().permissionModels = permissionModels;
      AgreementFlow.getInstance();
      if (SpUtil.getBoolean(ActivityProvider.getActivity(), "SharedPreferences_Permission_Init")) {
         KPAppData.getInstance().handlePermissionCallback();
      } else {
         ViewManager.getInstance().showView(PermissionPrivacyView.class, permissionModels, null, null);
      }
   }

   /**
    * This overload takes its activity from the caller and always passes isGameSwitcher as true,
    * while the overload below uses ActivityProvider's current activity.
    */
   public static void privacy(Activity activity, ArrayList<KPAgreementModel> list, KPPrivacyCallback callback) {
      CallbackDispatcher.getInstance().privacyCallback = callback;
      AgreementFlow.getInstance().showAgreements(activity, list, true);
   }

   public static void privacy(ArrayList<KPAgreementModel> list, KPPrivacyCallback callback) {
      privacy(list, true, callback);
   }

   public static void privacy(ArrayList<KPAgreementModel> list, boolean isGameSwitcher, KPPrivacyCallback callback) {
      CallbackDispatcher.getInstance().privacyCallback = callback;
      AgreementFlow agreementFlow = AgreementFlow.getInstance();
      agreementFlow.showAgreements(ActivityProvider.getActivity(), list, isGameSwitcher);
   }

   public static void privacyAgree() {
   }

   public static void products(List<String> productList, KPProductsCallback callback) {
      products(productList, callback, false);
   }

   /**
    * showLoading is also copied into ConfigManager.configRequested. Outside CN, a null or empty
    * list hides the loading and reports a null product result at once, without touching billing.
    * In CN, the list is passed to the billing connection even when it is empty.
    */
   public static void products(List<String> productList, KPProductsCallback callback, boolean showLoading) {
      CallbackDispatcher.getInstance().productsCallback = callback;
      ConfigManager.getInstance().configRequested = showLoading;
      if (showLoading) {
         KPLoading.getInstance().show();
      }

      if (!DebugFlags.preferCn && (productList == null || productList.size() == 0)) {
         KPLoading.getInstance().hide();
         CallbackDispatcher.getInstance().onProductsResult(null);
      } else {
         // ProductQueryFlow is created only on the first query and reused after that.
         if (ProductQueryFlow.instance == null) {
            ProductQueryFlow.instance = new ProductQueryFlow();
         }

         PurchaseFlow.getInstance();
         Activity activity = ViewManager.getInstance().pendingActivity;
         GooglePayManager googlePayManager = GooglePayManager.getInstance();
         googlePayManager.initBillingClient(activity);
         googlePayManager.billingClient.startConnection(new ProductQueryConnectionListener(googlePayManager, productList));
      }
   }

   public static void reach(String achievementName, KPTapAchievementCallback callback) {
      InstanceHolder.getInstance();
   }

   public static void realName() {
      AgreementFlow.getInstance();
      ViewManager.getInstance().showView(RealNameDialog.class, null, null, null);
   }

   /**
    * When no user is logged in, the result callback gets status 0 right away. When a user is
    * logged in, the role request is sent and a billing connection starts, with
    * GooglePayManager.callback replaced by an UnconsumedOrderCallback, which also replaces the one
    * that pay sets.
    */
   public static void roleInfo(KPRoleModel roleModel, KPBaseCallback callback) {
      ConfigManager configManager = ConfigManager.getInstance();
      CallbackDispatcher.getInstance().resultCallback = callback;
      if (!KPAppData.getInstance().isLogin) {
         Log.i("KPSDK", "用户未登录");
         if (CallbackDispatcher.getInstance().resultCallback != null) {
            KPResponse response = new KPResponse();
            response.setStatus(0);
            CallbackDispatcher.getInstance().resultCallback.result(response);
         }
      } else {
         KPHttpMgr.getInstance().roleInfoRequest(roleModel, new InitResultCallback(configManager));
         PurchaseFlow purchaseFlow = PurchaseFlow.getInstance();
         Activity activity = ViewManager.getInstance().pendingActivity;
         GooglePayManager googlePayManager = GooglePayManager.getInstance();
         googlePayManager.callback = new UnconsumedOrderCallback(purchaseFlow);
         googlePayManager.initBillingClient(activity);
         googlePayManager.billingClient.startConnection(new PurchaseRestoreConnectionListener(googlePayManager));
      }

      // The role model is stored in KPAppData in both branches, including when the user is not
      // logged in.
      KPAppData.getInstance().setRoleModel(roleModel);
   }

   /**
    * The scan runs left to right, and SensitiveWordUtil.matchAt with mode 2 returns the length of
    * a match at i, or 0 when there is none. After a match, i jumps to the match's end, so matches
    * never overlap. Each distinct word is then replaced everywhere by stars of equal length. For
    * example, in "abcXYd" with "XY" matched at index 3 and length 2, endIndex is 5, i becomes 4
    * and then 5, and the result is "abc**d".
    */
   public static String sensitiveWord(String content) {
      Set<String> sensitiveWords = new HashSet();

      for(int i = 0; i < content.length(); ++i) {
         int sensitiveWordLength = SensitiveWordUtil.matchAt(content, i, 2);
         if (sensitiveWordLength > 0) {
            int endIndex = i + sensitiveWordLength;
            String sensitiveStr = content.substring(i, endIndex);
            sensitiveWords.add(sensitiveStr);
            i = endIndex - 1;
         }
      }

      for (String sensitiveWord : sensitiveWords) {
         int stringLength = sensitiveWord.length();
         String star = String.valueOf('*');

         // The star string starts with one star and gains length minus 1 more, so a word of length
         // 3 becomes "***".
         for(int i = 1; i < stringLength; ++i) {
            star = star + "*";
         }

         content = content.replace(sensitiveWord, star);
      }

      return content;
   }

   /**
    * Uses the same mode 2 as sensitiveWord, so the check and the masking look for the same words.
    */
   public static boolean sensitiveWordCheck(String content) {
      return SensitiveWordUtil.hasSensitive(content, 2);
   }

   public static void setLanguage(KPELanguage language) {
      KPAppData.getInstance().setLanguage(language);
   }

   public static void setShowToast(boolean isToast) {
      InstanceHolder.getInstance();
   }

   public static void setSingularUserId(String teUserId) {
      setTAUserId(teUserId);
   }

   /**
    * The id is sent to KPEventMgr and also kept in KPAppData.teUserId. setSingularUserId reaches
    * the same code.
    */
   public static void setTAUserId(String teUserId) {
      KPEventMgr.getInstance().singularUserId(teUserId);
      KPAppData.getInstance().teUserId = teUserId;
   }

   public static void showAchievementPage() {
      InstanceHolder.getInstance();
   }

   /**
    * This overload passes an empty neutral label, and both overloads pass 0 as the last argument
    * and use the pendingActivity set by init.
    */
   public static void showDialog(String content, String leftContent, String rightContent, KPDialogListener listener) {
      Activity activity = ViewManager.getInstance().pendingActivity;
      ConfirmDialog.getInstance().showFull(activity, content, leftContent, rightContent, "", listener, 0);
   }

   public static void showDialog(String content, String leftContent, String rightContent, String neutralContent, KPDialogListener listener) {
      Activity activity = ViewManager.getInstance().pendingActivity;
      ConfirmDialog.getInstance().showFull(activity, content, leftContent, rightContent, neutralContent, listener, 0);
   }

   public static void showLoading() {
      KPLoading.getInstance().show(ActivityProvider.getActivity());
   }

   /**
    * The logout flag is written and KPAppData is reset before the switch callback gets status 1.
    * That callback runs synchronously before showHistoryOrHome opens the history or home view. A
    * null callback is skipped.
    */
   public static void switchAccount(KPBaseCallback callback) {
      CallbackDispatcher.getInstance().switchAccountCallback = callback;
      CallbackDispatcher callbackDispatcher = CallbackDispatcher.getInstance();
      UserModelStore.setLogoutFlag(ActivityProvider.getActivity(), true);
      KPAppData.getInstance().resetData();
      if (callbackDispatcher.switchAccountCallback != null) {
         KPResponse response = new KPResponse();
         response.setStatus(1);
         callbackDispatcher.switchAccountCallback.result(response);
      }

      AgreementFlow.getInstance().showHistoryOrHome();
   }

   public static void userCenter() {
   }

   /**
    * Builds the string from KPConstant.SDKVersion after a fixed prefix.
    */
   public static String version() {
      return "KPSDK Version：" + KPConstant.SDKVersion;
   }
}
