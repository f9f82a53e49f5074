/*
 * Tests XiaoNaoV2FuSDKPlugin under Robolectric, with the test class itself serving as every host
 * listener, so each callback appends a tag to results. The channel side is observed through the
 * HWanManager stub: its log lines, which calls() and reached() count, and the last role and pay
 * params it holds. Login waits on a latch after the main looper is idled, because the stub answers
 * init there. The application test also uses the static reached().
 */
package com.elbeto.sdk.union.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.OnSdkLogoutListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.kyzh.gamesdk.api.HWanManager;
import com.kyzh.gamesdk.bean.params.PayParams;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class XiaoNaoV2FuSDKPluginTest implements OnLoginListener, OnPayListener, OnSdkLogoutListener, OnExitListener {

    /**
     * All three keys are set; replacing "a1" with an empty string clears only appId, which makes
     * the stub's init fail.
     */
    private static final String SETTINGS = "{\"appId\":\"a1\",\"loginKey\":\"k1\",\"payKey\":\"p1\"}";
    /**
     * Callback tags in arrival order; it is copy-on-write because the login answer is expected on
     * another thread.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    /**
     * The count is one, so the first login answer of either kind releases it, and any later await
     * returns at once.
     */
    private final CountDownLatch loginAnswer = new CountDownLatch(1);
    /**
     * Set by onLoginSuccess so the thread test can compare it with the test's own thread.
     */
    private Thread loginThread;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Counts stub log lines containing the fragment; the stub logs each call as its method name
     * directly followed by its parameters in brackets.
     */
    static long calls(String part) {
        return ShadowLog.getLogsForTag(HWanManager.TAG).stream().filter(log -> log.msg.contains(part)).count();
    }

    /**
     * Appending "[" matches the method name as logged right before its parameter list, not a
     * longer name that begins with it.
     */
    static boolean reached(String method) {
        return calls(method + "[") > 0;
    }

    /**
     * Builds a plug-in the way the host does: settings, activity, this test as every listener,
     * then onApplicationCreate. Each test calls onCreate or login itself.
     */
    private XiaoNaoV2FuSDKPlugin plugin(String settings) {
        XiaoNaoV2FuSDKPlugin plugin = new XiaoNaoV2FuSDKPlugin(RuntimeEnvironment.getApplication());
        plugin.setSDKParams(settings);
        plugin.setCurrentActivity(activity);
        plugin.setOnLoginListener(this);
        plugin.setOnPayListener(this);
        plugin.setOnSdkLogoutListener(this);
        plugin.onApplicationCreate(RuntimeEnvironment.getApplication());
        return plugin;
    }

    /**
     * Idling the main looper runs the stub's posted init answer, then this waits up to ten seconds
     * for a login callback.
     */
    private void login(XiaoNaoV2FuSDKPlugin plugin) throws InterruptedException {
        plugin.login(activity);
        ShadowLooper.idleMainLooper();
        assertTrue("login answered", loginAnswer.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void settingsReachInitWhoseAnswerSetsTheState() throws Exception {
        XiaoNaoV2FuSDKPlugin plugin = plugin(SETTINGS);
        plugin.onCreate(activity);
        login(plugin);
        // Expects exactly one init, carrying the three settings in the form GameInfoSetting's
        // toString prints them.
        assertEquals(1, calls("init["));
        assertEquals(1, calls("GameInfoSetting{appId=a1, loginKey=k1, payKey=p1}"));
        plugin.onCreate(activity);
        ShadowLooper.idleMainLooper();
        assertEquals("an answered login is not run again by a later init", 1, calls("login["));

        results.clear();
        // With appId empty the stub's init fails, so login must fail with the plug-in's
        // init-failure message.
        login(plugin(SETTINGS.replace("a1", "")));
        assertEquals(List.of("loginFailed:渠道SDK初始化失败。"), results);

        // plugin() itself already calls onApplicationCreate, so the throw can come from either
        // call inside the lambda.
        assertThrows(RuntimeException.class, () -> plugin("{appId").onApplicationCreate(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void loginChecksThePlayerOnItsOwnThread() throws Exception {
        login(plugin(SETTINGS));
        // guest_a1 is the id the stub's login builds from appId a1.
        assertEquals(List.of("loginSuccess:guest_a1"), results);
        assertNotEquals(Thread.currentThread(), loginThread);
    }

    @Test
    public void logoutTellsTheGame() {
        XiaoNaoV2FuSDKPlugin plugin = plugin(SETTINGS);
        plugin.onCreate(activity);
        plugin.logout(activity);
        assertEquals(List.of("logout"), results);
    }

    @Test
    public void roleReportMapsTypesAndDefaultsLevel() {
        XiaoNaoV2FuSDKPlugin plugin = plugin(SETTINGS);
        // Pairs of host role type and expected channel reportId: 1 to 4, 2 to 1, 3 to 5, 4 and 5
        // to 7, and 9 to 1.
        int[][] types = {{1, 4}, {2, 1}, {3, 5}, {4, 7}, {5, 7}, {9, 1}};
        for (int[] type : types) {
            RoleInfo role = new RoleInfo();
            role.setType(type[0]);
            plugin.onReportRoleInfo(role);
            assertEquals(type[1], HWanManager.getInstance().getRoleParams().getReportId());
            // No level was set on the role, so the reported level must default to "1".
            assertEquals("1", HWanManager.getInstance().getRoleParams().getRoleLevel());
        }
    }

    @Test
    public void payFillsParamsAndReportsTheAnswer() {
        XiaoNaoV2FuSDKPlugin plugin = plugin(SETTINGS);
        PayInfo payInfo = new PayInfo();
        // The first pay has no server pay data and the second has text that is not JSON; both must
        // report a failure.
        plugin.pay(activity, payInfo);
        payInfo.setServerPayData("not json");
        plugin.pay(activity, payInfo);
        assertEquals(2, results.stream().filter(result -> result.startsWith("payFailed")).count());

        RoleInfo role = new RoleInfo();
        role.setServerId("s1");
        role.setRoleId("r1");
        plugin.onReportRoleInfo(role);
        payInfo.setServerPayData("{\"money\":\"6\",\"attach\":\"o1\"}");
        results.clear();
        plugin.pay(activity, payInfo);
        PayParams params = HWanManager.getInstance().getPayParams();
        // The server and role ids come from the role reported above; product id "1" and the
        // product name are fixed; money comes from the JSON; attach o1 fills both extension and
        // game order.
        assertEquals(Arrays.asList("s1", "r1", "1", "游戏充值", "6", "o1", "o1"), Arrays.asList(params.getServerID(), params.getRoleID(),
                params.getProductId(), params.getProductName(), params.getMoney(), params.getExtension(), params.getGorder()));
        // setPaid(true) makes the stub answer success; the finally block resets it because
        // HWanManager is one shared instance.
        try {
            HWanManager.getInstance().setPaid(true);
            plugin.pay(activity, payInfo);
        } finally {
            HWanManager.getInstance().setPaid(false);
        }
        // results was cleared before these two pays, so index 0 is the unpaid attempt and index 1
        // is the paid one.
        assertEquals("payFailed", results.get(0).split(":")[0]);
        assertEquals("paySuccess", results.get(1));
    }

    @Test
    public void exitReleasesChannelAndHandsOnToHost() {
        // Passes no role info; the channel's onDestroy must be reached and the host's exit
        // listener told.
        plugin(SETTINGS).exit(activity, null, this);
        assertTrue(reached("onDestroy"));
        assertEquals(List.of("exit"), results);
    }

    @Test
    public void lifecycleReachesChannelSdk() {
        XiaoNaoV2FuSDKPlugin plugin = plugin(SETTINGS);
        plugin.onStart(activity);
        plugin.onRestart(activity);
        plugin.onPause(activity);
        plugin.onResume(activity);
        plugin.onStop(activity);
        plugin.onDestroy(activity);
        plugin.onNewIntent(activity, new Intent());
        plugin.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        plugin.onRequestPermissionsResult(activity, 2, new String[0], new int[0]);
        // Each name must appear in the stub log followed by its parameter list.
        for (String call : new String[]{"onCreate", "onStart", "onRestart", "onPause", "onResume", "onStop", "onDestroy", "onNewIntent", "onActivityResult", "onRequestPermissionsResult"}) {
            assertTrue(call, reached(call));
        }
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        loginThread = Thread.currentThread();
        results.add("loginSuccess:" + userInfo.getUserId());
        loginAnswer.countDown();
    }

    @Override
    public void onLoginFailed(String msg) {
        results.add("loginFailed:" + msg);
        loginAnswer.countDown();
    }

    @Override
    public void onPaySuccess() {
        results.add("paySuccess");
    }

    @Override
    public void onPayFailed(String msg) {
        results.add("payFailed:" + msg);
    }

    @Override
    public void onPayCancel() {
        results.add("payCancel");
    }

    @Override
    public void onLogout(UserInfo userInfo) {
        results.add("logout");
    }

    @Override
    public void onExit() {
        results.add("exit");
    }
}
