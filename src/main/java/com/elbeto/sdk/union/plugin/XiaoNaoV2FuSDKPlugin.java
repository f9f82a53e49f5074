/*
 * Adapts the HWanManager channel SDK to the AbsSDKPlugin bridge. Application startup parses appId,
 * loginKey and payKey from the plugin params, activity lifecycle calls are forwarded, and login,
 * pay, role reporting and exit are translated into channel calls. Login first makes sure the
 * channel SDK is initialised, parking its continuation in mOnLoginEventChainListener until the
 * init callback answers it. The channel's account events decide the outcome: a login success
 * starts a background token verification that reports success or failure to the bridge, while
 * account switch and logout events either notify the game's logout listener or restart the app.
 * Role reports are cached so that pay can fill in server and role fields the caller leaves empty.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.kyzh.gamesdk.GameInfoSetting;
import com.kyzh.gamesdk.api.HWanManager;
import com.kyzh.gamesdk.bean.info.AccountEventResultInfo;
import com.kyzh.gamesdk.bean.params.GameRoleParams;
import com.kyzh.gamesdk.bean.params.PayParams;
import com.kyzh.gamesdk.listener.AccountCallBackLister;
import com.kyzh.gamesdk.listener.ExitCallBackLister;
import com.kyzh.gamesdk.listener.InitCallBackLister;
import com.kyzh.gamesdk.listener.PurchaseCallBackListener;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoNaoV2FuSDKPlugin extends AbsSDKPlugin {

    /**
     * Tracks channel SDK init progress. INIT_ING stops a second init from starting while one is
     * pending, and INIT_SUCCESS lets login proceed at once. INIT_FAIL is treated like UN_INIT, so
     * a later login retries init.
     */
    public enum SDKInitState {
        UN_INIT, INIT_ING, INIT_SUCCESS, INIT_FAIL
    }

    private SDKInitState mSDKInitState = SDKInitState.UN_INIT;

    public XiaoNaoV2FuSDKPlugin(Context context) {
        super(context);
    }

    /**
     * Channel credentials handed to GameInfoSetting at init. They stay null outside the main
     * process or when the params string is empty.
     */
    private String mAppId, mLoginKey, mPayKey;

    @Override
    public void onApplicationCreate(Application application) {
        debug("onApplicationCreate");
        // Only the main process parses the params; other processes leave the credentials unset.
        if (MainProcessUtil.isMainProcess(application)) {
            String sdkParams = getSDKParams();
            if (!TextUtils.isEmpty(sdkParams)) {
                try {
                    JSONObject jsonObject = new JSONObject(sdkParams);
                    // optString does not throw for a missing key, so only malformed JSON reaches
                    // the catch.
                    mAppId = jsonObject.optString("appId");
                    mLoginKey = jsonObject.optString("loginKey");
                    mPayKey = jsonObject.optString("payKey");
                    debug("appId：" + mAppId + "|loginKey:***|payKey:***");
                } catch (JSONException e) {
                    // Malformed params abort application startup by rethrowing as an unchecked
                    // exception.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void onUSDKInit() {
        debug("onUSDKInit");
    }

    @Override
    public void onCreate(Activity activity) {
        debug("onCreate");
        // Set before init so onStart can tell that onCreate has already run.
        mOnCreateInvoke = true;
        // Starts init without a pending login listener. A login that arrives meanwhile finds
        // INIT_ING and is answered by this init's callback.
        initChannelSDK(activity);
        HWanManager.getInstance().onCreate(activity, null);
    }

    /**
     * Set by onCreate and never reset in this class, so onStart runs onCreate only when no
     * onCreate happened before it.
     */
    private boolean mOnCreateInvoke;

    @Override
    public void onStart(Activity activity) {
        // Covers hosts that forward onStart without onCreate, so init and the SDK's onCreate still
        // run before the SDK's onStart.
        if (!mOnCreateInvoke) {
            onCreate(activity);
        }
        debug("onStart");
        HWanManager.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        debug("onRestart");
        HWanManager.getInstance().onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        debug("onPause");
        HWanManager.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        debug("onResume");
        HWanManager.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        debug("onStop");
        HWanManager.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        debug("onDestroy");
        HWanManager.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        debug("onNewIntent");
        HWanManager.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        debug("onActivityResult");
        HWanManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        debug("onRequestPermissionsResult");
        HWanManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void login(final Activity activity) {
        debug("login");
        // The continuation waits until init answers. On success the channel login opens, and the
        // actual result arrives later as an account event in accountCallBackLister. On init
        // failure the bridge is told that login failed.
        initChannelSDK(activity, new OnEventChainListener() {
            @Override
            public void onExecute(boolean success, String msg) {
                if (success) {
                    HWanManager.getInstance().login(activity);
                } else {
                    notifyLoginFailed(msg);
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        debug("logout");
        HWanManager.getInstance().logout(activity);
    }

    @Override
    public void pay(final Activity activity, PayInfo payInfo) {
        debug("pay");
        // serverPayData must be a JSON object produced for this order. It supplies money, attach
        // and an optional notifyUrl, and this method does not validate any of them.
        String serverPayData = payInfo.getServerPayData();
        if (TextUtils.isEmpty(serverPayData)) {
            notifyPayFailed("server pay data is null。");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(serverPayData);
            String money = jsonObject.optString("money");
            String attach = jsonObject.optString("attach");
            String notifyUrl = jsonObject.optString("notifyUrl", "");
            String serverId, serverName, roleId, roleName, roleLevel, productId, productName;
            // Each server and role field falls back to the value cached by onReportRoleInfo when
            // the caller's value is empty and a cached one exists. Otherwise the caller's value is
            // sent as is, even if it is empty.
            if (TextUtils.isEmpty(payInfo.getServerId()) && !TextUtils.isEmpty(mCacheServerId)) {
                debug("CP支付传的区服id为空，用缓存的区服id代替");
                 serverId = mCacheServerId;
            } else {
                 serverId = payInfo.getServerId();
            }
            if (TextUtils.isEmpty(payInfo.getServerName()) && !TextUtils.isEmpty(mCacheServerName)) {
                debug("CP支付传的区服名为空，用缓存的区服名代替");
                 serverName = mCacheServerName;
            } else {
                 serverName = payInfo.getServerName();
            }

            if (TextUtils.isEmpty(payInfo.getRoleId()) && !TextUtils.isEmpty(mCacheRoleId)) {
                debug("CP支付传的角色id为空，用缓存的角色id代替");
                 roleId = mCacheRoleId;
            } else {
                 roleId = payInfo.getRoleId();
            }

            if (TextUtils.isEmpty(payInfo.getRoleName()) && !TextUtils.isEmpty(mCacheRoleName)) {
                debug("CP支付传的角色名为空，用缓存的角色名代替");
                 roleName = mCacheRoleName;
            } else {
                 roleName = payInfo.getRoleName();
            }

            if (TextUtils.isEmpty(payInfo.getRoleLevel()) && !TextUtils.isEmpty(mCacheRoleLevel)) {
                debug("CP支付传的角色等级为空，用缓存的角色等级代替");
                 roleLevel = mCacheRoleLevel;
            } else {
                 roleLevel = payInfo.getRoleLevel();
            }

            // Product id and name get fixed defaults when empty, and the name is also used as the
            // description.
            if (!TextUtils.isEmpty(payInfo.getProductId())) {
                 productId = payInfo.getProductId();
            } else {
                 productId = "1";
            }


            if (!TextUtils.isEmpty(payInfo.getProductName())) {
                 productName = payInfo.getProductName();
            } else {
                 productName = "游戏充值";
            }

            PayParams payParams = new PayParams();
            payParams.setProductName(productName);
            payParams.setProductDesc(productName);
            payParams.setProductId(productId);
            payParams.setMoney(money);
            payParams.setRoleID(roleId);
            payParams.setRoleName(roleName);
            payParams.setRoleLevel(roleLevel);
            payParams.setServerID(serverId);
            payParams.setServerName(serverName);
            payParams.setNotifyUrl(notifyUrl);
            payParams.setExtension(attach);
            payParams.setGorder(attach);

            // Only onSuccess, onFailure and onCancel notify the bridge. onOrderId and onComplete
            // only log.
            HWanManager.getInstance().pay(activity, payParams, new PurchaseCallBackListener() {
                @Override
                public void onOrderId(String orderId) {
                    debug("渠道SDK创建SDK订单成功就返回->orderId:" + orderId);
                }

                @Override
                public void onSuccess() {
                    debug("渠道SDK支付成功");
                    notifyPaySuccess();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    debug("渠道SDK支付失败->code:" + errorCode + ",msg:" + errorMsg);
                    notifyPayFailed("支付失败 code = " + errorCode + ",msg = " + errorMsg);
                }

                @Override
                public void onCancel() {
                    debug("支付取消");
                    notifyPayCancel();
                }

                @Override
                public void onComplete() {
                    debug("支付完成");
                }
            });
        } catch (Exception e) {
            // Malformed serverPayData JSON, or an exception thrown while building or starting the
            // channel payment, is reported as a pay failure. The exception message is used when it
            // is non-empty, otherwise a generic text.
            e.printStackTrace();
            debug("pay->catch->" + e.getMessage());
            notifyPayFailed(!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "支付失败。");
        }
    }

    /**
     * Role data from the most recent onReportRoleInfo, used as fallbacks in pay. Each report
     * overwrites all five fields, even with empty or null values.
     */
    private String mCacheServerId;
    private String mCacheServerName;
    private String mCacheRoleId;
    private String mCacheRoleName;
    private String mCacheRoleLevel;

    @Override
    public void onReportRoleInfo(RoleInfo info) {
        if (info != null) {
            debug("XiaoNaoV2FuSDKPlugin.onReportRoleInfo->" + info.getType());
            mCacheServerId = info.getServerId();
            mCacheRoleId = info.getRoleId();
            mCacheRoleName = info.getRoleName();
            mCacheRoleLevel = info.getRoleLevel();
            mCacheServerName = info.getServerName();
            debug("缓存角色信息->mCacheServerId=" + mCacheServerId + ",mCacheRoleId=" + mCacheRoleId + ",mCacheRoleName=" + mCacheRoleName + ",mCacheRoleLevel=" + mCacheRoleLevel + ",mCacheServerName=" + mCacheServerName);
        } else {
            debug("XiaoNaoV2FuSDKPlugin.onReportRoleInfo->null");
        }
        // Runs even when info is null; reportRoleInfo returns early in that case.
        reportRoleInfo(info);
    }

    @Override
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        debug("退出");
        // The channel decides whether it shows its own exit dialog. Confirming releases the SDK
        // and ends the process, cancelling only logs, and having no dialog falls back to the
        // bridge's default exit flow.
        HWanManager.getInstance().exit(activity, new ExitCallBackLister() {
            @Override
            public void onExitDialogSuccess() {
                debug("sdk 退出成功");
                HWanManager.getInstance().onDestroy(activity);
                // System.exit ends the process directly, so the game's OnExitListener is never
                // called on this path.
                System.exit(0);
            }

            @Override
            public void onExitDialogCancel() {
                debug("sdk 退出取消");
            }

            @Override
            public void onNotExitDialog() {
                debug("sdk 不存在退出框，需要游戏自己实现退出框,然后调用SDK释放资源接口");
                HWanManager.getInstance().onDestroy(activity);
                // Reached through the outer class name because this code runs inside an anonymous
                // listener, where plain super would refer to the listener.
                XiaoNaoV2FuSDKPlugin.super.exit(activity, roleInfo, listener);
            }
        });
    }

    /**
     * Registered with the channel at every init. It receives all account events, and the event
     * type selects the branch.
     */
    private AccountCallBackLister accountCallBackLister = new AccountCallBackLister() {

        @Override
        public void onAccountEventCallBack(AccountEventResultInfo accountEventResultInfo) {
            debug("渠道SDK onAccountEventCallBack->accountEventResultInfo:"+accountEventResultInfo.toString());
            switch (accountEventResultInfo.getEventType()) {
                case 1000:
                    // Login success hands the channel player id to a background token check.
                    // notifyLoginSuccess fires only after that verification succeeds.
                    String userId = accountEventResultInfo.getPlayerInfo().getPlayerId();
                    debug("渠道SDK登录成功->playerId:"+userId);
                    tokenCheck(userId);
                    break;
                case 1001:
                    debug("渠道SDK 1001->登录失败");
                    notifyLoginFailed("登录失败");
                    break;
                case 1002:
                    debug("渠道SDK 1002->登录取消");
                    notifyLoginFailed("登录取消");
                    break;
                case 1003:
                    debug("渠道SDK 1003->切换账号成功");
                    //切换账号，重新获取用户信息,初始化页面,重新玩游戏
                    if (getOnSdkLogoutListener() == null) {
                        restartApp(getContext());
                        debug("渠道SDK切换账号成功->getOnSdkLogoutListener() is null");
                    }else{
                        debug("渠道SDK切换账号成功->通知游戏登出");
                        getOnSdkLogoutListener().onLogout(null);
                    }
                    break;
                // Failed or cancelled switch and logout events only log, and the game is not
                // notified.
                case 1004:
                    debug("渠道SDK 1004->切换账号失败");
                    break;
                case 1005:
                    debug("渠道SDK 1005->切换账号取消");
                    break;
                case 1006:
                    debug("渠道SDK 1006->注销账号成功");
                    if (getOnSdkLogoutListener() == null) {
                        restartApp(getContext());
                        debug("渠道SDK注销账号成功->getOnSdkLogoutListener() is null");
                    }else{
                        debug("渠道SDK注销账号成功->通知游戏登出");
                        getOnSdkLogoutListener().onLogout(null);
                    }
                    break;
                case 1007:
                    debug("渠道SDK 1007->->注销账号失败");
                    break;
                case 1008:
                    debug("渠道SDK 1008->注销账号取消");
                    break;
                default:
                    debug("渠道SDK default");
                    break;

            }
        }
    };


    /**
     * Runs the token check on its own thread. tokenVerify's result is awaited here, so the
     * bridge's login callbacks fire from this worker thread.
     */
    private class TokenVerifyRequestTask extends Thread {
        private String playerid;

        public TokenVerifyRequestTask(String playerid) {
            this.playerid = playerid;
        }

        @Override
        public void run() {
            try {
                Hashtable<String, Object> parameters = new Hashtable<String, Object>();
                // The channel player id is the only verification parameter sent.
                parameters.put("playerid", playerid);
                String token = "";
                // getCurrentActivity is read when the thread runs, not when the task was created.
                TokenVerifyResponse tokenVerifyResponse = tokenVerify(getCurrentActivity(), token, parameters);
                // A null response, an unsuccessful response or any exception all end in
                // notifyLoginFailed. Only a successful response builds a UserInfo and stores it as
                // the current user before success is reported.
                if (tokenVerifyResponse != null) {
                    if (tokenVerifyResponse.isSuccess()) {
                        UserInfo userInfo = createUsdkUserInfo(tokenVerifyResponse);
                        setCurrentUser(userInfo);
                        notifyLoginSuccess(userInfo);
                    } else {
                        notifyLoginFailed(tokenVerifyResponse.getRespMsg());
                    }
                } else {
                    notifyLoginFailed("登录失败。");
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyLoginFailed("登录失败。");
            }
        }
    }

    private void tokenCheck(String playerId) {
        new TokenVerifyRequestTask(playerId).start();
    }

    /**
     * Pending login continuation. Each login call overwrites it and answerWaitingLogin clears it,
     * so a newer login replaces an older waiting one and only the latest is answered.
     */
    private OnEventChainListener mOnLoginEventChainListener;

    /**
     * Normalises RoleInfo into GameRoleParams. Missing text fields are sent blank, and a missing
     * level is sent as "1".
     */
    private void reportRoleInfo(RoleInfo roleInfo) {
        if (roleInfo == null) {
            return;
        }
        String serverId, serverName, roleId, roleName, roleLevel, rolePower;
        if (!TextUtils.isEmpty(roleInfo.getServerId())) {
            serverId = roleInfo.getServerId();
        } else {
            serverId = "";
        }

        if (!TextUtils.isEmpty(roleInfo.getServerName())) {
            serverName = roleInfo.getServerName();
        } else {
            serverName = "";
        }

        if (!TextUtils.isEmpty(roleInfo.getRoleId())) {
            roleId = roleInfo.getRoleId();
        } else {
            roleId = "";
        }

        if (!TextUtils.isEmpty(roleInfo.getRoleName())) {
            roleName = roleInfo.getRoleName();
        } else {
            roleName = "";
        }

        if (!TextUtils.isEmpty(roleInfo.getRoleLevel())) {
            roleLevel = roleInfo.getRoleLevel();
        } else {
            roleLevel = "1";
        }
        if (!TextUtils.isEmpty(roleInfo.getRolePower())) {
            rolePower = roleInfo.getRolePower();
        } else {
            rolePower = "";
        }
        // 将角色上报类型转换为渠道SDK的上报类型
        int roleType;
        // Maps bridge report types to channel report ids: 1→4, 2→1, 3→5, both 4 and 5→7, and
        // anything else→1. For example, a type-3 report is submitted with report id 5.
        switch (roleInfo.getType()) {
            case 1:
                roleType = 4;
                break;
            case 2:
                roleType = 1;
                break;
            case 3:
                roleType = 5;
                break;
            case 4:
            case 5:
                roleType = 7;
                break;
            default:
                roleType = 1;
                break;
        }

        GameRoleParams roleParams = new GameRoleParams();
        roleParams.setReportId(roleType);
        roleParams.setRoleId(roleId);
        roleParams.setRoleName(roleName);
        roleParams.setRoleLevel(roleLevel);
        roleParams.setPower(rolePower);
        roleParams.setServerId(serverId);
        roleParams.setServerName(serverName);
        // Uses the bridge's current activity, because RoleInfo carries none.
        HWanManager.getInstance().submitRoleInfo(getCurrentActivity(), roleParams);
    }

    /**
     * Entry point used by login. It records the listener, then answers at once if init has already
     * succeeded, waits if init is in progress, or starts init from UN_INIT or INIT_FAIL.
     */
    private void initChannelSDK(Activity activity, OnEventChainListener listener) {
        mOnLoginEventChainListener = listener;
        if (mSDKInitState == SDKInitState.INIT_SUCCESS) {
            answerWaitingLogin(true, "渠道SDK已初始化成功");
            return;
        } else if (mSDKInitState == SDKInitState.INIT_ING) {
            debug("渠道SDK正在初始化，请稍候");
            return;
        }
        initChannelSDK(activity);
    }

    private void initChannelSDK(Activity activity) {
        // Marked as in progress before init is called, so a login arriving in the meantime waits
        // instead of starting a second init.
        mSDKInitState = SDKInitState.INIT_ING;
        //设置游戏信息
        GameInfoSetting gameInfoSetting = new GameInfoSetting(mAppId, mLoginKey, mPayKey);

        // Both outcomes answer the parked login, if there is one. A failure leaves INIT_FAIL, so
        // the next login tries init again.
        HWanManager.getInstance().init(activity, gameInfoSetting, accountCallBackLister, new InitCallBackLister() {
            @Override
            public void onSuccess() {
                debug("初始化状态：初始化成功");
                mSDKInitState = SDKInitState.INIT_SUCCESS;
                answerWaitingLogin(true, "渠道SDK初始化成功。");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                debug("初始化状态\n错误码:\n" + errorCode + "\n错误信息:\n" + errorMsg);
                mSDKInitState = SDKInitState.INIT_FAIL;
                answerWaitingLogin(false, "渠道SDK初始化失败。");
            }
        });
    }

    // 一次登录只应答一次，之后的初始化（如再次 onCreate）不再重复登录
    private void answerWaitingLogin(boolean success, String msg) {
        // The field is copied and nulled before the callback runs, so a later init answer finds
        // nothing to answer unless a new login has parked a listener.
        OnEventChainListener listener = mOnLoginEventChainListener;
        mOnLoginEventChainListener = null;
        if (listener != null) {
            listener.onExecute(success, msg);
        }
    }

    //重置缓存的角色信息
    private void resetCache() {
        // Clears the server id and role id fallbacks that pay reads. The cached server name, role
        // name and role level keep their values.
        mCacheServerId = null;
        mCacheRoleId = null;
    }
}
