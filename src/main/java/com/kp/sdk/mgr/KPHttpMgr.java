/*
 * Sends the SDK's requests to the game server. Each public method takes or builds a parameter map
 * and sends it, either by posting through HttpClient.post to a path from ServerUrl.buildUrl or by
 * passing it to KPAdRewardRequest or LoginRequest. The caller's KPHttpResultCallback is wrapped in
 * an anonymous callback that runs super.result first and then passes on the same HttpBaseModel,
 * skipping that step when the caller passed null. Each post pairs a newly created notifier or
 * holder with a response handler class, so this object keeps no per-request fields. Many methods
 * show the shared KPLoading before sending and hide it in the wrapper before forwarding. Shared
 * state read or written here is the singleton, KPAppData's user and pay flags, DebugFlags.preferCn
 * and HttpClient.cachedToken.
 */
package com.kp.sdk.mgr;

import android.app.Activity;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.http.request.KPAdRewardRequest;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPRoleModel;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;
import java.util.Map;

import lormevan.HttpBaseModel;

import norrevik.DebugFlags;
import norrevik.ServerUrl;

import tortevan.HttpClient;

import norsanor.AgeFailNotifier;
import norsanor.AgeRangeCallback;
import norsanor.CreateOrderHandler;
import norsanor.CreateOrderNotifier;
import norsanor.FailureNotifier;
import norsanor.InitConfigHandler;
import norsanor.InitConfigNotifier;
import norsanor.LoginNotifier;
import norsanor.LoginRequest;
import norsanor.LoginResetHandler;
import norsanor.LoginResponseHandler;
import norsanor.OrderCheckHandler;
import norsanor.OrderCheckNotifier;
import norsanor.OrderStatusHandler;
import norsanor.OrderStatusNotifier;
import norsanor.PayOrderCallback;
import norsanor.ProductListHandler;
import norsanor.ProductListNotifier;
import norsanor.RefreshTarget;
import norsanor.ResponseHolder;
import norsanor.ResultCodeHandler;
import norsanor.ResultNotifier;
import norsanor.SimpleFailNotifier;
import norsanor.SimpleResponseCallback;
import norsanor.SimpleResponseHandler;
import norsanor.SimpleResponseNotifier;
import norsanor.UserInfoCallback;

import mibero.LoginResultHandler;

import brivomex.ViewManager;

import kunpanw.ActivityProvider;

/**
 * Has no instance fields, so every request's state lives only in the objects created inside each
 * method.
 */
public class KPHttpMgr {

    private static KPHttpMgr mInstance;

    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static KPHttpMgr getInstance() {
        if (null == mInstance) {
            mInstance = new KPHttpMgr();
        }
        return mInstance;
    }


