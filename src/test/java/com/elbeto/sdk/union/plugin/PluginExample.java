/*
 * Runs the plug-in once inside a Robolectric app, in the order a host would call it, and prints
 * each answer instead of asserting. Settings, the current activity and the listeners are set
 * first. Then it goes through application create, init, activity start, login, a role report, a
 * pay, logout and exit. The role and pay steps are observed by reading what the HWanManager stub
 * last received.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;

import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.kyzh.gamesdk.api.HWanManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start: does the union host's part for the plugin, on -Dparams and -DpayData. */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("application: " + application.getClass().getName());
        XiaoNaoV2FuSDKPlugin plugin = new XiaoNaoV2FuSDKPlugin(application);
        // The -Dparams system property replaces the settings JSON; the default holds an appId, a
        // loginKey and a payKey.
        plugin.setSDKParams(System.getProperty("params", "{\"appId\":\"10086\",\"loginKey\":\"login-key\",\"payKey\":\"pay-key\"}"));
        plugin.setCurrentActivity(activity);
        // Either login callback counts this down, so the run waits for success or failure alike.
        final CountDownLatch loginAnswer = new CountDownLatch(1);
        plugin.setOnLoginListener(new OnLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                System.out.println("login success, user id: " + userInfo.getUserId());
                loginAnswer.countDown();
            }

            @Override
            public void onLoginFailed(String msg) {
                System.out.println("login failed: " + msg);
                loginAnswer.countDown();
            }
        });
        plugin.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                System.out.println("pay success");
            }

            @Override
            public void onPayFailed(String msg) {
                System.out.println("pay failed: " + msg);
            }

            @Override
            public void onPayCancel() {
                System.out.println("pay cancelled");
            }
        });
        plugin.setOnSdkLogoutListener(userInfo -> System.out.println("logout"));

        plugin.onApplicationCreate(application);
        plugin.onUSDKInit();
        plugin.onCreate(activity);
        plugin.onStart(activity);
        plugin.onResume(activity);
        plugin.login(activity);
        // Runs tasks queued on the main looper, where the channel stub posts its init answer,
        // before the wait for the login callback.
        ShadowLooper.idleMainLooper();
        // On a ten-second timeout the run only prints a note and goes on to the role report.
        if (!loginAnswer.await(10, TimeUnit.SECONDS)) {
            System.out.println("login: no answer");
        }
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setType(2);
        roleInfo.setServerId("s1");
        roleInfo.setServerName("Server 1");
        roleInfo.setRoleId("r1");
        roleInfo.setRoleName("Hero");
        roleInfo.setRoleLevel("10");
        plugin.onReportRoleInfo(roleInfo);
        // The stub keeps only the last GameRoleParams given to submitRoleInfo, so this prints null
        // if none reached it.
        System.out.println("role report: " + HWanManager.getInstance().getRoleParams());
        PayInfo payInfo = new PayInfo();
        // The -DpayData system property replaces the server pay JSON; the default has money 6, an
        // attach order id and a notify address.
        payInfo.setServerPayData(System.getProperty("payData", "{\"money\":\"6\",\"attach\":\"cp-order-1\",\"notifyUrl\":\"http://localhost/notify\"}"));
        plugin.pay(activity, payInfo);
        // Prints the PayParams the stub last got from pay, or null if pay never reached it.
        System.out.println("pay params: " + HWanManager.getInstance().getPayParams());
        plugin.logout(activity);
        plugin.exit(activity, roleInfo, () -> System.out.println("exit"));
    }
}
