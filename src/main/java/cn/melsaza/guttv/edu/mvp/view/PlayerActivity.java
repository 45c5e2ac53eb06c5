/*
 * Shows one course's details and plays its episodes. initData asks the presenter for the details,
 * and setDetailData then asks for order prices. setOrderPricingData either calls initUI at once or
 * first fetches the favorite state and play history, whose callback calls initUI. initUI binds and
 * starts PlayerService with the episode list, the first episode and the resume point. Playback
 * then goes through the binder mIBinder, while player events arrive over EventBus between onStart
 * and onStop. orderState, freeNum, currentPlayPosition and collectState are shared by the episode
 * list, popups, controller callbacks and lifecycle hooks.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.DetailRecommendAdapter;
import cn.melsaza.guttv.edu.adapter.DetailSelectionAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.DetailData;
import cn.melsaza.guttv.edu.entity.DetailPropagandaData;
import cn.melsaza.guttv.edu.entity.DetailRecommendData;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.entity.PlayHistorysData;
import cn.melsaza.guttv.edu.evnet.DeatailPlayEvent;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickOverAllListener;
import cn.melsaza.guttv.edu.listener.ClickSelectionListener;
import cn.melsaza.guttv.edu.listener.ShareListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.DetailContract;
import cn.melsaza.guttv.edu.mvp.model.DetailModel;
import cn.melsaza.guttv.edu.mvp.presenter.DetailPresenter;
import cn.melsaza.guttv.edu.service.PlayerService;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.LogUtil;
import cn.melsaza.guttv.edu.utils.ScreenUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;
import cn.melsaza.guttv.edu.widget.BigSharePopupWindow;
import cn.melsaza.guttv.edu.widget.DetailDesPopupWindow;
import cn.melsaza.guttv.edu.widget.DetailHorSelectionPopupWindow;
import cn.melsaza.guttv.edu.widget.DetailVerSelectionPopupWindow;
import cn.melsaza.guttv.edu.widget.SharePopupWindow;
import cn.melsaza.guttv.edu.widget.manager.CenterLayoutManager;
import cn.melsaza.guttv.edu.widget.media.ZkMediaController;
import cn.melsaza.guttv.edu.widget.media.listener.PlayerControllerListener;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the view of the detail contract. It also receives recommendation item clicks, gesture
 * callbacks for the video area and clicks on its own buttons, each through the listener interfaces
 * it implements.
 */
public class PlayerActivity extends BaseActivity<DetailContract.Presenter> implements DetailContract.View, ClickOverAllListener, GestureDetector.OnGestureListener, View.OnClickListener {
    private String TAG = "PlayerActivity";
    // The first scroll of the selection list jumps instead of animating
    private boolean isFirstInit = true;

    /**
     * Display density, used in changeScreen to turn the portrait video height of 203.33 dp into
     * pixels.
     */
    private float mDensity = 1.0f;
    /**
     * Starts as the "code" extra and is replaced by the product code from the detail response in
     * setDetailData; when empty, initData shows the error view and sends no request.
     */
    private String productCode = "";
    private String productName = "";
    private DetailData mDetailData;
    private SurfaceView mVideoView;
    private ZkMediaController mediaController;
    /**
     * Whether the product is a favorite; its value when a request is sent decides favoriteState,
     * and setCollectionOrCancle flips it when the response arrives.
     */
    private boolean collectState = false;
    /**
     * Number of episodes in the program list; it bounds clickNext and playTargetPosition and is
     * the divisor of the progress in uploadHistory.
     */
    private int totalCount = 0;
    private OrderPricesData mOrderPricesData;
    private OrientationEventListener orientationDetector;
    private DetailVerSelectionPopupWindow verSelectionPopupWindow;
    private DetailHorSelectionPopupWindow horSelectionPopupWindow;
    private DetailDesPopupWindow desPopupWindow;
    private RelativeLayout mRootView;
    private ScrollView containerScrollView;
    private RelativeLayout containerDetailBottom;
    private RelativeLayout containerNoNetTop;
    private LinearLayout containerVerNoNetBtm;
    private RelativeLayout containerTop;
    private RelativeLayout containerMobileNetTop;
    private TextView tvMovieName;
    private ImageView btnDetails;
    private TextView tvDetails;
    private TextView tvTeacherName;
    private ImageView btnAll;
    private TextView tvAll;
    private SurfaceHolder mSurfaceHolder;
    private RecyclerView recyclerViewSelection;
    private DetailSelectionAdapter selectionAdapter;
    private CenterLayoutManager selectionManager;
    private RecyclerView recyclerViewRecommend;
    // 0: not ordered, 1: ordered, otherwise free for a limited time
    private int orderState = 2;
    // Number of free episodes for a product that is not ordered
    private int freeNum = -1;
    /**
     * Resume point from play history, handed to the service once in initUI and set back to 0 after
     * playTargetPosition opens an episode.
     */
    private int playPoint = 0;
    /**
     * This class never changes it from 0, and 0 is the only value that lets seeking, episode
     * opening and the device-panel resume run.
     */
    private int currentThrowState = 0;
    private LinearLayout containerDevice;
    private ImageView btnBack;
    private RecyclerView recyclerViewDevice;
    private TextView netTitle;
    private TextView btnVerNetRefresh;
    private ImageView btnNoNetBack;
    /**
     * Null until onServiceConnected; most uses check for null first, so actions before the service
     * binds do nothing.
     */
    private PlayerService.PlayerBinder mIBinder;
    private ImageView btnIvCollect;
    private TextView btnTvCollect;
    private ImageView btnIvShare;
    private TextView btnTvShare;
    private TextView btnOrder;
    private SharePopupWindow mSharePopupWindow;
    private BigSharePopupWindow mBigSharePopupWindow;
    public IWXAPI api;

