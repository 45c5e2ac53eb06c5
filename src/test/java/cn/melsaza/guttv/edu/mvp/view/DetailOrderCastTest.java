/*
 * Covers the detail screen's ordering, casting, full-screen, network and sharing paths, keeping
 * the ActivityController of the latest open call so a test can drive pause, resume and
 * configuration changes on it. icon reads which drawable resource an ImageView shows, and drag
 * fakes a user's SeekBar drag through its listener. Each test starts with setUpApp, then seeds
 * server state and AppConstant before opening, because the screen is checked against the state
 * present when it is set up.
 */
package cn.melsaza.guttv.edu.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.DeatailMsgData;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.widget.media.GuttvVideoView;
import stubserver.State;

public class DetailOrderCastTest extends DetailTestBase {
    /**
     * Holds only the controller of the most recently opened activity; each open call replaces it.
     */
    private ActivityController<DetailActivity> controller;

    private DetailActivity open(String code, String name) {
        controller = Robolectric.buildActivity(DetailActivity.class, openDetail(code, name)).setup();
        DetailActivity a = controller.get();
        createSurface((SurfaceView) ((GuttvVideoView) a.findViewById(R.id.videoView)).getChildAt(0));
        waitUntil(() -> a.findViewById(R.id.container_scrollView).getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so play and pause icons
     * can be compared with R.drawable ids.
     */
    private static int icon(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * Calls start, setProgress, then stop in that order, the sequence a real touch drag produces
     * on the listener.
     */
    private static void drag(SeekBar bar, int to) {
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(to);
        l.onStopTrackingTouch(bar);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void orderingOpensLoginFirstThenTheCashierOrThePricePage() {
        setUpApp();
        DetailActivity guest = open("SER001", "一年级数学上册");
        // A guest's order click opens login with formWay set to detail.
        click(guest.findViewById(R.id.btn_tv_order));
        Intent login = nextStarted(guest);
        assertEquals("OPEN_LOGIN", login.getAction());
        assertEquals("detail", login.getStringExtra("formWay"));
        State.Member m = logIn();
        // A paid package order is recorded, then pause and resume make the same screen show it as
        // ordered. Sibling course SER002 shows the same, so the package covers both courses.
        server.state().recordPaidOrder(m.memberCode, "PKG_PRIMARY_MATH");
        controller.pause().resume();
        waitUntil(() -> "已订购".equals(text(guest, R.id.btn_tv_order)));
        DetailActivity other = open("SER002", "一年级数学下册");
        assertEquals("已订购", text(other, R.id.btn_tv_order));
        // reset drops the package order; a new member logs in, so the next screens see no
        // purchase.
        server.state().reset();
        logIn();
        DetailActivity vip = open("SER001", "一年级数学上册");
        // SER001 sits in two packages, so ordering opens the VIP cashier with both packages, the
        // single-course one first, and the product code. SER006 has one package and goes straight
        // to the price page with its single policy priced 9900.
        click(vip.findViewById(R.id.btn_tv_order));
        Intent cashier = nextStarted(vip);
        assertEquals("OPEN_ORDER_VIP", cashier.getAction());
        List<OrderPricesData.PackagePriceListBean> packages =
                (List<OrderPricesData.PackagePriceListBean>) cashier.getSerializableExtra("orderPackageData");
        assertEquals(2, packages.size());
        assertEquals("单点课程", packages.get(0).getPackageName());
        assertEquals("小学数学", packages.get(1).getPackageName());
        assertEquals("SER001", cashier.getStringExtra("productCode"));

        DetailActivity single = open("SER006", "拼音入门");
        click(single.findViewById(R.id.btn_tv_order));
        Intent price = nextStarted(single);
        assertEquals("OPEN_ORDER_PRICE", price.getAction());
        OrderPricesData.PackagePriceListBean only = (OrderPricesData.PackagePriceListBean) price.getSerializableExtra("orderPriceData");
        assertEquals(9900, only.getPricingList().get(0).getPrice());
        assertEquals("POL_SER006", only.getPricingList().get(0).getPolicyCode());
    }

    @Test
    public void castingFindsTheReceiverPlaysThereAndExitsBackToLocalPlay() {
        setUpApp();
        // SER021 is marked free for a limited time, so it plays for a guest and shows the cast
        // button.
        DetailActivity a = open("SER021", "儿童简笔画");
        assertEquals("限时免费", text(a, R.id.btn_tv_order));
        GuttvVideoView video = a.findViewById(R.id.videoView);
        waitUntil(video::isPlaying);
        View castButton = video.findViewById(R.id.btn_ver_throw_screen);
        assertEquals(View.VISIBLE, castButton.getVisibility());

        // The device panel shows the netName set in setUpApp and lists one receiver. Picking it
        // hides the panel, puts the video view into its casting state with the device name, and
        // stops local playback.
        click(castButton);
        assertEquals(View.VISIBLE, a.findViewById(R.id.container_device).getVisibility());
        assertEquals("HomeWiFi", text(a, R.id.net_title));
        RecyclerView devices = a.findViewById(R.id.recyclerView_device);
        waitUntil(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);
        assertEquals("客厅的电视", text(item(a, devices, 0), R.id.tv_device_name));
        click(item(a, devices, 0));
        assertEquals(View.GONE, a.findViewById(R.id.container_device).getVisibility());
        waitUntil(() -> "投屏中".equals(text(video, R.id.tv_device_state)));
        assertEquals("客厅的电视", text(video, R.id.tv_device_name));
        assertEquals(View.VISIBLE, video.findViewById(R.id.container_throw).getVisibility());
        assertFalse(video.isPlaying());

        // While casting, the portrait pause button toggles the remote playback, and its icon flips
        // to play and back to pause.
        click(video.findViewById(R.id.btn_ver_pause));
        waitUntil(() -> icon(video.findViewById(R.id.btn_ver_pause)) == R.drawable.icon_play_default);
        click(video.findViewById(R.id.btn_ver_pause));
        waitUntil(() -> icon(video.findViewById(R.id.btn_ver_pause)) == R.drawable.icon_pause_default);

        // A seek to 20000 ms while casting carries over: after exiting, local play resumes at that
        // position or later.
        drag(video.findViewById(R.id.seek_ver_progress), 20000);
        play(500);
        click(video.findViewById(R.id.btn_exit_throw));
        waitUntil(video::isPlaying);
        play(100);
        assertEquals(View.GONE, video.findViewById(R.id.container_throw).getVisibility());
        assertTrue(video.getCurrentPosition() >= 20000);
    }

    @Test
    public void fullScreenPauseSeekAndTheNetworkComingAndGoing() {
        setUpApp();
        DetailActivity a = open("SER021", "儿童简笔画");
        GuttvVideoView video = a.findViewById(R.id.videoView);
        waitUntil(video::isPlaying);

        // Full screen only requests landscape. The test applies the land qualifier and a
        // configuration change itself, then expects the landscape controls and a height of -1,
        // which is MATCH_PARENT.
        click(video.findViewById(R.id.btn_ver_full));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.VISIBLE, video.findViewById(R.id.container_hor_controller_top).getVisibility());
        assertEquals(-1, video.getLayoutParams().height);
        click(video.findViewById(R.id.btn_hor_pause));
        assertFalse(video.isPlaying());
        click(video.findViewById(R.id.btn_hor_pause));
        assertTrue(video.isPlaying());
        drag(video.findViewById(R.id.seek_hor_progress), 15000);
        play(100);
        assertTrue(video.getCurrentPosition() >= 15000);
        // The landscape back button returns to portrait and does not finish the activity.
        click(video.findViewById(R.id.btn_hor_back));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, video.findViewById(R.id.container_ver_controller_bottom).getVisibility());
        assertFalse(a.isFinishing());

        // Network changes arrive as a DeatailMsgData(-1) posted on the default EventBus, with
        // AppConstant.netState read for the new state. 0 shows the no-network bar and stops
        // playback; 2 hides it, and playback resumes no earlier than the 15000 ms reached before.
        AppConstant.netState = 0;
        EventBus.getDefault().post(new DeatailMsgData(-1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.container_no_net_top).getVisibility());
        assertFalse(video.isPlaying());
        AppConstant.netState = 2;
        EventBus.getDefault().post(new DeatailMsgData(-1));
        assertEquals(View.GONE, a.findViewById(R.id.container_no_net_top).getVisibility());
        waitUntil(video::isPlaying);
        assertTrue(video.getCurrentPosition() >= 15000);
    }

    @Test
    public void sharingGoesThroughWeChatAndARecommendationOpensItsOwnDetail() throws Exception {
        setUpApp();
        DetailActivity guest = open("SER001", "一年级数学上册");
        // Sharing needs a login. Without the WeChat package, both the portrait share popup and the
        // separate landscape one end in the not-installed toast.
        click(guest.findViewById(R.id.btn_tv_share));
        assertEquals("请先登录哦～", toast());

        logIn();
        DetailActivity a = open("SER001", "一年级数学上册");
        click(a.findViewById(R.id.btn_tv_share));
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        click(share.getContentView().findViewById(R.id.share_wx));
        assertFalse(share.isShowing());
        assertEquals("您还没有安装微信", toast());
        GuttvVideoView video = a.findViewById(R.id.videoView);
        click(video.findViewById(R.id.btn_hor_share));
        PopupWindow big = shadowOf(app).getLatestPopupWindow();
        assertTrue(big.isShowing() && big != share);
        click(big.getContentView().findViewById(R.id.share_friends));
        assertEquals("您还没有安装微信", toast());

        // With the WeChat client: the share, its thumbnail fetched from the server's picture, reaches WeChat.
        installWeChat();
        click(a.findViewById(R.id.btn_tv_share));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_wx));
        // With the package installed, the share starts an activity in the WeChat package.
        assertEquals("com.tencent.mm", nextStarted(a).getComponent().getPackageName());

        RecyclerView recommend = a.findViewById(R.id.recyclerView_recommend);
        waitUntil(() -> recommend.getAdapter() != null);
        // A recommendation starts OPEN_DETAIL for its own code and finishes this screen; an
        // activity built from that intent loads the second course's title.
        click(item(a, recommend, 0));
        Intent next = nextStarted(a);
        assertEquals("OPEN_DETAIL", next.getAction());
        assertEquals("SER002", next.getStringExtra("code"));
        assertTrue(a.isFinishing());
        DetailActivity second = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        waitUntil(() -> "一年级数学下册".equals(text(second, R.id.tv_movie_name)));
    }
}
