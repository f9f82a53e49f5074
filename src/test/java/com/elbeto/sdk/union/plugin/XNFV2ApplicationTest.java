/*
 * Checks that the Application Robolectric builds from the manifest is XNFV2Application. It also
 * checks that its attach, create, configuration-change and terminate steps each show up in the
 * HWanManager stub's log.
 */
package com.elbeto.sdk.union.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XNFV2ApplicationTest {

    @Test
    public void appStartFromManifestReachesChannelSdk() {
        Application application = RuntimeEnvironment.getApplication();
        assertEquals(XNFV2Application.class, application.getClass());
        application.onConfigurationChanged(new Configuration());
        application.onTerminate();
        // Attach and create happen while Robolectric builds the app; the other two are driven just
        // above.
        for (String call : new String[]{"kyzhAppAttachBaseContext", "kyzhAppOnCreate", "kyzhAppOnConfigurationChanged", "kyzhAppOnTerminate"}) {
            assertTrue(call, XiaoNaoV2FuSDKPluginTest.reached(call));
        }
    }
}
