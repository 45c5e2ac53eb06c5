/*
 * Checks the routes the launch screen takes during setup. With no token it starts AAAService,
 * registers the device and opens login; with a token it opens home as the member the server has
 * for that token. A refused device auth shows a retry panel, and a newer version in the server
 * catalogue leads to the upgrade and install flow. A version number that cannot be read still
 * leads to login, and a denied storage permission shows the settings hint. Each test seeds
 * AppConstant or the catalogue before building the activity.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.service.AAAService;

public class GuideActivityTest extends AppTestBase {

    @Test
    public void launchWithoutTokenInitsTheDeviceAndOpensLogin() {
        AppConstant.hqhy_token = "";
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // AAAService is the first service started.
        assertEquals(AAAService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Intent next = nextStarted(guide);
        assertEquals("OPEN_LOGIN", next.getAction());
        assertTrue(next.getBooleanExtra("isFromGuide", false));
        // The user code matches the server's record for this device's MAC address, the combo and
        // service-group codes are the catalogue's, and serverTime lies within 5000 ms of the local
        // clock.
        assertEquals(server.state().device(AppConstant.macAddress).userCode, AppConstant.userCode);
        assertEquals("COMBO_EDU", AppConstant.comboCode);
        assertEquals("SG_EDU", AppConstant.serviceGroupCode);
        assertTrue(Math.abs(AppConstant.serverTime - System.currentTimeMillis()) < 5000);
    }

    @Test
    public void launchWithTokenOpensHomeAsThatMember() {
        // The member code is not set locally; it must come back from the server for this token.
        AppConstant.hqhy_token = server.state().issueToken("10000042");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

        assertEquals("OPEN_MAIN", nextStarted(guide).getAction());
        assertEquals("10000042", AppConstant.hqhy_memberCode);
    }

    @Test
    public void failedAuthShowsRetryWhichGoesOnOnceTheServerAnswers() {
        AppConstant.hqhy_token = "";
        AppConstant.netState = 2;
        // With device auth failing, the retry panel shows and no activity starts; after
        // passDeviceAuth, retry goes on to login.
        server.state().failDeviceAuth("E0000009", "auth refused");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

        // The panel may not exist yet, hence the null check inside the wait.
        waitUntil(() -> guide.findViewById(R.id.permission_rl) != null
                && guide.findViewById(R.id.permission_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.retry_btn).getVisibility());
        assertTrue(shadowOf(guide).peekNextStartedActivity() == null);

        server.state().passDeviceAuth();
        guide.findViewById(R.id.retry_btn).performClick();
        assertEquals("OPEN_LOGIN", nextStarted(guide).getAction());
    }

    @Test
    public void aNewerVersionOpensTheUpgradeWhichInstallsTheCheckedPackage() {
        com.google.gson.JsonObject version = new com.google.gson.JsonObject();
        // A type 3 entry with versionSeq 99 leads to the upgrade screen, which then starts an
        // ACTION_VIEW with the Android package archive type.
        version.addProperty("type", 3);
        version.addProperty("versionSeq", "99");
        version.addProperty("packageLocation", "/download/edu-tv-99.apk");
        version.addProperty("content", "the new package");
        server.catalogue().getAsJsonArray("versions").add(version);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

        Intent upgrade = nextStarted(guide);
        assertEquals("OPEN_UP_GRADE", upgrade.getAction());
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, upgrade).setup().get();
        Intent install = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void anUnreadableVersionNumberStillGoesOnToLogin() {
        AppConstant.hqhy_token = "";
        com.google.gson.JsonObject version = new com.google.gson.JsonObject();
        version.addProperty("type", 3);
        // A versionSeq of "beta" cannot be read as a number, yet launch still goes on to login.
        version.addProperty("versionSeq", "beta");
        server.catalogue().getAsJsonArray("versions").add(version);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

        assertEquals("OPEN_LOGIN", nextStarted(guide).getAction());
    }

    @Test
    public void refusedPermissionShowsThePermissionHint() {
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The denial result is delivered by hand with request code 1; the hint text, panel and
        // settings button must then show.
        guide.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});

        assertEquals(View.VISIBLE, guide.findViewById(R.id.permission_rl).getVisibility());
        assertFalse(((TextView) guide.findViewById(R.id.text_tv)).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.setting_btn).getVisibility());
    }
}
