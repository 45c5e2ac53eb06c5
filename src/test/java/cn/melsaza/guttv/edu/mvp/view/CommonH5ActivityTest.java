/*
 * Opens CommonH5Activity on a stub-server page and calls its JavaScript bridge, registered on the
 * WebView as "android", straight from Java. jumpWhere either starts the action at once or, for a
 * listed action with no session token, starts login carrying the action and code to replay.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;

public class CommonH5ActivityTest extends AppTestBase {

    @Test
    public void loadsTheUrlAndTheBridgeRoutesActionsThroughLoginWhenNeeded() {
        // No session token, so a listed action has to pass through login.
        AppConstant.hqhy_token = "";
        String url = server.baseUrl() + "h5/vipRights.html?index=2";
        Intent intent = new Intent("OPEN_VIP_EQUITY").setPackage(app.getPackageName()).putExtra("code", url);
        CommonH5Activity h5 = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();
        WebView web = h5.findViewById(R.id.h5_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, h5.findViewById(R.id.error_tv).getVisibility());
        // The object exposed to the page is the activity itself.
        CommonH5Activity bridge = (CommonH5Activity) shadowOf(web).getJavascriptInterface("android");
        assertSame(h5, bridge);

        // Nobody logged in: a listed action goes to login, which replays it afterwards.
        bridge.jumpWhere("OPEN_MY_COURSE", "course-7");
        Intent login = nextStarted(h5);
        assertEquals("OPEN_LOGIN", login.getAction());
        assertEquals("h5", login.getStringExtra("formWay"));
        assertEquals("OPEN_MY_COURSE", login.getStringExtra("jumpAction"));
        assertEquals("course-7", login.getStringExtra("code"));

        // An action not on the list opens at once; a mere suffix of a listed action is no action.
        bridge.jumpWhere("OPEN_COUPON", "c-1");
        Intent coupon = nextStarted(h5);
        assertEquals("OPEN_COUPON", coupon.getAction());
        assertEquals("c-1", coupon.getStringExtra("code"));
        // "VIP" is only the tail of a listed action and the empty string is no action; neither
        // starts anything.
        bridge.jumpWhere("VIP", "v-1");
        bridge.jumpWhere("", "none");
        assertNull(shadowOf(h5).getNextStartedActivity());

        // Logged in: the listed action opens directly.
        AppConstant.hqhy_token = server.state().issueToken("10000077");
        // Any token the stub server has issued counts as logged in, so the listed action now opens
        // directly.
        bridge.jumpWhere("OPEN_MY_COURSE", "course-8");
        Intent course = nextStarted(h5);
        assertEquals("OPEN_MY_COURSE", course.getAction());
        assertEquals("course-8", course.getStringExtra("code"));
    }
}