    // 1 while a horizontal seek gesture is in progress
    private int scrollFlag = 0;
    /**
     * Set by onDown so that only the first onScroll of a drag decides whether the drag is a seek.
     */
    private boolean isFirstScroll = false;
    /**
     * Set by onLongPress so that lifting the finger after a long press does not toggle the
     * controller.
     */
    private boolean isLongPress = false;

    private GestureDetector gestureDetector;
    /**
     * Minimum horizontal movement, in dp, of one scroll event for the seek text to move by one
     * step.
     */
    private final float STEP_PROGRESS = 0.4f;
    /**
     * Index of the episode last passed to playTargetPosition, even when that episode was blocked.
     * Used by next, completion, history upload and the popups' highlight.
     */
    private int currentPlayPosition = 0;
    /**
     * Last device-angle bucket (0, 90, 180 or 270), or -1 when the device lies flat. The requested
     * orientation changes only when the bucket differs from the previous one.
     */
    private int orientation = 0;
    /**
     * Set by changeScreen from the requested orientation and read by onResume and onKeyDown.
     */
    private boolean isLandScape = false;

    /**
     * Set when the order button sends a logged-out user to log in, so that onResume reloads the
     * order prices once after a successful login.
     */
    private boolean isToLogin = false;
    /**
     * Records whether initUI has bound the service, so onDestroy calls unbindService only after a
     * bind.
     */
    private boolean isServiceBound = false;

