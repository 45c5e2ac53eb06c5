/*
 * Checks the values the app constants hold at process start, then checks that a second onCreate
 * copies saved preference entries into the login constants, and finally checks that the
 * server-time carousel keeps advancing on its own.
 */
package cn.melsaza.guttv.edu.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.melsaza.guttv.edu.utils.YkSPUtil;

@RunWith(RobolectricTestRunner.class)
public class GuttvAppTest {

    @Test
    public void processStartReadsTheSettingsRestoresTheLoginAndRunsTheClocks() throws Exception {
        assertEquals("http://127.0.0.1:8900/", AppConstant.UMS_BASE_URL);
        assertEquals("http://127.0.0.1:8900/", AppConstant.WMS_BASE_URL);
        assertEquals("COMBO_EDU", AppConstant.comboCode);
        assertEquals("1.0.0", AppConstant.versionName);

        GuttvApp app = (GuttvApp) RuntimeEnvironment.getApplication();
        // The entries are saved before onCreate is called again so that it has them to restore.
        YkSPUtil.put(app, "hqhy_token", "saved-token");
        YkSPUtil.put(app, "hqhy_memberCode", "10000007");
        YkSPUtil.put(app, "serviceGroupCode", "SG_EDU");
        app.onCreate();
        assertEquals("saved-token", AppConstant.hqhy_token);
        assertEquals("10000007", AppConstant.hqhy_memberCode);
        assertEquals("SG_EDU", AppConstant.serviceGroupCode);

        long carousel = AppConstant.serverTimeCarousel;
        // The clock must advance without help: after 6.5 s of real time it must have gained at
        // least 1000, so a stopped clock fails.
        Thread.sleep(6500);
        assertTrue(AppConstant.serverTimeCarousel >= carousel + 1000);
    }
}
