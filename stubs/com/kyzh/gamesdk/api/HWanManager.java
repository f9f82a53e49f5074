// Stand-in for the channel SDK (sign-in, billing): no network; init answers on the main looper, the rest at once.
// Every call is logged with its parameters under the tag "HWanManager". Billing answers unpaid unless a test calls setPaid(true).
package com.kyzh.gamesdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kyzh.gamesdk.GameInfoSetting;
import com.kyzh.gamesdk.bean.info.AccountEventResultInfo;
import com.kyzh.gamesdk.bean.info.PlayerInfo;
import com.kyzh.gamesdk.bean.params.GameRoleParams;
import com.kyzh.gamesdk.bean.params.PayParams;
import com.kyzh.gamesdk.listener.AccountCallBackLister;
import com.kyzh.gamesdk.listener.ExitCallBackLister;
import com.kyzh.gamesdk.listener.InitCallBackLister;
import com.kyzh.gamesdk.listener.PurchaseCallBackListener;

import java.util.Arrays;

public class HWanManager {

    public static final String TAG = "HWanManager";
    private static final HWanManager INSTANCE = new HWanManager();

    private GameInfoSetting mGameInfoSetting;
    private AccountCallBackLister mAccountCallBackLister;
    private GameRoleParams mRoleParams;
    private PayParams mPayParams;
    private boolean mPaid;

    public static HWanManager getInstance() {
        return INSTANCE;
    }

    private void log(String method, Object... params) {
        Log.d(TAG, method + Arrays.deepToString(params));
    }

    public void kyzhAppAttachBaseContext(Context base, Application application) {
        log("kyzhAppAttachBaseContext", base, application);
    }

    public void kyzhAppOnCreate(Application application) {
        log("kyzhAppOnCreate", application);
    }

    public void kyzhAppOnTerminate(Application application) {
        log("kyzhAppOnTerminate", application);
    }

    public void kyzhAppOnConfigurationChanged(Application application, Configuration newConfig) {
        log("kyzhAppOnConfigurationChanged", application, newConfig);
    }

    public void init(Activity activity, GameInfoSetting setting, AccountCallBackLister accountListener, InitCallBackLister initListener) {
        log("init", activity, setting);
        mAccountCallBackLister = accountListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(setting.getAppId()) || TextUtils.isEmpty(setting.getLoginKey()) || TextUtils.isEmpty(setting.getPayKey())) {
                mGameInfoSetting = null;
                initListener.onFailure(-1, "appId, loginKey and payKey are required");
            } else {
                mGameInfoSetting = setting;
                initListener.onSuccess();
            }
        });
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        log("onCreate", activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        log("onStart", activity);
    }

    public void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public void onPause(Activity activity) {
        log("onPause", activity);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent", activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", activity, requestCode, permissions, grantResults);
    }

    public void login(Activity activity) {
        log("login", activity);
        if (mGameInfoSetting == null) {
            accountEvent(1001, null);
        } else {
            accountEvent(1000, new PlayerInfo("guest_" + mGameInfoSetting.getAppId()));
        }
    }

    public void logout(Activity activity) {
        log("logout", activity);
        accountEvent(1006, null);
    }

    private void accountEvent(int eventType, PlayerInfo playerInfo) {
        if (mAccountCallBackLister != null) {
            mAccountCallBackLister.onAccountEventCallBack(new AccountEventResultInfo(eventType, playerInfo));
        }
    }

    public void submitRoleInfo(Activity activity, GameRoleParams roleParams) {
        log("submitRoleInfo", activity, roleParams);
        mRoleParams = roleParams;
    }

    public GameRoleParams getRoleParams() {
        return mRoleParams;
    }

    public void pay(Activity activity, PayParams payParams, PurchaseCallBackListener listener) {
        log("pay", activity, payParams);
        mPayParams = payParams;
        double money;
        try {
            money = Double.parseDouble(payParams.getMoney());
        } catch (RuntimeException e) {
            money = 0;
        }
        if (!(money > 0)) {
            listener.onFailure(-1, "money must be a positive number: " + payParams.getMoney());
            return;
        }
        listener.onOrderId("order_" + payParams.getGorder());
        if (mPaid) {
            listener.onSuccess();
        } else {
            listener.onFailure(-2, "not paid: billing stand-in");
        }
        listener.onComplete();
    }

    public PayParams getPayParams() {
        return mPayParams;
    }

    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    public void exit(Activity activity, ExitCallBackLister listener) {
        log("exit", activity);
        listener.onNotExitDialog();
    }
}