    /**
     * Keeps mSurfaceHolder and the service's display in step with the surface. If the binder is
     * not yet connected, the prepared event in onPlayerEvent sets the display later from
     * mSurfaceHolder.
     */
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtil.e(TAG, "surfaceCreated");
            mSurfaceHolder = holder;
            if (mIBinder != null) {
                mIBinder.setDisPlay(mSurfaceHolder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int i1, int i2) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared on destroy so that a later prepared event hands the player null instead of a
            // destroyed holder.
            mSurfaceHolder = null;
            if (mIBinder != null) {
                mIBinder.setDisPlay(null);
            }
        }
    };

    /**
     * On connection, gives the binder to the controller and registers playerControllerListener, so
     * the controller's buttons reach this activity only after the service is bound.
     */
    private ServiceConnection playConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtil.e(TAG, "onServiceConnected");
            mIBinder = (PlayerService.PlayerBinder) iBinder;
            mediaController.setPlayer(mIBinder);
            mediaController.setControllerListener(playerControllerListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only logs; mIBinder keeps its last value.
            LogUtil.e(TAG, "onServiceDisconnected");
        }
    };

    /**
     * Handles an episode chosen in the inline list or in either popup: it scrolls the inline list,
     * plays the episode and closes whichever popups exist.
     */
    private ClickSelectionListener mClickSelectionListener = new ClickSelectionListener() {
        @Override
        public void clickSelection(int position) {
            // Jumps the inline list at once; playTargetPosition then scrolls it again, smoothly
            // after the first call.
            selectionManager.scrollToPosition(position);
            playTargetPosition(position);
            if (verSelectionPopupWindow != null) {
                verSelectionPopupWindow.dismiss();
            }
            if (horSelectionPopupWindow != null) {
                horSelectionPopupWindow.dismiss();
            }

        }
    };

    private PlayerControllerListener playerControllerListener = new PlayerControllerListener() {
        @Override
        public void clickBack() {
            // In requested landscape, back only returns to portrait; in portrait it saves play
            // history and closes the screen.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                switchHorizontalVertical();
            } else {
                uploadHistory();
                finish();
            }
        }

        @Override
        public void clickNext() {
            // For example, with totalCount 10 and current index 9 there is no next episode, so the
            // toast is shown instead.
            if (currentPlayPosition < totalCount - 1) {
                int newPosition = currentPlayPosition + 1;
                playTargetPosition(newPosition);
            } else {
                ToastUtil.getInstance().showMiddleToast("\u5df2\u662f\u6700\u540e\u4e00\u96c6");
            }
        }

        @Override
        public void clickPause() {
            // Only switches between playing and paused; any other playback state leaves the player
            // unchanged.
            int playerState = mIBinder.getPlaybackState();
            if (playerState == AppConstant.STATE_PLAYING) {
                mediaController.togglePauseBg(false);
                setPlayState(false);
            } else if (playerState == AppConstant.STATE_PAUSED) {
                mediaController.togglePauseBg(true);
                setPlayState(true);
            }
        }

        @Override
        public void clickFullScreen() {
            switchHorizontalVertical();
        }

        @Override
        public void clickCollect() {
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                ToastUtil.getInstance().showMiddleToast("\u8bf7\u5148\u767b\u5f55\u54e6\uff5e");
                return;
            }
            // Both collect buttons and the controller's collect action stay disabled until
            // setCollectionOrCancle or onError enables them again, so a second tap cannot send a
            // second request.
            btnIvCollect.setEnabled(false);
            btnTvCollect.setEnabled(false);
            mediaController.updateCollectEnable(false);
            // For example, collectState false gives favoriteState 1, a request to add the
            // favorite; true gives 0, a request to remove it.
            boolean toCollection = !collectState;
            int favoriteState = toCollection ? 1 : 0;
            presenter.goCollectionOrCancle(AppConstant.hqhy_memberCode, AppConstant.comboCode, productCode, 0, favoriteState, AppConstant.serviceGroupCode, mDetailData.getPictureurl1(), mDetailData.getPictureurl3(), mDetailData.getSeriesName());
        }

        @Override
        public void clickSelection() {
            showHorSelectionPop();
        }

        @Override
        public void clickShare() {
            showBigSharePop();
        }

        @Override
        public void toggleThrowLayout(LelinkServiceInfo info, int bundType, boolean isShowLayout) {
        }

        @Override
        public void clickThrowingScreen() {
        }

        @Override
        public void clickChangeThrow() {
        }

        @Override
        public void clickExitThrow() {
        }
    };

    @Override
    protected void initPresenter() {
        presenter = new DetailPresenter(this, new DetailModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initView() {
        // Loads the player's native libraries and starts its native profiler before any view
        // lookup; onDestroy ends the profiler.
        tv.danmaku.ijk.media.player.IjkMediaPlayer.loadLibrariesOnce(null);
        tv.danmaku.ijk.media.player.IjkMediaPlayer.native_profileBegin("libijkplayerhqhyedu.so");

        transparentStatusBar();
        mDensity = getResources().getDisplayMetrics().density;
        mRootView = findViewById(R.id.root);
        containerTop = findViewById(R.id.container_top);
        mVideoView = findViewById(R.id.videoView);
        mediaController = findViewById(R.id.playerController);
        containerScrollView = findViewById(R.id.container_scrollView);
        tvMovieName = findViewById(R.id.tv_movie_name);
        btnDetails = findViewById(R.id.btn_details);
        tvDetails = findViewById(R.id.tv_details);
        tvTeacherName = findViewById(R.id.tv_teacher_name);
        btnAll = findViewById(R.id.btn_all);
        tvAll = findViewById(R.id.tv_all);
        recyclerViewSelection = findViewById(R.id.recyclerView_selection);
        recyclerViewRecommend = findViewById(R.id.recyclerView_recommend);
        containerDetailBottom = findViewById(R.id.container_detail_bottom);
        btnIvCollect = findViewById(R.id.btn_iv_collect);
        btnTvCollect = findViewById(R.id.btn_tv_collect);
        btnOrder = findViewById(R.id.btn_tv_order);
        btnIvShare = findViewById(R.id.btn_iv_share);
        btnTvShare = findViewById(R.id.btn_tv_share);
        containerNoNetTop = findViewById(R.id.container_no_net_top);
        containerMobileNetTop = findViewById(R.id.container_mobile_net_top);
        containerVerNoNetBtm = findViewById(R.id.container_ver_no_net_bottom);
        btnVerNetRefresh = findViewById(R.id.btn_ver_net_refresh);
        btnNoNetBack = findViewById(R.id.btn_no_net_back);
        containerDevice = findViewById(R.id.container_device);
        btnBack = findViewById(R.id.btn_back);
        recyclerViewDevice = findViewById(R.id.recyclerView_device);
        netTitle = findViewById(R.id.net_title);
    }

    @Override
    protected void initListener() {
        // Applies the layout for the current requested orientation before any rotation happens;
        // onConfigurationChanged repeats this after each change.
        changeScreen();
        gestureDetector = new GestureDetector(getApplicationContext(), this);
        // Long press must be on for onLongPress to fire, and that callback is what stops the
        // controller toggle when the finger lifts.
        gestureDetector.setIsLongpressEnabled(true);
        mVideoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registers the surface callback so the holder reaches the binder as soon as both exist,
        // whichever comes first.
        mVideoView.getHolder().addCallback(mSurfaceCallback);

        // Touches on the video area go through topTouchListenr, which handles ACTION_UP itself and
        // then passes every event to gestureDetector.
        containerTop.setOnTouchListener(topTouchListenr);
        btnBack.setOnClickListener(this);
        btnIvShare.setOnClickListener(this);
        btnTvShare.setOnClickListener(this);
        btnDetails.setOnClickListener(this);
        tvDetails.setOnClickListener(this);
        btnAll.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        btnIvCollect.setOnClickListener(this);
        btnTvCollect.setOnClickListener(this);
        btnVerNetRefresh.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Loading stays visible until initUI or an error path hides it.
        showLoading();
        Bundle from = getIntent().getExtras();
        if (from != null) {
            productCode = from.getString("code", "");
            productName = from.getString("name", "");
        }
        if (!TextUtils.isEmpty(productName)) {
            // Shows the passed name on the controller before the details arrive.
            mediaController.updateName(productName);
        }
        if (TextUtils.isEmpty(productCode)) {
            showErrorView(VIEW_ERROR, "");
        } else {
            presenter.goDetailData(AppConstant.domainCode, AppConstant.serviceGroupCode, AppConstant.userCode, productCode);
        }
    }

    @Override
    public void setDetailData(DetailData bean) {
        // Stores the details and counts the episodes. The collect buttons stay disabled until the
        // favorite state is known, and the next step of the chain is the order price request.
        mDetailData = bean;
        productCode = bean.getProductCode();
        totalCount = bean.getProgramList().size();
        btnIvCollect.setEnabled(false);
        btnTvCollect.setEnabled(false);
        presenter.goOrderPriceList(AppConstant.comboCode, AppConstant.serviceGroupCode, productCode, AppConstant.userCode, AppConstant.hqhy_memberCode);
    }

    @Override
    public void setOrderPricingData(OrderPricesData bean) {
        mOrderPricesData = bean;
        orderState = bean.getIsOrder();
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            btnIvCollect.setEnabled(true);
            btnTvCollect.setEnabled(true);
            initUI(0);
        } else {
            presenter.goIsCollection(AppConstant.hqhy_memberCode, productCode);
            presenter.goPlayHistory(3, mDetailData.getSeriesCode(), 1, 2);
        }
    }

    @Override
    public void setPlayHistoryData(PlayHistorysData.PlayHitstorysBean bean) {
        int playPosition = 0;
        // Without a history entry, playback starts at episode 0 and playPoint keeps its current
        // value; otherwise the saved episode index and play point are used.
        if (bean != null) {
            playPosition = bean.getCoursePoint();
            // The play point arrives as a string and is parsed as a base-10 int.
            playPoint = Integer.parseInt(bean.getPlayPoint());
        }
        initUI(playPosition);
    }

    @Override
    public void setPlayHistory(PlayHistorysData.PlayHitstorysBean bean) {

    }

    @Override
    public void setRecommendData(List<DetailRecommendData.ListInfoBean> recommendList) {
        // Shows recommendations in a two-column grid. Item clicks come back through
        // ClickOverAllListener to clickItem, and the animator is removed so item changes appear
        // without animation.
        GridLayoutManager glm_recommend = new GridLayoutManager(this, 2);
        recyclerViewRecommend.setLayoutManager(glm_recommend);
        DetailRecommendAdapter recommendAdapter = new DetailRecommendAdapter(recommendList, this);
        recommendAdapter.setClickOverAllListener(this);
        recyclerViewRecommend.setItemAnimator(null);
        recyclerViewRecommend.setAdapter(recommendAdapter);
    }

    @Override
    public void setShareData(DetailPropagandaData bean) {
    }

    @Override
    public void setIsCollection(boolean isFavorite) {
        // Sets the stored favorite state, the button text and the selected look, enables the
        // buttons again and mirrors the state on the controller.
        collectState = isFavorite;
        if (collectState) {
            btnTvCollect.setText("\u5df2\u6536\u85cf");
            btnIvCollect.setSelected(true);
        } else {
            btnTvCollect.setText("\u6536\u85cf");
            btnIvCollect.setSelected(false);
        }
        btnIvCollect.setEnabled(true);
        btnTvCollect.setEnabled(true);
        mediaController.updateCollectState(isFavorite);
    }

    @Override
    public void setCollectionOrCancle(boolean isSuccess) {
        // Flips collectState from the value it had when the request was sent, updates both the
        // buttons and the controller, and stores the result as 1 or 0 in
        // AppConstant.isCurrentFavorite.
        collectState = !collectState;
        if (collectState) {
            btnTvCollect.setText("\u5df2\u6536\u85cf");
            btnIvCollect.setSelected(true);
        } else {
            btnTvCollect.setText("\u6536\u85cf");
            btnIvCollect.setSelected(false);
        }
        btnIvCollect.setEnabled(true);
        btnTvCollect.setEnabled(true);
        mediaController.updateCollectState(collectState);
        AppConstant.isCurrentFavorite = collectState ? 1 : 0;
    }

    @Override
    public void onError(ApiException e) {
        // Dispatches on the tag of the failed request. Detail and order-price failures end loading
        // and show either the no-network panels, when netState is 0, or the error view with the
        // error name and code. Favorite failures only enable the collect controls again, and other
        // tags are ignored.
        String tag = e.getErrorName();
        if (AppConstant.DETAIL_REQUEST_DATA.equals(tag)) {
            if (AppConstant.netState == 0) {
                hideLoading();
                containerNoNetTop.setVisibility(View.VISIBLE);
                containerVerNoNetBtm.setVisibility(View.VISIBLE);
            } else {
                hideLoading();
                showErrorView(VIEW_ERROR, e.getErrorName() + e.getErrorCode());
            }
        } else if (AppConstant.DETAIL_REQUEST_IS_FAVORITE.equals(tag) || AppConstant.DETAIL_REQUEST_COLLECT.equals(tag)) {
            btnIvCollect.setEnabled(true);
            btnTvCollect.setEnabled(true);
            mediaController.updateCollectEnable(true);
        } else if (AppConstant.ORDER_REQUEST_PRODUCT.equals(tag)) {
            if (AppConstant.netState == 0) {
                hideLoading();
                containerNoNetTop.setVisibility(View.VISIBLE);
                containerVerNoNetBtm.setVisibility(View.VISIBLE);
            } else {
                hideLoading();
                showErrorView(VIEW_ERROR, e.getErrorName() + e.getErrorCode());
            }
        }
    }


    /**
     * Needs mDetailData and mOrderPricesData to be set already. The program list is sent as a
     * Serializable extra with the start index and play point. Binding with BIND_AUTO_CREATE and
     * also starting the service makes it a started service that outlives the binding.
     */
    private void initUI(int playPosition) {
        Intent service = new Intent(this, PlayerService.class);
        service.putExtra("selectionData", (Serializable) mDetailData.getProgramList());
        service.putExtra("position", playPosition);
        service.putExtra("playPoint", playPoint);
        bindService(service, playConnection, Context.BIND_AUTO_CREATE);
        // Set right after binding so that onDestroy unbinds only when a bind was made.
        isServiceBound = true;
        startService(service);
        mediaController.initEnabled(true);

        // Rotation by device angle begins only once details exist; the listener also returns early
        // while mDetailData is null.
        initOrientationWatchdog();
        // Runs before the selection adapter is built so the adapter receives the final freeNum and
        // orderState.
        updateOrderState();
        tvMovieName.setText(mDetailData.getSeriesName());
        tvTeacherName.setText("\u4efb\u8bfe\u8001\u5e08 :  " + mDetailData.getActorDisplay());
        selectionManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerViewSelection.setLayoutManager(selectionManager);
        // The adapter gets the starting index to highlight, plus freeNum and orderState.
        selectionAdapter = new DetailSelectionAdapter(mDetailData.getProgramList(), playPosition, mClickSelectionListener, freeNum, orderState);
        recyclerViewSelection.setItemAnimator(null);
        recyclerViewSelection.setAdapter(selectionAdapter);

        containerScrollView.setVisibility(View.VISIBLE);
        containerDetailBottom.setVisibility(View.VISIBLE);
        presenter.goRecommendData(AppConstant.userCode, AppConstant.serviceGroupCode, "", productCode, "2", "1", 16, 1);
        hideLoading();
    }

    // Rotates the screen with the device unless a popup or the device list is shown
    private void initOrientationWatchdog() {
        // Disables any earlier listener, so a second call to initUI does not leave two listeners
        // running.
        if (orientationDetector != null) {
            orientationDetector.disable();
        }
        orientationDetector = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (isFinishing()) return;
                if (mDetailData == null) return;
                if (desPopupWindow != null && desPopupWindow.isShowing())
                    return;
                if (containerDevice.getVisibility() == View.VISIBLE)
                    return;
                if (verSelectionPopupWindow != null && verSelectionPopupWindow.isShowing())
                    return;
                if (horSelectionPopupWindow != null && horSelectionPopupWindow.isShowing())
                    return;
                if (mSharePopupWindow != null && mSharePopupWindow.isShowing())
                    return;
                if (mBigSharePopupWindow != null && mBigSharePopupWindow.isShowing())
                    return;
                // Saved before bucketing so that a change of bucket can be detected below.
                int preOrientation = orientation;
                // The device lies flat
                if (rotation == ORIENTATION_UNKNOWN) {
                    orientation = -1;
                    return;
                }
                // Buckets the angle. For example, 5 or 355 gives 0, 85 gives 90, 180 gives 180 and
                // 270 gives 270. An angle such as 45 or 120 matches no bucket, so orientation
                // keeps its previous value and nothing changes.
                if (rotation <= 350 && rotation >= 10) {
                    if (rotation <= 80 || rotation >= 100) {
                        if (rotation <= 170 || rotation >= 190) {
                            if (rotation > 260 && rotation < 280)
                                orientation = 270;
                        } else {
                            orientation = 180;
                        }
                    } else {
                        orientation = 90;
                    }
                } else {
                    orientation = 0;
                }
                // Respect the system auto-rotate setting
                int status;
                try {
                    // A value of 0 means system auto-rotate is off, so nothing is requested.
                    // orientation was already updated, so a later change is compared against the
                    // latest bucket.
                    status = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                    if (status == 0) return;
                } catch (Settings.SettingNotFoundException e1) {
                    e1.printStackTrace();
                }

                if (preOrientation != orientation) {
                    // 180 also maps to normal portrait, and both 90 and 270 map to the same
                    // landscape.
                    if ((orientation == 0 || orientation == 180)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (orientation == 270 || orientation == 90) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        };
        orientationDetector.enable();
    }

    private void updateOrderState() {
        // Not ordered: looks for the "free_program_number" attribute and parses it into freeNum,
        // leaving the order button enabled. Ordered and any other state each show a fixed label
        // with the disabled style and disable the button.
        if (orderState == 0) {
            List<OrderPricesData.ExtraAttributeListBean> extraAttributeList = mOrderPricesData.getExtraAttributeList();
            if (extraAttributeList != null) {
                for (int i = 0; i < extraAttributeList.size(); i++) {
                    OrderPricesData.ExtraAttributeListBean bean = extraAttributeList.get(i);
                    String extraKey = bean.getExtraKey();
                    if ("free_program_number".equals(extraKey)) {
                        String value = bean.getExtraValue();
                        // Returns at the first match, so a duplicate key later in the list is
                        // ignored.
                        freeNum = Integer.parseInt(value);
                        return;
                    }
                }
            }
        } else if (orderState == 1) {
            btnOrder.setText("\u5df2\u8ba2\u8d2d");
            btnOrder.setTextColor(getResources().getColor(R.color.color22));
            btnOrder.setBackgroundResource(R.drawable.bg_btn_radius60_disable);
            btnOrder.setEnabled(false);
        } else {
            btnOrder.setText("\u9650\u65f6\u514d\u8d39");
            btnOrder.setTextColor(getResources().getColor(R.color.color22));
            btnOrder.setBackgroundResource(R.drawable.bg_btn_radius60_disable);
            btnOrder.setEnabled(false);
        }
    }

    private void playTargetPosition(int newPosition) {
        // For example, with totalCount 5 a newPosition of 5 shows the end message on the
        // controller and changes nothing else. Otherwise the episode is highlighted, scrolled to
        // and recorded as current before the network and order checks.
        if (newPosition < totalCount) {
            selectionAdapter.updatePlayPosition(newPosition);
            // The first call jumps so the initial highlight is visible without a long animated
            // scroll.
            if (isFirstInit) {
                selectionManager.scrollToPosition(newPosition);
                isFirstInit = false;
            } else {
                // A fresh RecyclerView.State is passed because the layout manager's smooth scroll
                // takes one as an argument.
                selectionManager.smoothScrollToPosition(recyclerViewSelection, new RecyclerView.State(), newPosition);
            }
            currentPlayPosition = newPosition;
            // netState 0, which onError treats as no network, leaves the episode selected but not
            // opened.
            if (AppConstant.netState != 0) {
                // Episodes beyond the free ones need an order
                if (orderState == 0 && newPosition >= freeNum) {
                    // For example, with freeNum 3 the episodes 0 to 2 play, while 3 and later show
                    // the order prompt and release the player.
                    String content = "\u8be5\u8282\u76ee\u4e3a\u4ed8\u8d39\u8282\u76ee\uff5e \u8bf7\u5148\u8ba2\u8d2d\u540e\u89c2\u770b";
                    mediaController.showErrorView(content);
                    if (mIBinder != null) {
                        mIBinder.releasePlayer();
                    }
                } else {
                    DetailData.ProgramListBean bean = mDetailData.getProgramList().get(newPosition);
                    switch (currentThrowState) {
                        case 0:
                            // netState 1 shows the mobile-network notice, and the presenter is
                            // asked to hide it.
                            if (AppConstant.netState == 1) {
                                containerMobileNetTop.setVisibility(View.VISIBLE);
                                presenter.hideContainerMobileNet();
                            }
                            mediaController.updateName(bean.getProgramName());
                            mediaController.showHideBufferLoading(false);
                            if (mIBinder != null) {
                                mIBinder.openVideo(newPosition);
                            }
                            // The resume point from history applies only to the first episode; it
                            // is cleared once playTargetPosition opens an episode.
                            playPoint = 0;
                            break;
                    }
                }
            }
        } else {
            mediaController.showErrorView("\u64ad\u653e\u7ed3\u675f");
        }
    }

    @Override
    public void clickItem(String name, String code, int position) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) return;
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("name", name);
        doAction("OPEN_DETAIL", bundle);
        uploadHistory();
        finish();
    }

    @Override
    public void onClick(View v) {
        // One double-click guard covers every button routed here. The collect branch below repeats
        // the controller's clickCollect step for step.
        if (DoubleClickUtil.getInstance().isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.btn_ver_net_refresh:
                break;
            case R.id.btn_details:
            case R.id.tv_details:
                showDesPop();
                break;
            case R.id.btn_iv_collect:
            case R.id.btn_tv_collect:
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    ToastUtil.getInstance().showMiddleToast("\u8bf7\u5148\u767b\u5f55\u54e6\uff5e");
                    return;
                }
                btnIvCollect.setEnabled(false);
                btnTvCollect.setEnabled(false);
                mediaController.updateCollectEnable(false);
                boolean toCollection = !collectState;
                int favoriteState = toCollection ? 1 : 0;
                presenter.goCollectionOrCancle(AppConstant.hqhy_memberCode, AppConstant.comboCode, productCode, 0, favoriteState, AppConstant.serviceGroupCode, mDetailData.getPictureurl1(), mDetailData.getPictureurl3(), mDetailData.getSeriesName());
                break;
            case R.id.btn_iv_share:
            case R.id.btn_tv_share:
                showSharePop();
                break;
            case R.id.btn_all:
            case R.id.tv_all:
                showVerSelectionPop();
                break;
            case R.id.btn_tv_order:
                // Logged out: opens login and sets isToLogin so onResume reloads the prices.
                // Logged in: more than one package opens the package list, exactly one opens its
                // price page, and none shows a toast.
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("formWay", "detail");
                    doAction("OPEN_LOGIN", bundle);
                    isToLogin = true;
                } else {
                    // The order prices may not have arrived yet, in which case the tap does
                    // nothing.
                    if (mOrderPricesData == null || mOrderPricesData.getPackagePriceList() == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    List<OrderPricesData.PackagePriceListBean> list = mOrderPricesData.getPackagePriceList();
                    bundle.putString("seriesCode", "");
                    if (list.size() > 1) {
                        bundle.putSerializable("orderPackageData", (Serializable) list);
                        bundle.putString("productCode", productCode);
                        bundle.putString("isFromInto", "1");
                        bundle.putString("lastPage", "DET");
                        doAction("OPEN_ORDER_VIP", bundle);
                    } else if (list.size() == 1) {
                        bundle.putSerializable("orderPriceData", list.get(0));
                        bundle.putString("productCode", productCode);
                        bundle.putString("isFromInto", "1");
                        bundle.putString("lastPage", "DET");
                        doAction("OPEN_ORDER_PRICE", bundle);
                    } else {
                        ToastUtil.getInstance().showMiddleToast("\u6682\u65e0\u76f8\u5e94\u7684\u8ba2\u8d2d\u4ea7\u54c1!");
                    }
                }
                break;
            case R.id.btn_back:
                // Closing the device panel resumes playback only when currentThrowState is 0.
                if (currentThrowState == 0) {
                    setPlayState(true);
                }
                containerDevice.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEvent(DeatailPlayEvent event) {
        switch (event.msgType) {
            case 1: // prepared
                // Attaches the current surface on prepare; if the surface does not exist yet,
                // surfaceCreated supplies it later.
                mIBinder.setDisPlay(mSurfaceHolder);
                mediaController.showHideCoverView(false);
                mediaController.showHideCoverBg(false);
                break;
            case 2: { // info: buffering start or end
                int what = event.what;
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mediaController.showHideBufferLoading(true);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mediaController.showHideBufferLoading(false);
                }
                break;
            }
            case 3: // completed, continue with the next episode
                // After the last episode this index equals totalCount, so playTargetPosition shows
                // the end message.
                playTargetPosition(currentPlayPosition + 1);
                break;
            case 4: { // error
                int what = event.what;
                // The player's error code is added in parentheses to the message.
                String message = "\u89c6\u9891\u89e3\u6790\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5(" + what + ")";
                mediaController.showErrorView(message);
                break;
            }
        }
    }

    private void switchHorizontalVertical() {
        // Reads the actual configuration and requests the opposite orientation; an undefined
        // orientation requests nothing. The layout follows when onConfigurationChanged calls
        // changeScreen.
        int ori = getResources().getConfiguration().orientation;
        switch (ori) {
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeScreen();
    }

    private void changeScreen() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerTop.getLayoutParams();
        // Uses the requested orientation, not the configuration. Before any request it is
        // unspecified, so neither case runs and the layout keeps its XML size.
        int ori = getRequestedOrientation();
        switch (ori) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                // Small-screen popups are closed on entering landscape; the landscape share popup
                // is BigSharePopupWindow.
                if (mSharePopupWindow != null && mSharePopupWindow.isShowing()) {
                    mSharePopupWindow.dismiss();
                }
                if (desPopupWindow != null && desPopupWindow.isShowing()) {
                    desPopupWindow.dismiss();
                }
                isLandScape = true;
                setFullscreen(false);
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                containerTop.setPadding(0, 0, 0, 0);
                containerTop.setLayoutParams(params);
                mediaController.changeScreen(true);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                isLandScape = false;
                setFullscreen(true);
                transparentStatusBar();
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // The portrait height includes the status bar because the content is padded by the
                // status bar height below. For example, density 3.0 and a status bar of 72 px give
                // 609.99 + 72, which the cast truncates to 681 px.
                params.height = (int) (203.33 * mDensity + AppConstant.statusBarHeight);
                containerTop.setPadding(0, AppConstant.statusBarHeight, 0, 0);
                containerTop.setLayoutParams(params);
                mediaController.changeScreen(false);
                break;
            default:
                break;
        }
    }

    public void showDesPop() {
        // Built once with the scroll view's height at the first call and the detail texts, then
        // reused, so later calls show the same height and text.
        if (desPopupWindow == null) {
            desPopupWindow = new DetailDesPopupWindow(this, containerScrollView.getHeight(), mDetailData.getSeriesName(), mDetailData.getActorDisplay(), mDetailData.getDescription());
            desPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            desPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        desPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showVerSelectionPop() {
        // Pauses playback before showing; the dismiss listener resumes it, also after an episode
        // click dismisses the popup.
        setPlayState(false);
        if (verSelectionPopupWindow == null) {
            verSelectionPopupWindow = new DetailVerSelectionPopupWindow(this, mDetailData.getProgramList(), mClickSelectionListener);
            verSelectionPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            verSelectionPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Resume playback when the popup closes
            verSelectionPopupWindow.setOnDismissListener(() -> setPlayState(true));
        }
        // Refreshes the highlight each time the popup opens, since it is reused.
        verSelectionPopupWindow.updateCurrentPlayPosition(currentPlayPosition);
        verSelectionPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showHorSelectionPop() {
        if (horSelectionPopupWindow == null) {
            // Built at full screen width without clipping and shown from the right edge; unlike
            // the portrait popup, it does not pause playback.
            horSelectionPopupWindow = new DetailHorSelectionPopupWindow(this, ScreenUtil.getScreenWidth(this), mDetailData.getProgramList(), mClickSelectionListener);
            horSelectionPopupWindow.setClippingEnabled(false);
        }
        horSelectionPopupWindow.updateCurrentPlayPosition(currentPlayPosition);
        horSelectionPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
    }

    public void showSharePop() {
        // Sharing requires login. The popup is anchored to the bottom bar and shares shareListener
        // with the landscape popup.
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            ToastUtil.getInstance().showMiddleToast("\u8bf7\u5148\u767b\u5f55\u54e6\uff5e");
            return;
        }
        if (mSharePopupWindow == null) {
            mSharePopupWindow = new SharePopupWindow(this);
            mSharePopupWindow.setShareListener(shareListener);
            mSharePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mSharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        mSharePopupWindow.showAtLocation(containerDetailBottom, Gravity.BOTTOM, 0, 0);
    }

    public void showBigSharePop() {
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            ToastUtil.getInstance().showMiddleToast("\u8bf7\u5148\u767b\u5f55\u54e6\uff5e");
            return;
        }
        if (mBigSharePopupWindow == null) {
            mBigSharePopupWindow = new BigSharePopupWindow(this);
            mBigSharePopupWindow.setShareListener(shareListener);
            mBigSharePopupWindow.setClippingEnabled(false);
        }
        // Landscape version, shown over the whole window from the bottom.
        mBigSharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    ShareListener shareListener = new ShareListener() {
        // Chat and timeline sharing differ only in the WeChat scene passed; closing either share
        // popup resumes playback once the service is bound.
        @Override
        public void shareWx() {
            shareWebPage(SendMessageToWX.Req.WXSceneSession);
        }

        @Override
        public void shareFriends() {
            shareWebPage(SendMessageToWX.Req.WXSceneTimeline);
        }

        @Override
        public void dismiss() {
            if (mIBinder != null) {
                setPlayState(true);
            }
        }
    };

    // Shares the download page to a chat or to the timeline
    private void shareWebPage(int scene) {
        // The API object is created and registered again on every share.
        api = WXAPIFactory.createWXAPI(this, AppConstant.WX_APPID, true);
        api.registerApp(AppConstant.WX_APPID);
        if (api.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "https://download.example/download/index.html";
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "\u4e0b\u8f7dAPP\u5373\u4eabAcmeK12\u5168\u79d1\u8bfe\u7a0b\u65e9\u9e1f\u4ef7\u4f18\u60e0\uff01";
            msg.description = "Acme\u6559\u80b2\uff0c\u4e0e\u4f60\u540c\u884c\u4f34\u4f60\u6210\u957f";
            // The thumbnail is decoded from an app drawable each time.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_logo);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction string is sent with the request and returned in the SDK's response.
            req.transaction = "webpage";
            req.message = msg;
            req.scene = scene;
            api.sendReq(req);
        } else {
            ToastUtil.getInstance().showMiddleToast("\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1");
        }
    }

    private void setPlayState(boolean isPlay) {
        // Does nothing before the service connects. Otherwise it starts or pauses the player and
        // sets the controller's pause background to match, true while playing.
        if (mIBinder != null) {
            if (isPlay) {
                mIBinder.start();
                if (mediaController != null) {
                    mediaController.togglePauseBg(true);
                }
            } else {
                mIBinder.pause();
                if (mediaController != null) {
                    mediaController.togglePauseBg(false);
                }
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture so the detector delivers the scroll events that
        // follow.
        isFirstScroll = true;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    // A mostly horizontal drag seeks the video
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Works only while the player is in a playback state and currentThrowState is 0. The first
        // event of a drag enters seek mode when horizontal movement is at least vertical;
        // otherwise the whole drag is ignored. A positive distanceX means the finger moved left
        // and gives changeSeekBarText(false), a negative one gives true. Events under 0.4 dp
        // change nothing.
        if (mIBinder != null && mIBinder.isInPlaybackState() && currentThrowState == 0) {
            if (isFirstScroll) {
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    mediaController.showHideMidLayout(true);
                    scrollFlag = 1;
                }
            }
            if (scrollFlag == 1) {
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    if (distanceX >= ScreenUtil.dip2px(this, STEP_PROGRESS)) {
                        mediaController.changeSeekBarText(false);
                    } else if (distanceX <= -ScreenUtil.dip2px(this, STEP_PROGRESS)) {
                        mediaController.changeSeekBarText(true);
                    }
                }
            }
            // Cleared after the first event so later events of the same drag cannot switch it into
            // seek mode.
            isFirstScroll = false;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        isLongPress = true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private View.OnTouchListener topTouchListenr = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On lift, a seek hides the middle layout; a plain tap that was not a long press
            // toggles the controller. Both flags are reset before the event reaches the detector.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (scrollFlag == 1) {
                    mediaController.showHideMidLayout(false);
                } else if (scrollFlag == 0 && !isLongPress) {
                    mediaController.toggleControllerVisiblity();
                }
                isLongPress = false;
                scrollFlag = 0;
            }
            return gestureDetector.onTouchEvent(event);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so player events arrive only while the
        // screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses on leaving the foreground. The extra togglePauseBg also sets the paused look when
        // no binder is connected.
        setPlayState(false);
        mediaController.togglePauseBg(false);
        Log.d(TAG, "onPause: ");

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        // Resumes only when the player is in a playback state. In landscape it applies fullscreen
        // again and converts density with AutoSize on a 640 width. It then either reloads prices
        // after a login or applies an order made on another screen.
        super.onResume();
        if (mIBinder != null && mIBinder.isInPlaybackState()) {
            setPlayState(true);
        }
        if (isLandScape) {
            setFullscreen(false);
            AutoSizeCompat.autoConvertDensity(super.getResources(), 640, true);
        }
        if (currentPlayPosition > -1) {
            if (isToLogin && !TextUtils.isEmpty(AppConstant.hqhy_token)) {
                isToLogin = false;
                showLoading();
                presenter.goOrderPriceList(AppConstant.comboCode, AppConstant.serviceGroupCode, productCode, AppConstant.userCode, AppConstant.hqhy_memberCode);
            } else if (AppConstant.isOrderFlag && orderState == 0) {
                // An order was just completed
                orderState = 1;
                updateOrderState();
                if (mDetailData != null) {
                    // Replays the current episode, which now passes the paid-episode check because
                    // orderState is 1.
                    playTargetPosition(currentPlayPosition);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, unbinds only when bound, ends the native profiler started in
        // initView and stops the orientation listener.
        super.onDestroy();
        if (mIBinder != null) {
            mIBinder.releasePlayer();
        }
        if (isServiceBound) {
            unbindService(playConnection);
            isServiceBound = false;
        }
        tv.danmaku.ijk.media.player.IjkMediaPlayer.native_profileEnd();
        if (orientationDetector != null) {
            orientationDetector.disable();
            orientationDetector = null;
        }
    }

    private void uploadHistory() {
        // Sent only when logged in and when details and the binder exist. Progress is (index + 1)
        // / totalCount; for example, index 2 of 8 episodes gives 3 / 8 = 0.375. The player's
        // current position goes as a string, with the episode index and count.
        if (!TextUtils.isEmpty(AppConstant.hqhy_token)) {
            if (mDetailData != null && currentPlayPosition >= 0 && mIBinder != null) {
                int currentPosition = currentPlayPosition + 1;
                float playProgress = (float) currentPosition / totalCount;
                DetailData.ProgramListBean bean = mDetailData.getProgramList().get(currentPlayPosition);
                presenter.goAddPlayHistoryInfoByMember(mDetailData.getSeriesName(), mDetailData.getSeriesCode(), bean.getProgramCode(), bean.getProgramName(), productCode, mIBinder.getCurrentPosition() + "", currentPlayPosition, playProgress, mDetailData.getPictureurl1(), mDetailData.getPictureurl3(), totalCount + "");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isLandScape) {
                if (mBigSharePopupWindow != null && mBigSharePopupWindow.isShowing()) {
                    mBigSharePopupWindow.dismiss();
                }
                switchHorizontalVertical();
                return true;
            } else {
                if (mSharePopupWindow != null && mSharePopupWindow.isShowing()) {
                    mSharePopupWindow.dismiss();
                    return true;
                }
                if (containerDevice.getVisibility() == View.VISIBLE) {
                    containerDevice.setVisibility(View.GONE);
                    return true;
                }
                uploadHistory();
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void hideContainerMobileNet() {
    }

    @Override
    public void stopBrowse() {
    }

}