    /**
     * Posts the caller's map unchanged to /user/account/delete with no loading indicator; the
     * result reaches resultCallback only after the wrapper's own super.result has run.
     */
    public void accountDeleteRequest(Map<String, Object> map, final KPHttpResultCallback resultCallback) {
        ResultNotifier resultNotifier = new ResultNotifier();
        KPHttpResultCallback httpResultCallback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);

                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        };

        HttpClient.post(ServerUrl.buildUrl("/user/account/delete"), map, new PayOrderCallback(resultNotifier, httpResultCallback));
    }

    /**
     * Does not post here but hands the map, as given, to a new KPAdRewardRequest, then relays its
     * result through the same null-checked forwarding wrapper.
     */
    public void adRewardRequest(final Map<String, Object> map, final KPHttpResultCallback resultCallback) {
        KPAdRewardRequest adRewardRequest = new KPAdRewardRequest();
        adRewardRequest.request(map, new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);

                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        });
    }

    /**
     * 防沉迷付费处理
     */
    public void antiPayLimitRequest(final Activity activity, Map<String, Object> map, final KPHttpResultCallback resultCallback) {
        // A new notifier per call pairs with SimpleResponseCallback below, so concurrent pay-limit
        // checks do not share notifier state.
        SimpleFailNotifier resultNotifier = new SimpleFailNotifier();

        // The loading is shown before posting and hidden inside the wrapper before forwarding, so
        // resultCallback always runs with the indicator already gone.
        KPLoading.getInstance().show();

        KPHttpResultCallback httpResultCallback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);

                KPLoading.getInstance().hide();

                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        };

        HttpClient.post(ServerUrl.buildUrl("/user/real-info/pay-limit"), map, new SimpleResponseCallback(resultNotifier, httpResultCallback));
    }

    /**
     * Posts to /user/real-info/time-limit with no loading, pairing a new RefreshTarget with
     * UserInfoCallback for the response.
     */
    public void antiTimeLimitRequest(Map<String, Object> map, final KPHttpResultCallback resultCallback) {
        RefreshTarget refreshTarget = new RefreshTarget();
        KPHttpResultCallback httpResultCallback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);
                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        };
        HttpClient.post(ServerUrl.buildUrl("/user/real-info/time-limit"), map, new UserInfoCallback(refreshTarget, httpResultCallback));
    }

    /**
     * 日志上报
     */
    public void eventRequest(Map<String, Object> map, final KPHttpResultCallback resultCallback) {
        // Event reporting runs only when DebugFlags.preferCn is set; otherwise the method returns
        // at once and resultCallback is never called, so callers must not wait on it.
        if (!DebugFlags.preferCn) {
            return;
        }

        // Also returns without a callback when no user is stored or its ageRange is -1 or lower;
        // for example ageRange -1 stops here while ageRange 0 goes on to post.
        KPUserModel userModel = KPAppData.getInstance().userModel;
        if (null == userModel || userModel.ageRange <= -1) {
            return;
        }

        LoginNotifier loginNotifier = new LoginNotifier();

        KPHttpResultCallback httpResultCallback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);
                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        };
        HttpClient.post(ServerUrl.buildUrl("/game/event/create"), map, new LoginResponseHandler(loginNotifier, httpResultCallback));
    }


    /**
     * Fetches the game configuration from /game/info/get without a loading indicator;
     * InitConfigHandler gets a new InitConfigNotifier for each call.
     */
    public void gameConfigRequest(Map<String, Object> map, final KPHttpResultCallback resultCallback) {
        InitConfigNotifier initConfigNotifier = new InitConfigNotifier();

        KPHttpResultCallback httpResultCallback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);
                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        };

        HttpClient.post(ServerUrl.buildUrl("/game/info/get"), map, new InitConfigHandler(initConfigNotifier, httpResultCallback));

    }

    /**
     * HttpClient login request
     *
     * @param map
     * @param resultCallback
     */
    public void login(Map<String, Object> map, int loginType, final KPHttpResultCallback resultCallback) {
        // The activity comes from ActivityProvider at call time and is passed to the overload that
        // decides cancelability from loginType.
        Activity activity = ActivityProvider.getCurrentActivity();
        this.login(map, activity, loginType, resultCallback);
    }

    public void login(Map<String, Object> map, Activity activity, int loginType, final KPHttpResultCallback resultCallback) {
        // Calls toString on map first, so map must not be null here; the full parameter map is
        // logged before the request is sent.
        KPLog.i(map.toString());
        LoginRequest loginRequest = new LoginRequest();

        // The loading is cancelable only for a WX login. For any other type only hide() removes it.
        KPLoading.getInstance().show(activity, loginType == KPELoginType.WX.getIndex());


        //处理登录结果，告知登录结果
        loginRequest.login(map, new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);
                // Hides the loading whatever the result, before resultCallback runs.
                KPLoading.getInstance().hide();

                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        });

    }


    /**
     * HttpClient login request
     *
     * @param map
     * @param resultCallback
     */
    public void login(Map<String, Object> map, Activity activity, final KPHttpResultCallback resultCallback) {
        // Same as calling the boolean overload with showLoading true, so this path always shows
        // the loading over the given activity.
        this.login(map, activity, true, resultCallback);
    }

    /**
     * HttpClient login request
     *
     * @param map
     * @param showLoading
     * @param resultCallback
     */
    public void login(Map<String, Object> map, Activity activity, boolean showLoading, final KPHttpResultCallback resultCallback) {
        LoginRequest loginRequest = new LoginRequest();

        // The loading is shown only when asked, yet hide() below runs in every case, so an
        // indicator shown elsewhere is also removed when this login returns.
        if (showLoading) {
            KPLoading.getInstance().show(activity);
        }


        //处理登录结果，告知登录结果
        loginRequest.login(map, new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);

                KPLoading.getInstance().hide();

                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        });

    }

    /**
     * 发送验证短信
     */
    public void loginSendSms(Map<String, Object> map, final KPHttpResultCallback resultCallback) {
        // Shows the loading for the SMS code request and hides it in the wrapper;
        // ResultCodeHandler receives a new FailureNotifier each time.
        FailureNotifier resultNotifier = new FailureNotifier();

        KPLoading.getInstance().show();
        KPHttpResultCallback httpResultCallback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);
                KPLoading.getInstance().hide();

                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        };
        HttpClient.post(ServerUrl.buildUrl("/user/account/send-code"), map, new ResultCodeHandler(resultNotifier, httpResultCallback));
    }


    public void loginTokenRequest(String token, final KPHttpResultCallback resultCallback) {
        // The body carries only the Token login type index; the token itself is not put in the map
        // but set on HttpClient below.
        Map<String, Object> map = new HashMap<>();
        map.put("type", KPELoginType.Token.getIndex());

        ResponseHolder responseHolder = new ResponseHolder();
        //显示Loading
        KPLoading.getInstance().show();
        //处理登录结果，告知登录结果
        KPHttpResultCallback httpResultCallback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);
                KPLoading.getInstance().hide();

                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        };
        String url = ServerUrl.buildUrl("/user/account/login-token");
        // The holder gets its LoginResultHandler before LoginResetHandler is built around it, so
        // the handler is present when the response arrives.
        responseHolder.responseHandler = new LoginResultHandler();
        // The token is stored in the static HttpClient.cachedToken just before posting; this class
        // never clears it afterwards.
        HttpClient.cachedToken = token;
        HttpClient.post(url, map, new LoginResetHandler(responseHolder, httpResultCallback));
    }

    /**
     * Sends an empty map through LoginRequest with the loading shown over ViewManager's
     * pendingActivity; there is no caller callback, so the wrapper only hides the loading.
     */
    public void logout() {

        Map<String, Object> map = new HashMap<>();

        LoginRequest loginRequest = new LoginRequest();
        KPLoading.getInstance().show(ViewManager.getInstance().pendingActivity);

        //处理登录结果，告知登录结果
        loginRequest.login(map, new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);
                KPLoading.getInstance().hide();

            }
        });
    }

    /**
     * 订单创建
     *
     * @param map
     * @param resultCallback
     */
    public void orderRequest(Map<String, Object> map, final KPHttpResultCallback resultCallback) {
        // Logs the order map, then shows the loading until the /pay/order/create response reaches
        // the wrapper, which hides it before forwarding.
        KPLog.i(map.toString());
        CreateOrderNotifier createOrderNotifier = new CreateOrderNotifier();
        KPLoading.getInstance().show();
        KPHttpResultCallback httpResultCallback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);
                KPLoading.getInstance().hide();
                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        };

        HttpClient.post(ServerUrl.buildUrl("/pay/order/create"), map, new CreateOrderHandler(createOrderNotifier, httpResultCallback));
    }

    /**
     * 订单创建
     *
     * @param map
     * @param resultCallback
     */
    public void orderRequestHw(Map<String, Object> map, final KPHttpResultCallback resultCallback) {
        // Uses the same endpoint and handler types as orderRequest; the loading is shown only when
        // KPAppData.isPayUseSDKLoading is true.
        KPLog.i(map.toString());
        if (KPAppData.getInstance().isPayUseSDKLoading) {
            KPLoading.getInstance().show();
        }

        CreateOrderNotifier createOrderNotifier = new CreateOrderNotifier();
        KPHttpResultCallback httpResultCallback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);
                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        };

        HttpClient.post(ServerUrl.buildUrl("/pay/order/create"), map, new CreateOrderHandler(createOrderNotifier, httpResultCallback));
    }

    /**
     * 商品列表
     *
     * @param map
     * @param resultCallback
     */
    public void productRequest(Map<String, Object> map, final KPHttpResultCallback resultCallback) {
        // Posts to /game/product/list with no loading, so product list fetches run without
        // blocking the screen.
        ProductListNotifier productListNotifier = new ProductListNotifier();
        KPHttpResultCallback httpResultCallback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);
                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        };

        HttpClient.post(ServerUrl.buildUrl("/game/product/list"), map, new ProductListHandler(productListNotifier, httpResultCallback));
    }


    /**
     * 谷歌订单查询
     *
     * @param map
     * @param resultCallback
     */
    public void queryGoogleRequest(Map<String, Object> map, final KPHttpResultCallback resultCallback) {
        // Sends the purchase data to /pay/order/verify-purchase; OrderStatusHandler gets a new
        // OrderStatusNotifier and the wrapper forwards the model unchanged.
        OrderStatusNotifier orderStatusNotifier = new OrderStatusNotifier();
        KPHttpResultCallback callback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);
                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        };
        HttpClient.post(ServerUrl.buildUrl("/pay/order/verify-purchase"), map, new OrderStatusHandler(orderStatusNotifier, callback));
    }

    /**
     * 谷歌订单慢查
     *
     * @param orderId
     */
    public void queryGoogleSlowRequest(String orderId) {
        HashMap map = new HashMap();
        if (!KPStrUtil.isEmpty(orderId)) {
            map.put("orderId", orderId);
        }
    }

    /**
     * 支付查询
     *
     * @param map
     * @param resultCallback
     */
    public void queryRequest(Map<String, Object> map, final KPHttpResultCallback resultCallback) {
        // Logs the query map and keeps the loading visible for the whole /pay/order/query round
        // trip, hiding it before resultCallback runs.
        KPLog.i(map.toString());
        OrderCheckNotifier orderCheckNotifier = new OrderCheckNotifier();
        KPLoading.getInstance().show();

        KPHttpResultCallback callback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);
                KPLoading.getInstance().hide();

                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        };

        HttpClient.post(ServerUrl.buildUrl("/pay/order/query"), map, new OrderCheckHandler(orderCheckNotifier, callback));
    }

    /**
     * Submits the real-name data to /user/real-name with the loading shown via the no-argument
     * show(), paired with AgeRangeCallback and a new AgeFailNotifier.
     */
    public void realNameRequest(Activity activity, Map<String, Object> map, final KPHttpResultCallback resultCallback) {
        AgeFailNotifier ageFailNotifier = new AgeFailNotifier();
        KPLoading.getInstance().show();
        KPHttpResultCallback callback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);
                KPLoading.getInstance().hide();

                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        };
        HttpClient.post(ServerUrl.buildUrl("/user/real-name"), map, new AgeRangeCallback(ageFailNotifier, callback));
    }

    /**
     * 角色信息处理
     *
     */
    public void roleInfoRequest(KPRoleModel roleModel, final KPHttpResultCallback resultCallback) {
        // roleModel is dereferenced at once, so a null model throws before any check; the checks
        // below throw IllegalArgumentException before anything is sent.
        KPLog.i(roleModel.toString());

        HashMap map = new HashMap();

        // Rejects a null or empty roleId; for example an empty string has length 0 and throws.
        if (null == roleModel.getRoleId() || roleModel.getRoleId().length() <= 0) {
            throw new IllegalArgumentException("角色信息的 roleId 为必须字段，如果没有，可以设置其他的唯一用户的 id，具体请参考 sdk 文档处理");
        }
        map.put("roleId", roleModel.getRoleId());


        // Rejects a null or empty serverId; for example an empty value throws while "S01" passes.
        if (null == roleModel.getServerId() || roleModel.getServerId().length() <= 0) {
            throw new IllegalArgumentException("角色信息的 serverId 为必须字段，，如果没有，可以设置其他的标记，比如S01等，具体请参考 sdk 文档处理");
        }
        map.put("serverId", roleModel.getServerId());

        // The optional fields are added only when non-null, so a missing value is left out of the
        // payload rather than sent as null.
        if (null != roleModel.getRoleName()) {
            map.put("roleName", roleModel.getRoleName());
        }

        if (null != roleModel.getRoleLevel()) {
            map.put("roleLevel", roleModel.getRoleLevel());
        }

        if (null != roleModel.getServerName()) {
            map.put("serverName", roleModel.getServerName());
        }

        if (null != roleModel.getVipLevel()) {
            map.put("vipLevel", roleModel.getVipLevel());
        }

        // The role fields are nested under a single "data" key, so the body is {data: {roleId,
        // serverId, ...}} rather than the flat map.
        Map<String, Object> request = new HashMap<>();
        request.put("data", map);

        SimpleResponseNotifier simpleResponseNotifier = new SimpleResponseNotifier();
        KPHttpResultCallback callback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel httpBaseModel) {
                super.result(httpBaseModel);
                if (null != resultCallback) {
                    resultCallback.result(httpBaseModel);
                }
            }
        };
        HttpClient.post(ServerUrl.buildUrl("/user/game-role/create"), request, new SimpleResponseHandler(simpleResponseNotifier, callback));
    }


}
