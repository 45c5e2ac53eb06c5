/*
 * Shows one course series: it plays the chosen episode in an embedded video view, lists episodes
 * and recommendations, and handles favourites, ordering, WeChat sharing and casting to a Lelink
 * receiver. Server data arrives through DetailContract callbacks in a chain. initData requests
 * details, setDetailData requests share and price data, and setOrderPricingData requests play
 * history (plus collection state when logged in). setPlayHistory then calls initUI, which builds
 * the episode strip and starts playback. Episode changes go through playTargetPosition, which
 * reads shared state such as orderState, freeNum, throwState, playPoint and lastPosition. Casting
 * SDK callbacks are posted to mUiHandler, which moves throwState and redraws the player's cast
 * overlay through toggleThrowLayout.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.DetailRecommendAdapter;
import cn.melsaza.guttv.edu.adapter.DetailSelectionAdapter;
import cn.melsaza.guttv.edu.adapter.ThrowDeviceListAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.DeatailMsgData;
import cn.melsaza.guttv.edu.entity.DetailData;
import cn.melsaza.guttv.edu.entity.DetailPropagandaData;
import cn.melsaza.guttv.edu.entity.DetailRecommendData;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.entity.PlayHistorysData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickCotrollerListener;
import cn.melsaza.guttv.edu.listener.ClickOverAllListener;
import cn.melsaza.guttv.edu.listener.ClickSelectionListener;
import cn.melsaza.guttv.edu.listener.ClickThrowListener;
import cn.melsaza.guttv.edu.listener.ShareListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.DetailContract;
import cn.melsaza.guttv.edu.mvp.model.DetailModel;
import cn.melsaza.guttv.edu.mvp.presenter.DetailPresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.LogUtil;
import cn.melsaza.guttv.edu.utils.PlayUrlUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.ScreenUtil;
import cn.melsaza.guttv.edu.utils.ToastUtil;
import cn.melsaza.guttv.edu.widget.BigSharePopupWindow;
import cn.melsaza.guttv.edu.widget.DetailDesPopupWindow;
import cn.melsaza.guttv.edu.widget.DetailHorSelectionPopupWindow;
import cn.melsaza.guttv.edu.widget.DetailVerSelectionPopupWindow;
import cn.melsaza.guttv.edu.widget.SharePopupWindow;
import cn.melsaza.guttv.edu.widget.manager.CenterLayoutManager;
import cn.melsaza.guttv.edu.widget.media.GuttvVideoView;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvBufferingUpdateListener;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvCompletionListener;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvErrorListener;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvInfoListener;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvPlayStateListener;
import cn.melsaza.guttv.edu.widget.media.listener.GuttvPreparedListener;

import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Serves as the DetailContract view, as the click handler for its own buttons, and as the
 * ClickOverAllListener for recommendation items. The presenter is created in initPresenter, and
 * each server result returns through one of the set... callbacks or through onError.
 */
public class DetailActivity extends BaseActivity<DetailContract.Presenter> implements DetailContract.View, View.OnClickListener, ClickOverAllListener {

    // 画面
    private RelativeLayout mRootView;
    /**
     * Owns local playback; initListener attaches its listeners. It is released in onDestroy, when
     * the network drops, and when an episode needs an order.
     */
    private GuttvVideoView mVideoView;
    private ScrollView containerScrollView;
    private TextView tvMovieName;
    private ImageView btnDetails;
    private TextView tvDetails;
    private TextView tvTeacherName;
    private ImageView btnAll;
    private TextView tvAll;
    private RecyclerView recyclerViewSelection;
    private RecyclerView recyclerViewRecommend;
    private RelativeLayout containerNoNetTop;
    private RelativeLayout containerMobileNetTop;
    private LinearLayout containerVerNoNetBtm;
    private TextView btnVerNetRefresh;
    private ImageView btnNoNetBack;
    private RelativeLayout containerDetailBottom;
    private ImageView btnIvCollect;
    private TextView btnTvCollect;
    private TextView btnOrder;
    private ImageView btnIvShare;
    private TextView btnTvShare;
    private LinearLayout containerDevice;
    private ImageView btnBack;
    private RecyclerView recyclerViewDevice;
    private TextView netTitle;


    // 工具类
    private String TAG = "DetailActivity";
    /**
     * Replaced in initView by the real display density. Multiplied by 203.33 to get the portrait
     * player height in pixels.
     */
    private float mDensity = 1.0f;

    // 参数
    private String path = "http://vfile.video.example/2017/1513/5189/6535/151351896535.ssm/151351896535.m3u8";
    /**
     * Code sent with the detail, price, favourite and recommendation requests. initData replaces
     * it with programCode when one was passed, and setDetailData replaces it with the product code
     * from the server.
     */
    private String productCode = "";
    private String programCode = "";
    private String productName = "";
    /**
     * Resume offset for the next local start, in the units of mVideoView.getCurrentPosition. It is
     * set from play history, from the position saved when the network drops, or from the cast
     * position when casting ends. playTargetPosition uses it once and then resets it to 0.
     */
    private int playPoint = 0;
    /**
     * Index in the program list of the current episode. Next-episode, completion, resume after
     * order and history upload all work from it.
     */
    private int currentPlayPosition = 0;
    /**
     * Episode count, taken from the program list size in setDetailData. A position equal to it or
     * beyond it makes playTargetPosition show the end message instead of playing.
     */
    private int totalCount = 0;
    private int orderState = 2; // 0未订购 1已订购 2不需要订购
    /**
     * Number of leading episodes that play without an order. updateOrderState reads it from the
     * free_program_number attribute when orderState is 0. For example, freeNum 2 lets positions 0
     * and 1 play and gates position 2. While it stays -1, every position satisfies position >=
     * freeNum.
     */
    private int freeNum = -1;
    private boolean collectState = false;
    /**
     * Set when the order button sends the user to login. If a token exists when the page comes
     * back, onResume reloads prices. setOrderPricingData or an order request error clears the
     * flag.
     */
    private boolean isToLogin = false;
    /**
     * Becomes true on the first cast start, so MSG_PLAY_STARE switches the overlay to state 2 only
     * once per connection. Exiting the cast and the order gate in playTargetPosition clear it.
     */
    private boolean throwSuccess = false;
    /**
     * Makes the first positioning of the episode strip jump; later changes scroll smoothly.
     */
    private boolean isFirstInit = true;
    /**
     * Set when the details or order request fails while a network exists. onDetailEvent then
     * ignores network events, so a reconnect does not re-request over the error view.
     */
    private boolean isRequestError = false;
    private boolean isLandScape = false;
    /**
     * Last bucketed sensor angle: 0, 90, 180, 270 or ORIENTATION_UNKNOWN. The sensor listener
     * requests a rotation only when the bucket changes.
     */
    private int mOrientation = 0;
    /**
     * Offset saved by onPause while playing. When it is non-zero, playTargetPosition prefers it
     * over playPoint, then clears both.
     */
    private int lastPosition = 0;
    /**
     * Cast state, following the code comments and handlers: 0 local playback, 1 connecting, 2
     * casting started, 3 after a disconnect or a network loss while casting, 4 after a cast player
     * error. toggleThrowLayout shows the cast overlay for any non-zero value.
     */
    private int throwState = 0;
    /**
     * Last cast position, as the reported value times 1000 in MSG_UPDATE_PROGRESS. When the user
     * exits casting it becomes playPoint, so local playback resumes near where the receiver was.
     */
    private int currentThrowPlayPosition = 0;
    /**
     * Set by the prepared callback. ReportUtil.PlayEnd is sent only while it is true, so an end
     * report follows a started play; most of those paths then clear it.
     */
    private boolean isStartPlay = false;
    /**
     * Name of the calling page. uploadHistory reports it as the target of a BACK click when it is
     * not empty.
     */
    private String lastPage;

    // 数据
    private DetailData mDetailData;
    private DetailPropagandaData mDetailPropagandaData;
    /**
     * Price data from the server. setOrderPricingData may prepend a single-course package, and the
     * order button picks its target page by the number of packages.
     */
    private OrderPricesData mOrderPricesData;

    // adapter
    private DetailSelectionAdapter selectionAdapter;
    /**
     * Kept so playTargetPosition and clickSelection can scroll the episode strip. It is null until
     * initUI runs.
     */
    private CenterLayoutManager selectionManager;

    // 悬浮框
    private SharePopupWindow mSharePopupWindow;
    private BigSharePopupWindow mBigSharePopupWindow;
    /**
     * The popups are created the first time they are shown and reused afterwards. The sensor
     * listener does not rotate the screen while any of them is showing.
     */
    private DetailDesPopupWindow desPopupWindow;
    private DetailVerSelectionPopupWindow verSelectionPopupWindow;
    private DetailHorSelectionPopupWindow horSelectionPopupWindow;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this view and a fresh model, and all server requests below go through
        // it.
        presenter = new DetailPresenter(this, new DetailModel());
    }

    @Override
    protected void initView() {
        // Loads the ijk native libraries before the video view creates a player. The profile
        // started here is ended in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayerhqhyedu.so");
        // 沉浸式状态栏
        transparentStatusBar();
        // 获取屏幕密度
        mDensity = getResources().getDisplayMetrics().density;
        mRootView = findViewById(R.id.root);
        mVideoView = findViewById(R.id.videoView);
        containerScrollView = findViewById(R.id.container_scrollView);
        tvMovieName = findViewById(R.id.tv_movie_name);
        btnDetails = findViewById(R.id.btn_details);
        tvDetails = findViewById(R.id.tv_details);
        tvTeacherName = findViewById(R.id.tv_teacher_name);
        btnAll = findViewById(R.id.btn_all);
        tvAll = findViewById(R.id.tv_all);
        recyclerViewSelection = findViewById(R.id.recyclerView_selection);
        recyclerViewRecommend = findViewById(R.id.recyclerView_recommend);
        containerNoNetTop = findViewById(R.id.container_no_net_top);
        containerMobileNetTop = findViewById(R.id.container_mobile_net_top);
        containerVerNoNetBtm = findViewById(R.id.container_ver_no_net_bottom);
        btnVerNetRefresh = findViewById(R.id.btn_ver_net_refresh);
        btnNoNetBack = findViewById(R.id.btn_no_net_back);
        containerDetailBottom = findViewById(R.id.container_detail_bottom);
        btnIvCollect = findViewById(R.id.btn_iv_collect);
        btnTvCollect = findViewById(R.id.btn_tv_collect);
        btnOrder = findViewById(R.id.btn_tv_order);
        btnIvShare = findViewById(R.id.btn_iv_share);
        btnTvShare = findViewById(R.id.btn_tv_share);
        containerDevice = findViewById(R.id.container_device);
        btnBack = findViewById(R.id.btn_back);
        recyclerViewDevice = findViewById(R.id.recyclerView_device);
        netTitle = findViewById(R.id.net_title);
        // 默认竖屏
        mVideoView.setDensity(mDensity);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Portrait height is 203.33 dp converted with the density, plus the status bar height. For
        // example, density 3.0 and a 72 px status bar give 609.99 + 72 = 681.99, truncated to 681.
        // onConfigurationChanged uses the same formula when returning to portrait.
        params.height = (int) (mDensity * 203.33 + (double) AppConstant.statusBarHeight);
        // The second argument is false for the portrait layout; onConfigurationChanged passes true
        // for landscape.
        mVideoView.setLayoutParams(params, false);
    }

    @Override
    protected void initListener() {
        // Icon and text pairs share one id-based switch in onClick, so each pair behaves as one
        // button.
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
        // Controller clicks, pause and resume reports, prepared, buffering, completion and error
        // callbacks all come back through the anonymous listeners declared near the end of the
        // class.
        mVideoView.setClickCotrollerListener(mClickCotrollerListener);
        mVideoView.setMediaPlayStateListener(mGuttvPlayStateListener);
        mVideoView.setPreparedListener(mGuttvPreparedListener);
        mVideoView.setInfoListener(mGuttvInfoListener);
        mVideoView.setCompletionListener(mGuttvCompletionListener);
        mVideoView.setErrorListener(mGuttvErrorListener);
        mVideoView.setBufferingUpdateListener(mGuttvBufferingUpdateListener);
        // 初始化投屏sdk监听
        initLelinkSourceSDK();
    }

    @Override
    protected void initData() {
        // 注册微信分享
        api = WXAPIFactory.createWXAPI(DetailActivity.this, AppConstant.WX_APPID, true);
        // The WeChat API object must exist before shareWebPage runs, because that method checks
        // installation through it.
        api.registerApp(AppConstant.WX_APPID);
        // 埋点 前
        ReportUtil.getInstance().Open("DET", "");
        // 显示加载框
        showLoading();
        // 清空标识
        AppConstant.isOrderFlag = false;
        // 获取传值
        Bundle bundle = getIntent().getExtras();
        // Without extras every code stays empty, which leads to the error view below.
        if (bundle != null) {
            lastPage = bundle.getString("lastPage", "");
            productCode = bundle.getString("code", "");
            productName = bundle.getString("name", "");
            programCode = bundle.getString("programCode", "");
        }
        // 优先计算code和pcode
        if (!TextUtils.isEmpty(programCode)) {
            // A program code, when given, replaces the series code for the details request.
            productCode = programCode;
        }
        // 如果有code和name 保存name
        if (!TextUtils.isEmpty(productName)) {
            mVideoView.setMovieName(productName);
        }
        // 如果没有code 展示错误
        if (TextUtils.isEmpty(productCode)) {
            // With no code there is nothing to request, so the page shows the error view and the
            // callback chain never starts.
            showErrorView(VIEW_ERROR, "");
            return;
        }
        // 获取详情数据
        presenter.goDetailData(AppConstant.domainCode, AppConstant.serviceGroupCode,
                AppConstant.userCode, productCode);
    }

    @Override
    public void setShareData(DetailPropagandaData detailPropagandaData) {
        // Kept for shareWebPage. Until it arrives, a share attempt shows the failure toast instead
        // of sending.
        mDetailPropagandaData = detailPropagandaData;
    }

    @Override
    public void setDetailData(DetailData detailData) {
        mDetailData = detailData;
        // The server's product code replaces the passed one, so the price, favourite and
        // recommendation requests use it.
        productCode = mDetailData.getProductCode();
        // This fixes the range of valid episode positions for playTargetPosition and clickNext.
        totalCount = mDetailData.getProgramList().size();
        // 先设置收藏不可操作, 等待响应之后才可点击
        btnIvCollect.setEnabled(false);
        // The favourite buttons stay disabled until setIsCollection, setOrderPricingData for a
        // logged-out user, or a favourite error enables them again.
        btnTvCollect.setEnabled(false);
        // 获取分享数据
        presenter.goDetailPropaganda("SERIES_DETAIL_SHARE");
        // 获取订购数据
        presenter.goOrderPriceList(AppConstant.comboCode, AppConstant.serviceGroupCode, productCode,
                AppConstant.userCode, AppConstant.hqhy_memberCode);
    }

    @Override
    public void setOrderPricingData(OrderPricesData data) {
        // 保存订购数据
        mOrderPricesData = data;
        // When the price info names a policy, the single course becomes its own package with one
        // pricing entry built from that info. The package is inserted first, so it heads the list
        // the order pages receive.
        if (mOrderPricesData.getProductPriceInfo() != null && mOrderPricesData.getProductPriceInfo().getPolicyName() != null){
            OrderPricesData.ProductPriceInfoBean product = mOrderPricesData.getProductPriceInfo();
            // The package code is the course's product code, and the empty images leave artwork to
            // whatever the order page shows by default.
            OrderPricesData.PackagePriceListBean packagePriceListBean = new OrderPricesData.PackagePriceListBean();
            packagePriceListBean.setPackageCode(productCode);
            packagePriceListBean.setPackageName("单点课程");
            packagePriceListBean.setBackgroundImage("");
            packagePriceListBean.setProspectImage("");
            packagePriceListBean.setSingle(true);

            OrderPricesData.PackagePriceListBean.PricingListBean pricingListBean = new OrderPricesData.PackagePriceListBean.PricingListBean();
            pricingListBean.setSingle(true);
            pricingListBean.setDiscountPrice(product.getDiscountPrice());
            // Empty policy codes and names are stored as empty strings, so null never reaches the
            // pricing bean.
            pricingListBean.setPolicyCode(TextUtils.isEmpty(product.getPolicyCode())?"":product.getPolicyCode());
            pricingListBean.setPolicyName(TextUtils.isEmpty(product.getPolicyName())?"":product.getPolicyName());
            pricingListBean.setChargeType2(product.getChargeType2());
            pricingListBean.setDuration(product.getDuration());
            pricingListBean.setPrice(product.getPrice());
            pricingListBean.setIsDiscount(product.getIsDiscount());

            List<OrderPricesData.PackagePriceListBean.PricingListBean> pricingListBeans = new ArrayList<>();
            pricingListBeans.add(pricingListBean);
            packagePriceListBean.setPricingList(pricingListBeans);

            // When the server sent no package list, an empty one is created so the single-course
            // package can still be added.
            if (mOrderPricesData.getPackagePriceList()==null){
                mOrderPricesData.setPackagePriceList(new ArrayList<>());
            }
            // Index 0 puts the single course ahead of the server packages. With one server package
            // the list holds two, so the order button opens the VIP page rather than the price
            // page.
            mOrderPricesData.getPackagePriceList().add(0,packagePriceListBean);
        }
        // 登录之后的刷新订购数据
        if (isToLogin) {
            // The login round trip has finished, so onResume must not reload prices again.
            isToLogin = false;
        }
        // 更新订购状态
        orderState = data.getIsOrder();
        // 如果未登录
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            // 未登录收藏按钮可点击
            btnIvCollect.setEnabled(true);
            // A logged-out user gets enabled favourite buttons without a collection request;
            // clicking them only shows the login toast.
            btnTvCollect.setEnabled(true);
            // 根据是否区分单片订购获取播放历史
            presenter.getPlayHistoryData(null, mDetailData, programCode);
        } else {
            // 如果已登录,获取播放历史和收藏状态
            presenter.goIsCollection(AppConstant.hqhy_memberCode, productCode);
            // When logged in, collection state arrives in setIsCollection, and the history record
            // arrives in setPlayHistoryData, which passes it back to the presenter.
            presenter.goPlayHistory(3, mDetailData.getSeriesCode(), 1, 2);
        }
    }

    /**
     * Hands the record back to the presenter together with the details and the program code. The
     * presenter decides the starting point and answers through setPlayHistory.
     */
    @Override
    public void setPlayHistoryData(PlayHistorysData.PlayHitstorysBean record) {
        // 根据是否产品区分订购获取播放历史
        presenter.getPlayHistoryData(record, mDetailData, programCode);
    }

    @Override
    public void setPlayHistory(PlayHistorysData.PlayHitstorysBean playHitstorysBean) {
        int playPosition = 0;
        // Without a record, playback starts at episode 0 from the beginning. Otherwise coursePoint
        // selects the episode, and playPoint is parsed from text, so a non-numeric value throws
        // NumberFormatException.
        if (playHitstorysBean != null) {
            playPosition = playHitstorysBean.getCoursePoint();
            playPoint = Integer.parseInt(playHitstorysBean.getPlayPoint());
        }
        // 初始化
        initUI(playPosition);
    }

    @Override
    public void setRecommendData(List<DetailRecommendData.ListInfoBean> listInfoBeans) {
        // 设置列表
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // Recommendations use a two-column grid. Clicks come back through clickItem, which opens
        // another detail page.
        recyclerViewRecommend.setLayoutManager(manager);
        DetailRecommendAdapter recommendAdapter = new DetailRecommendAdapter(listInfoBeans, this);
        recommendAdapter.setClickOverAllListener(this);
        recyclerViewRecommend.setItemAnimator(null);
        recyclerViewRecommend.setAdapter(recommendAdapter);
    }

    @Override
    public void setIsCollection(boolean isCollection) {
        // This is the server's state. It updates both buttons and the player's own favourite
        // control, then re-enables the buttons disabled in setDetailData.
        collectState = isCollection;
        // true已收藏
        if (collectState) {
            btnTvCollect.setText("已收藏");
            btnIvCollect.setSelected(true);
        }
        // false未收藏
        else {
            btnTvCollect.setText("收藏");
            btnIvCollect.setSelected(false);
        }
        // 收藏可点击
        btnIvCollect.setEnabled(true);
        btnTvCollect.setEnabled(true);
        mVideoView.updateCollectState(collectState);
    }

    @Override
    public void setCollectionOrCancle(boolean isSuccess) {
        // Flips the local flag that the click handlers used to choose the operation code, then
        // mirrors it on the buttons and the player. The result is published to
        // AppConstant.isCurrentFavorite as 1 or 0.
        collectState = !collectState;
        // true已收藏
        if (collectState) {
            btnTvCollect.setText("已收藏");
            btnIvCollect.setSelected(true);
        }
        // false未收藏
        else {
            btnTvCollect.setText("收藏");
            btnIvCollect.setSelected(false);
        }
        // 收藏可点击
        btnIvCollect.setEnabled(true);
        btnTvCollect.setEnabled(true);
        mVideoView.updateCollectState(collectState);
        AppConstant.isCurrentFavorite = collectState ? 1 : 0;
    }

    @Override
    public void onError(ApiException exception) {
        // The error name identifies which request failed. Failures from other requests are ignored
        // here.
        String errorName = exception.getErrorName();
        // 详情接口
        if (AppConstant.DETAIL_REQUEST_DATA.equals(errorName)) {
            // With no network, the offline banners replace the error view, so a later network
            // event or the refresh button can reload the page.
            if (AppConstant.netState == 0) {
                hideLoading();
                containerNoNetTop.setVisibility(View.VISIBLE);
                containerVerNoNetBtm.setVisibility(View.VISIBLE);
            } else {
                isRequestError = true;
                hideLoading();
                showErrorView(VIEW_ERROR, exception.getErrorName() + exception.getErrorCode());
            }
        }
        // 收藏
        else if (AppConstant.DETAIL_REQUEST_IS_FAVORITE.equals(errorName) || AppConstant.DETAIL_REQUEST_COLLECT.equals(errorName)) {
            // A failed favourite request only re-enables the controls; the displayed state stays
            // as it was.
            btnIvCollect.setEnabled(true);
            btnTvCollect.setEnabled(true);
            mVideoView.updateCollectEnable(true);
        }
        // 订购
        else if (AppConstant.ORDER_REQUEST_PRODUCT.equals(errorName)) {
            // A failed price load also ends any login round trip and is handled like a failed
            // details load.
            isToLogin = false;
            if (AppConstant.netState == 0) {
                hideLoading();
                containerNoNetTop.setVisibility(View.VISIBLE);
                containerVerNoNetBtm.setVisibility(View.VISIBLE);
            } else {
                isRequestError = true;
                hideLoading();
                showErrorView(VIEW_ERROR, exception.getErrorName() + exception.getErrorCode());
            }
        }
    }

    /**
     * The parameter is an episode index; the field playPoint holds the resume offset inside
     * it. The order state must be resolved first, because the selection adapter receives
     * freeNum and orderState when it is built.
     */
    private void initUI(int playPosition) {
        hideLoading();
        // 初始化方向监听
        initOrientationWatchdog();
        // Must run before the adapter is built, because the adapter receives freeNum and
        // orderState.
        updateOrderState();
        tvMovieName.setText(mDetailData.getSeriesName());
        tvTeacherName.setText("任课老师 :  " + mDetailData.getActorDisplay());
        // A CenterLayoutManager lets playTargetPosition scroll the current episode into view.
        selectionManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewSelection.setLayoutManager(selectionManager);
        selectionAdapter = new DetailSelectionAdapter(mDetailData.getProgramList(), playPosition, mClickSelectionListener, freeNum, orderState);
        recyclerViewSelection.setItemAnimator(null);
        recyclerViewSelection.setAdapter(selectionAdapter);
        containerScrollView.setVisibility(View.VISIBLE);
        containerDetailBottom.setVisibility(View.VISIBLE);
        mVideoView.initEnable(true);
        // Starts the episode from history before recommendations are requested.
        playTargetPosition(playPosition);
        // The recommendation request passes fixed arguments; its result arrives in
        // setRecommendData.
        presenter.goRecommendData(AppConstant.userCode, AppConstant.serviceGroupCode, "", productCode, "2", "1", 16, 1);

    }

    /**
     * orderState 0 leaves the order button active and looks up the free episode count. State 1 and
     * any other value, including 2, disable the button with a matching label. If the attribute
     * list is null, freeNum keeps its previous value.
     */
    private void updateOrderState() {
        if (orderState == 0) {
            List<OrderPricesData.ExtraAttributeListBean> extraAttributeListBeans = mOrderPricesData.getExtraAttributeList();
            if (extraAttributeListBeans == null) {
                return;
            }
            for (int i = 0; i < extraAttributeListBeans.size(); i++) {
                OrderPricesData.ExtraAttributeListBean extraAttributeListBean = extraAttributeListBeans.get(i);
                // Only the first free_program_number entry counts; its value must parse as an int.
                if ("free_program_number".equals(extraAttributeListBean.getExtraKey())) {
                    freeNum = Integer.parseInt(extraAttributeListBean.getExtraValue());
                    break;
                }
            }
        } else if (orderState == 1) {
            // Ordered: the button becomes a disabled label, so onClick is never reached for
            // ordering again on this page.
            btnOrder.setText("已订购");
            btnOrder.setTextColor(getResources().getColor(R.color.color22));
            btnOrder.setBackgroundResource(R.drawable.bg_btn_radius60_disable);
            btnOrder.setEnabled(false);
        } else {
            // Anything other than 0 or 1 is shown as free and disables ordering.
            btnOrder.setText("限时免费");
            btnOrder.setTextColor(getResources().getColor(R.color.color22));
            btnOrder.setBackgroundResource(R.drawable.bg_btn_radius60_disable);
            btnOrder.setEnabled(false);
        }
    }

    /**
     * 切换横竖屏
     */
    private void switchHorizontalVertical() {
        // 竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Only the orientation request is made here; the player and banner layouts change in
            // onConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // 横屏
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        // The requested orientation, not newConfig, decides the layout, so both
        // switchHorizontalVertical and the sensor listener lead here.
        int orientation = getRequestedOrientation();
        // 横屏
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // 关闭分享面板
            if (mSharePopupWindow != null && mSharePopupWindow.isShowing()) {
                // Portrait-only panels are closed before going landscape. The landscape share
                // panel is a separate popup.
                mSharePopupWindow.dismiss();
            }
            // 关闭简介面板
            if (desPopupWindow != null && desPopupWindow.isShowing()) {
                desPopupWindow.dismiss();
            }
            // 横屏
            isLandScape = true;
            // 全屏显示
            setFullscreen(false);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The player fills the screen. The no-network banner gets the same parameters so it
            // keeps covering the player.
            mVideoView.setLayoutParams(params, true);
            containerNoNetTop.setLayoutParams(params);
            mVideoView.toggleController(true);
        }
        // 竖屏
        else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            isLandScape = false;
            setFullscreen(true);
            transparentStatusBar();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Same height formula as initView, so the banner and player sizes match the first
            // layout.
            params.height = (int) (mDensity * 203.33 + (double) AppConstant.statusBarHeight);
            mVideoView.setLayoutParams(params, false);
            containerNoNetTop.setLayoutParams(params);
            // The controller switches to its portrait form; the flag passed to it follows
            // isLandScape.
            mVideoView.toggleController(false);
        }
    }

    /**
     * Chooses and starts an episode. First it closes the previous play report. An out-of-range
     * position ends the series. With no network the player is released. A gated episode drops any
     * cast and shows the order message. Otherwise the stream is played locally or on the receiver,
     * depending on throwState. For example, after a completion on the last of 10 episodes,
     * position 10 is not below 10, so it shows the end message.
     */
    private void playTargetPosition(int position) {
        if (isStartPlay) {
            isStartPlay = false;
            ReportUtil.getInstance().PlayEnd();
        }
        // 保持位置
        if (position < totalCount) {
            if (selectionAdapter != null) {
                selectionAdapter.updatePlayPosition(position);
                // The first call jumps so the strip opens at the history episode; later calls
                // animate.
                if (isFirstInit) {
                    selectionManager.scrollToPosition(position);
                    isFirstInit = false;
                } else {
                    selectionManager.smoothScrollToPosition(recyclerViewSelection, new RecyclerView.State(), position);
                }
            }
            // 更新位置
            currentPlayPosition = position;
            // 判断网络状态
            if (AppConstant.netState == 0) {
                // Without a network nothing is loaded. The position is still recorded, so a
                // reconnect replays this episode.
                mVideoView.releasePlayer();
            }
            // 判断是否需要订购
            else if (orderState == 0 && position >= freeNum) {
                // Gating disconnects the receiver and clears all cast state, so a paid episode
                // cannot keep playing remotely.
                LelinkSourceSDK.getInstance().stopPlay();
                LelinkSourceSDK.getInstance().disConnect(currentServiceInfo);
                // 设置投屏状态为默认, 清空投屏历史
                throwState = 0;
                throwSuccess = false;
                currentThrowPlayPosition = 0;
                mVideoView.showCompleteMsg("该节目为付费节目～ 请先订购后观看");
                mVideoView.clearVideoPath("", 0);
                mVideoView.releasePlayer();
                toggleThrowLayout();
            } else {
                // Only the first movie entry of the episode is used as the stream.
                DetailData.ProgramListBean programListBean = mDetailData.getProgramList().get(position);
                path = programListBean.getMovieList().get(0).getMovieUrl();
                // State 0 plays locally; any other state sends the stream to the connected
                // receiver instead.
                if (throwState == 0) {
                    // 移动网络提示
                    if (AppConstant.netState == 1) {
                        containerMobileNetTop.setVisibility(View.VISIBLE);
                        presenter.hideContainerMobileNet();
                    }
                    // 更新标题
                    mVideoView.setMovieName(programListBean.getProgramName());
                    mVideoView.toggleBufferView(false);
                    // A position saved in onPause wins over the history or no-network playPoint.
                    // For example, lastPosition 45000 resumes at 45000 even when playPoint is
                    // 120000.
                    if (lastPosition != 0) {
                        mVideoView.setVideoPath(path, lastPosition);
                    } else {
                        mVideoView.setVideoPath(path, playPoint);
                    }
                    // Both offsets are cleared, so the next episode starts from its beginning.
                    playPoint = 0;
                    lastPosition = 0;
                } else {
                    // The receiver gets the converted play URL and the current service info; the
                    // type value is passed as is.
                    LelinkPlayerInfo playerInfo = new LelinkPlayerInfo();
                    playerInfo.setUrl(PlayUrlUtil.getPlayUrl(path));
                    playerInfo.setType(102);
                    playerInfo.setLelinkServiceInfo(currentServiceInfo);
                    LelinkSourceSDK.getInstance().startPlayMedia(playerInfo);
                }
            }
        }
        // 播放完成
        else {
            // 设置投屏状态为默认
            throwState = 0;
            // The series has ended. Cast state returns to 0 and the overlay is cleared before the
            // end message is shown.
            toggleThrowLayout();
            mVideoView.showCompleteMsg("播放结束");
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that DoubleClickUtil reports as a double click are dropped, so one button cannot
        // send two requests.
        if (DoubleClickUtil.getInstance().isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.btn_back:
                // Closing the device panel resumes local playback only while not casting, since
                // the panel paused it.
                if (mVideoView != null && throwState == 0) {
                    mVideoView.start();
                }
                containerDevice.setVisibility(View.GONE);
                break;
            case R.id.btn_details:
            case R.id.tv_details:
                showDesPop();
                break;
            case R.id.btn_all:
            case R.id.tv_all:
                showVerSelectionPop();
                break;
            case R.id.btn_iv_collect:
            case R.id.btn_tv_collect:
                // Favourites need a login; without a token only a toast is shown.
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    ToastUtil.getInstance().showMiddleToast("请先登录哦～");
                    return;
                }
                // 先设置收藏不可操作, 等待响应之后才可点击
                btnIvCollect.setEnabled(false);
                btnTvCollect.setEnabled(false);
                mVideoView.updateCollectEnable(false);
                // The operation code is 0 to remove an existing favourite and 1 to add one. The
                // buttons and the player control stay disabled until setCollectionOrCancle or
                // onError.
                int operateCode = collectState ? 0 : 1;
                ReportUtil.getInstance().Click(collectState ? "DETAIL_FAV_CANCEL" : "DETAIL_FAV_ADD", mDetailData.getSeriesCode(), "", -1, -1);
                presenter.goCollectionOrCancle(AppConstant.hqhy_memberCode, AppConstant.comboCode, productCode, 0, operateCode, AppConstant.serviceGroupCode, mDetailData.getPictureurl1(), mDetailData.getPictureurl3(), mDetailData.getSeriesName());
                break;
            case R.id.btn_tv_order:
                // 防止中途播放
                if (isStartPlay) {
                    // Opening the order or login page ends the current play report first.
                    isStartPlay = false;
                    ReportUtil.getInstance().PlayEnd();
                }
                // 如果没有登录,跳转登录
                if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                    // This records the login trip, so onResume reloads prices once a token exists.
                    Bundle bundle = new Bundle();
                    bundle.putString("formWay", "detail");
                    doAction("OPEN_LOGIN", bundle);
                    isToLogin = true;
                    return;
                }
                // Nothing happens when price data or its package list is missing.
                if (mOrderPricesData != null && mOrderPricesData.getPackagePriceList() != null) {
                    ReportUtil.getInstance().Click("ORDER", productCode, "", -1, -1);
                    AppConstant.orderWay = "SERIES_DET";
                    Bundle bundle = new Bundle();
                    List<OrderPricesData.PackagePriceListBean> packagePriceListBeans = mOrderPricesData.getPackagePriceList();
                    bundle.putString("seriesCode", "");
                    // Several packages open the package chooser; exactly one opens its price page
                    // directly; an empty list shows a toast.
                    if (packagePriceListBeans.size() > 1) {
                        bundle.putSerializable("orderPackageData", (Serializable) packagePriceListBeans);
                        bundle.putString("productCode",productCode);
                        bundle.putString("isFromInto", "1");
                        bundle.putString("lastPage", "DET");
                        doAction("OPEN_ORDER_VIP", bundle);
                    } else if (packagePriceListBeans.size() == 1) {
                        bundle.putSerializable("orderPriceData", packagePriceListBeans.get(0));
                        bundle.putString("productCode", productCode);
                        bundle.putString("isFromInto", "1");
                        bundle.putString("lastPage", "DET");
                        doAction("OPEN_ORDER_PRICE", bundle);
                    } else {
                        ToastUtil.getInstance().showMiddleToast("暂无相应的订购产品!");
                    }
                }
                break;
            case R.id.btn_iv_share:
            case R.id.btn_tv_share:
                ReportUtil.getInstance().Click("EDU_BUT_SHARE", "", "", -1, -1);
                showSharePop();
                break;
            case R.id.btn_ver_full:
                switchHorizontalVertical();
                if (currentPlayPosition >= 0 && currentPlayPosition < mDetailData.getProgramList().size()) {
                    // Positions are divided by 1000 for the report. For example, 125400 becomes
                    // 125.
                    ReportUtil.getInstance().Click("DETAIL_FULL_SCREEN",
                            mDetailData.getProgramList().get(currentPlayPosition).getProgramCode(), "",
                            (int) mVideoView.getCurrentPosition() / 1000,
                            (int) mVideoView.getDuration() / 1000);
                }
                break;
            case R.id.btn_ver_net_refresh:
                // Refresh acts only when a network is back; otherwise the offline banners stay.
                if (AppConstant.netState != 0) {
                    getNetStateUpdateView();
                }
                break;
        }
    }

    /**
     * 显示简介面板
     */
    public void showDesPop() {
        // Created once with the scroll view height at that moment and the series texts, then shown
        // again on later taps.
        if (desPopupWindow == null) {
            desPopupWindow = new DetailDesPopupWindow(this, containerScrollView.getHeight(), mDetailData.getSeriesName(), mDetailData.getActorDisplay(), mDetailData.getDescription());
            desPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            desPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        desPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示竖屏选集面板
     */
    private void showVerSelectionPop() {
        // Playback pauses while the episode list is open, and the dismiss listener restarts it.
        mVideoView.pause();
        if (verSelectionPopupWindow == null) {
            verSelectionPopupWindow = new DetailVerSelectionPopupWindow(this, mDetailData.getProgramList(), mClickSelectionListener);
            verSelectionPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            verSelectionPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            verSelectionPopupWindow.setOnDismissListener(() -> mVideoView.start());
        }
        // The popup is told the current episode each time, because the episode may have changed
        // since it was built.
        verSelectionPopupWindow.updateCurrentPlayPosition(currentPlayPosition);
        verSelectionPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 显示横屏选集面板
     */
    private void showHorSelectionPop() {
        if (horSelectionPopupWindow == null) {
            // The landscape list is sized to the screen width and may draw outside the window,
            // since clipping is off.
            horSelectionPopupWindow = new DetailHorSelectionPopupWindow(this, ScreenUtil.getScreenWidth(this), mDetailData.getProgramList(), mClickSelectionListener);
            horSelectionPopupWindow.setClippingEnabled(false);
        }
        horSelectionPopupWindow.updateCurrentPlayPosition(currentPlayPosition);
        horSelectionPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
    }

    /**
     * 暂停视频, 显示投屏面板
     */
    private void showThrowPop() {
        // Pauses local play and builds the device list once, offset below the status bar. Each
        // opening restarts device discovery.
        mVideoView.pause();
        if (throwDeviceListAdapter == null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerDevice.getLayoutParams();
            layoutParams.topMargin = AppConstant.statusBarHeight;
            containerDevice.setLayoutParams(layoutParams);
            throwDeviceListAdapter = new ThrowDeviceListAdapter(mClickThrowListener);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerViewDevice.setLayoutManager(layoutManager);
            recyclerViewDevice.setItemAnimator(null);
            recyclerViewDevice.setAdapter(throwDeviceListAdapter);
        }
        // The current network name is shown above the device list.
        netTitle.setText(AppConstant.netName);
        containerDevice.setVisibility(View.VISIBLE);
        // The device list fills through MSG_SEARCH_RESULT while this panel is visible.
        startBrowse();
    }

    /**
     * 显示竖屏分享面板
     */
    public void showSharePop() {
        // 如果没有登录,不可进行分享
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            // Sharing needs a login; without a token the panel is not opened.
            ToastUtil.getInstance().showMiddleToast("请先登录哦～");
            return;
        }
        // Built once and shown above the bottom bar. Its listener is the shared shareListener.
        if (mSharePopupWindow == null) {
            mSharePopupWindow = new SharePopupWindow(this);
            mSharePopupWindow.setShareListener(shareListener);
            mSharePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mSharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        mSharePopupWindow.showAtLocation(containerDetailBottom, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示横屏分享面板
     */
    public void showBigSharePop() {
        // 如果没有登录,不可进行分享
        if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
            ToastUtil.getInstance().showMiddleToast("请先登录哦～");
            return;
        }
        // The landscape share panel may draw outside the window, since clipping is off, and it
        // shares the same listener.
        if (mBigSharePopupWindow == null) {
            mBigSharePopupWindow = new BigSharePopupWindow(this);
            mBigSharePopupWindow.setShareListener(shareListener);
            mBigSharePopupWindow.setClippingEnabled(false);

        }
        mBigSharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Turns orderState into the label sent with each play start report; unknown values give an
     * empty string.
     */
    public String getReport() {
        switch (orderState) {
            case 0:
                return "未订购";
            case 1:
                return "已订购";
            case 2:
                return "无需订购";
            default:
                return "";
        }
    }

    /**
     * 分享操作
     */
    private void shareWebPage(int type) {
        // 判断微信是否安装
        if (!api.isWXAppInstalled()) {
            // Sharing stops before any network work when WeChat is missing or the share data has
            // not arrived.
            ToastUtil.getInstance().showMiddleToast("您还没有安装微信");
            return;
        }
        if (mDetailPropagandaData == null) {
            ToastUtil.getInstance().showMiddleToast("获取分享信息失败，请稍后重试！");
            return;
        }
        // The thumbnail download uses URL.openStream, which is network I/O, so everything runs on
        // a new thread. Any failure is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WXWebpageObject webPage = new WXWebpageObject();
                    WXMediaMessage msg = new WXMediaMessage(webPage);
                    // 如果分享的是详情,后面带上code
                    if ("CURRENT_PAGE_DETAIL".equals(mDetailPropagandaData.getModelTypeName())) {
                        // A detail-page share appends this series code, so the shared page opens
                        // the same series.
                        webPage.webpageUrl = mDetailPropagandaData.getAssetContent() + "?code=" + productCode;
                    }
                    // 不是详情,直接给分享的url
                    else {
                        webPage.webpageUrl = mDetailPropagandaData.getAssetContent();
                    }
                    msg.title = mDetailPropagandaData.getName();
                    msg.description = mDetailPropagandaData.getDescription();
                    // The stream is closed in finally even when decoding fails.
                    InputStream inputStream = new URL(mDetailPropagandaData.getPictureUrl()).openStream();
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    // The thumbnail is scaled to 150 x 150 and the full bitmap is recycled once
                    // scaled, unless scaling handed back the same bitmap.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    if (thumbBmp != bitmap) {
                        bitmap.recycle();
                    }
                    msg.setThumbImage(thumbBmp);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "webpage";
                    req.message = msg;
                    // The scene comes from shareListener: session for a chat, timeline for
                    // moments.
                    req.scene = type;
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void clickItem(String name, String code, int position) {
        // Opens the clicked recommendation as a new detail page, reports history for this one,
        // then finishes, so only one detail page stays open.
        if (DoubleClickUtil.getInstance().isDoubleClick()) return;
        Bundle bundle = new Bundle();
        bundle.putString("lastPage", "DET");
        bundle.putString("code", code);
        bundle.putString("name", name);
        doAction("OPEN_DETAIL", bundle);
        uploadHistory();
        finish();
    }

    /**
     * 上报播放历史
     */
    private void uploadHistory() {
        // 埋点 后
        if (isStartPlay) {
            ReportUtil.getInstance().PlayEnd();
        }
        if (!TextUtils.isEmpty(lastPage)) {
            ReportUtil.getInstance().Click("BACK", lastPage, "", -1, -1);
        }
        // 有登录并且有播放数据保存播放记录
        if (!TextUtils.isEmpty(AppConstant.hqhy_token) && mDetailData != null && currentPlayPosition >= 0) {
            // Progress is the share of episodes reached. For example, episode index 2 of 10 gives
            // 3 / 10 = 0.3.
            float percentage = (float) (currentPlayPosition + 1) / (float) totalCount;
            // History needs a login and loaded details. It sends the current episode and the
            // player position as text.
            DetailData.ProgramListBean bean = mDetailData.getProgramList().get(currentPlayPosition);
            presenter.goAddPlayHistoryInfoByMember(mDetailData.getSeriesName(), mDetailData.getSeriesCode(), bean.getProgramCode(), bean.getProgramName(),
                    productCode, mVideoView.getCurrentPosition() + "", currentPlayPosition, percentage,
                    mDetailData.getPictureurl1(), mDetailData.getPictureurl3(), totalCount + "");
        }
    }

    /**
     * 网络状态变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailEvent(DeatailMsgData event) {
        // Only events of type -1 are handled, and none after a failed request, so the error view
        // stays.
        if (!isRequestError && event.type == -1) {
            getNetStateUpdateView();
        }
    }

    /**
     * 处理网络状态变更之后的操作
     */
    private void getNetStateUpdateView() {
        // 如果没有网络状态
        if (AppConstant.netState == 0) {
            // 如果是未投屏状态
            if (throwState == 0) {
                // The banner covers the player. The bottom offline panel is shown only when
                // details never loaded.
                containerNoNetTop.setVisibility(View.VISIBLE);
                if (mDetailData == null) {
                    containerVerNoNetBtm.setVisibility(View.VISIBLE);
                } else {
                    // The position is kept only from paused or playing states, so
                    // playTargetPosition can resume there after reconnecting.
                    int playState = mVideoView.getPlaybackState();
                    if (playState == AppConstant.STATE_PAUSED || playState == AppConstant.STATE_PLAYING) {
                        playPoint = (int) mVideoView.getCurrentPosition();
                    }
                    mVideoView.releasePlayer();
                    mVideoView.showHideThrowBtn(false);
                }
            } else {
                // Losing the network while casting marks the cast as broken instead of touching
                // the released local player.
                throwState = 3;
                toggleThrowLayout();
            }
        }
        // 如果有网络状态并且详情为空, 则发送请求
        else {
            if (throwState == 0) {
                if (mDetailData == null) {
                    // With a network back and no details yet, the whole load restarts from the
                    // details request.
                    presenter.goDetailData(AppConstant.domainCode, AppConstant.serviceGroupCode, AppConstant.userCode, productCode);
                }
                // 如果已经有数据,则直接播放
                else {
                    int playState = mVideoView.getPlaybackState();
                    // Paused and playing states both just call start; any other state reloads the
                    // current episode with the saved playPoint.
                    if (playState == AppConstant.STATE_PAUSED) {
                        mVideoView.start();
                    }
                    else if (playState == AppConstant.STATE_PLAYING) {
                        mVideoView.start();
                    }
                    // 其他状态
                    else {
                        playTargetPosition(currentPlayPosition);
                    }
                }
                // 处理移动网条
                if (AppConstant.netState == 1) {
                    // On a mobile network the warning banner shows, the presenter is asked to hide
                    // it, and the cast button is hidden.
                    containerMobileNetTop.setVisibility(View.VISIBLE);
                    presenter.hideContainerMobileNet();
                    mVideoView.showHideThrowBtn(false);
                } else {
                    mVideoView.showHideThrowBtn(true);
                }
                // Both offline banners are cleared once a network exists and playback has been
                // handled.
                containerNoNetTop.setVisibility(View.GONE);
                containerVerNoNetBtm.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 方向监听
     */
    private OrientationEventListener orientationDetector;

    /**
     * Replaces any earlier sensor listener, so initUI can run again without leaving two enabled.
     * Readings are bucketed into four angles, and a rotation is requested only when the bucket
     * changes and auto-rotate is on.
     */
    private void initOrientationWatchdog() {
        if (orientationDetector != null) {
            orientationDetector.disable();
        }
        orientationDetector = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The sensor is ignored until details load and while the page is finishing.
                if (isFinishing() || mDetailData == null)
                    return;
                // 如果简介弹窗展示，退出
                if (desPopupWindow != null && desPopupWindow.isShowing()) {
                    return;
                }
                // 如果投屏界面展示，退出
                if (containerDevice.getVisibility() == View.VISIBLE) {
                    return;
                }
                // 如果竖屏选集弹出，退出
                if (verSelectionPopupWindow != null && verSelectionPopupWindow.isShowing()) {
                    return;
                }
                // 如果横屏选集弹出，退出
                if (horSelectionPopupWindow != null && horSelectionPopupWindow.isShowing()) {
                    return;
                }
                // 如果竖屏分享弹出，退出
                if (mSharePopupWindow != null && mSharePopupWindow.isShowing()) {
                    return;
                }
                // 如果横屏分享弹出，退出
                if (mBigSharePopupWindow != null && mBigSharePopupWindow.isShowing()) {
                    return;
                }
                // 保持上一状态
                int lastOrientation = mOrientation;
                // An unknown reading is stored, so the next known angle counts as a change.
                if (orientation == ORIENTATION_UNKNOWN) {
                    mOrientation = ORIENTATION_UNKNOWN;
                    return;
                }
                // Each bucket spans 10 degrees either side of its angle. For example, 355 and 5
                // map to 0, and 95 maps to 90. A reading such as 45 keeps the previous bucket,
                // which avoids flicker between orientations.
                if (orientation > 350 || orientation < 10) {
                    // 0度
                    mOrientation = 0;
                } else if (orientation > 80 && orientation < 100) {
                    // 90度
                    mOrientation = 90;
                } else if (orientation > 170 && orientation < 190) {
                    // 180度
                    mOrientation = 180;
                } else if (orientation > 260 && orientation < 280) {
                    // 270度
                    mOrientation = 270;
                }
                try {
                    // 判断是否开启了自动旋转屏幕
                    int rotate = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                    if (rotate == 0)
                        return;
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // 0 and 180 request portrait; 90 and 270 request landscape.
                if (lastOrientation != mOrientation) {
                    if (mOrientation == 0 || mOrientation == 180) {
                        // 切换成竖屏
                        setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (mOrientation == 270 || mOrientation == 90) {
                        // 切换成横屏
                        setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        };
        orientationDetector.enable();
    }

    /**
     * 监听手机返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: leave landscape, close the share panel, close the device
        // panel, then report history and leave.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // In landscape, Back only returns to portrait, after closing the landscape share
            // panel.
            if (isLandScape) {
                if (mBigSharePopupWindow != null && mBigSharePopupWindow.isShowing()) {
                    mBigSharePopupWindow.dismiss();
                }
                switchHorizontalVertical();
                return true;
            }
            if (mSharePopupWindow != null && mSharePopupWindow.isShowing()) {
                mSharePopupWindow.dismiss();
                return true;
            }
            // Closing the device panel resumes local play unless a cast is running in state 2.
            if (containerDevice.getVisibility() == View.VISIBLE) {
                containerDevice.setVisibility(View.GONE);
                if (mVideoView != null && throwState != 2) {
                    mVideoView.start();
                }
                return true;
            }
            // History is reported just before the default handling closes the page.
            uploadHistory();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Network events reach onDetailEvent only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A playing video keeps its position in lastPosition for the next playTargetPosition. A
        // non-playing one is stopped and its play report marked finished.
        if (mVideoView != null && mVideoView.isPlaying()) {
            lastPosition = (int) mVideoView.getCurrentPosition();
            mVideoView.pause();
            ReportUtil.getInstance().Pause(isLandScape, mVideoView.getCurrentPosition());
        } else if (mVideoView != null) {
            mVideoView.stop();
            isStartPlay = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLandScape) {
            setFullscreen(false);
            // In landscape, full screen and the density adjustment are applied again on return,
            // since they may have been lost while paused.
            AutoSizeCompat.autoConvertDensity(super.getResources(), 640, true);
        }
        // 如果初始化完毕
        if (currentPlayPosition > -1) {
            // 如果需要登录获取订购数据
            if (isToLogin && !TextUtils.isEmpty(AppConstant.hqhy_token)) {
                // Returning from login with a token reloads prices, which also resets isToLogin in
                // setOrderPricingData.
                showLoading();
                presenter.goOrderPriceList(AppConstant.comboCode, AppConstant.serviceGroupCode, productCode,
                        AppConstant.userCode, AppConstant.hqhy_memberCode);
            }
            // 如果有订购记录更新订购状态
            else if (AppConstant.isOrderFlag && orderState == 0) {
                // After an order made elsewhere, the page marks itself ordered and replays the
                // current episode, which may have been gated.
                orderState = 1;
                updateOrderState();
                if (mDetailData != null) {
                    playTargetPosition(currentPlayPosition);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        // 关闭视频播放器
        mVideoView.releasePlayer();
        // Ends the native profile started in initView after the player is released.
        IjkMediaPlayer.native_profileEnd();
        // 关闭方向监听传感器
        if (orientationDetector != null) {
            // The sensor listener is disabled, so it cannot request rotations after destruction.
            orientationDetector.disable();
            orientationDetector = null;
        }
        // 关闭投屏
        LelinkSourceSDK.getInstance().stopPlay();
        // 解绑投屏sdk
        LelinkSourceSDK.getInstance().unBindSdk();
    }

    /**
     * 初始化投屏sdk监听
     */
    private void initLelinkSourceSDK() {
        // Debug mode is set whether binding succeeds or not; listeners are attached only on
        // success.
        LelinkSourceSDK.getInstance().bindSdk(getApplicationContext(), AppConstant.LE_APPID, AppConstant.LE_APPSECRET, new IBindSdkListener() {
            @Override
            public void onBindCallback(boolean status) {
                LogUtil.e("onBindCallback", "--------->" + status);
                if (status) {
                    initSDKStatusListener();
                }
                LelinkSourceSDK.getInstance().setDebugMode(true);
            }
        });
    }

    /**
     * 投屏sdk状态监听
     */
    private void initSDKStatusListener() {
        // These three listeners post to mUiHandler, so their effects run on the thread that
        // created the handler.
        LelinkSourceSDK.getInstance().setBrowseResultListener(iBrowseListener);
        LelinkSourceSDK.getInstance().setConnectListener(iConnectListener);
        LelinkSourceSDK.getInstance().setPlayListener(lelinkPlayerListener);
    }

    /**
     * 开始扫描
     */
    private void startBrowse() {
        // Discovery restarts from a stopped state, then the presenter is told through its
        // stopBrowse.
        stopBrowse();
        LelinkSourceSDK.getInstance().startBrowse();
        presenter.stopBrowse();
    }

    /**
     * 结束扫描
     */
    @Override
    public void stopBrowse() {
        // Contract callback that ends SDK discovery; MSG_SEARCH_RESULT also calls it when the
        // device panel is hidden.
        LelinkSourceSDK.getInstance().stopBrowse();
    }

    @Override
    public void hideContainerMobileNet() {
        // Contract callback used after the mobile network banner has been shown.
        containerMobileNetTop.setVisibility(View.GONE);
    }

    private ClickSelectionListener mClickSelectionListener = new ClickSelectionListener() {
        @Override
        public void clickSelection(int position) {
            // Both list popups share this listener. Choosing an episode plays it and closes
            // whichever list is open.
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

    private ClickCotrollerListener mClickCotrollerListener = new ClickCotrollerListener() {
        @Override
        public void clickNext() {
            // Stops at the last index. For example, with 10 episodes, position 9 shows the
            // last-episode toast.
            if (currentPlayPosition < totalCount - 1) {
                int position = currentPlayPosition + 1;
                playTargetPosition(position);
            } else {
                ToastUtil.getInstance().showMiddleToast("已是最后一集");
            }
        }

        @Override
        public void clickBack() {
            // The player's back button leaves landscape first; in portrait it reports history and
            // closes the page.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                switchHorizontalVertical();
            } else {
                uploadHistory();
                finish();
            }
        }

        @Override
        public void clickFullScreen() {
            switchHorizontalVertical();
            // The report is skipped when the current position is outside the program list.
            if (currentPlayPosition < 0 || currentPlayPosition >= mDetailData.getProgramList().size())
                return;
            ReportUtil.getInstance().Click("DETAIL_FULL_SCREEN",
                    mDetailData.getProgramList().get(currentPlayPosition).getProgramCode(), "",
                    (int) mVideoView.getCurrentPosition() / 1000,
                    (int) mVideoView.getDuration() / 1000);
        }

        @Override
        public void clickDrama() {
            showHorSelectionPop();
        }

        @Override
        public void clickAddStudy() {
            // Same flow as the favourite buttons in onClick, started from the player's own
            // control.
            if (TextUtils.isEmpty(AppConstant.hqhy_token)) {
                ToastUtil.getInstance().showMiddleToast("请先登录哦～");
                return;
            }
            // 先设置收藏不可操作, 等待响应之后才可点击
            btnIvCollect.setEnabled(false);
            btnTvCollect.setEnabled(false);
            mVideoView.updateCollectEnable(false);
            int operateCode = collectState ? 0 : 1;
            presenter.goCollectionOrCancle(AppConstant.hqhy_memberCode, AppConstant.comboCode, productCode, 0, operateCode, AppConstant.serviceGroupCode, mDetailData.getPictureurl1(), mDetailData.getPictureurl3(), mDetailData.getSeriesName());
            ReportUtil.getInstance().Click(collectState ? "DETAIL_FAV_CANCEL" : "DETAIL_FAV_ADD", mDetailData.getSeriesCode(), "", -1, -1);
        }

        @Override
        public void clickThrowScreen() {
            // 切换屏幕
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The device panel is laid out for portrait, so landscape is left before showing
                // it.
                switchHorizontalVertical();
            }
            // 打开投屏面板
            showThrowPop();
        }

        @Override
        public void clickExitThrow() {
            // Ends the cast and resumes locally from the receiver's last position on the same
            // episode.
            throwState = 0;
            // 结束投屏
            LelinkSourceSDK.getInstance().stopPlay();
            LelinkSourceSDK.getInstance().disConnect(currentServiceInfo);
            throwSuccess = false;
            // The cast position becomes the local resume point and is then cleared.
            playPoint = currentThrowPlayPosition;
            currentThrowPlayPosition = 0;
            toggleThrowLayout();
            playTargetPosition(currentPlayPosition);
        }

        @Override
        public void clickChangeThrow() {
            // 切换屏幕
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                switchHorizontalVertical();
            }
            // 打开投屏面板
            showThrowPop();
        }

        @Override
        public void clickShare() {
            showBigSharePop();
        }
    };

    private ClickThrowListener mClickThrowListener = new ClickThrowListener() {
        @Override
        public void goBack() {
            // 不是投屏状态
            if (throwState != 2) {
                // Returning from the device panel resumes local play unless a cast is running in
                // state 2.
                mVideoView.start();
            }
        }

        @Override
        public void connect(LelinkServiceInfo serviceInfo) {
            String currentServiceName = "";
            String currentServiceIp = "";
            // With no current receiver the comparison uses empty strings, so any device counts as
            // new.
            if (currentServiceInfo != null) {
                currentServiceName = currentServiceInfo.getName();
                currentServiceIp = currentServiceInfo.getIp();
            }
            // 如果连接的是当前连接的盒子, 不做处理
            if (!currentServiceName.equals(serviceInfo.getName())
                    || !currentServiceIp.equals(serviceInfo.getIp())) {
                // 正在连接
                throwState = 1;
                // Only a device differing in name or IP starts a new connection in state 1; the
                // panel closes either way.
                toggleThrowLayout();
                LelinkSourceSDK.getInstance().connect(serviceInfo);
            }
            containerDevice.setVisibility(View.GONE);
        }
    };

    private GuttvInfoListener mGuttvInfoListener = new GuttvInfoListener() {
        @Override
        public boolean onInfo(int arg1, int arg2) {
            // Buffering start and end toggle the player's buffering view. Returning false leaves
            // the info unhandled for the player.
            if (arg1 == IjkMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mVideoView.toggleBufferView(true);
            } else if (arg1 == IjkMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mVideoView.toggleBufferView(false);
            }
            return false;
        }
    };

    private GuttvPlayStateListener mGuttvPlayStateListener = new GuttvPlayStateListener() {
        @Override
        public void onResume() {
            // Pause and resume reports carry the orientation and the current position.
            ReportUtil.getInstance().Resume(isLandScape, mVideoView.getCurrentPosition(), false);
        }

        @Override
        public void onPause() {
            ReportUtil.getInstance().Pause(isLandScape, mVideoView.getCurrentPosition());
        }
    };

    private GuttvPreparedListener mGuttvPreparedListener = new GuttvPreparedListener() {
        @Override
        public void onPrepared() {
            // Opens the play report for the current episode, with duration and order label.
            isStartPlay = true;
            ReportUtil.getInstance().PlayStart(mDetailData.getProgramList().get(currentPlayPosition).getProgramCode(),
                    mDetailData.getSeriesCode(), getReport(), mVideoView.getDuration(), isLandScape);
        }
    };

    private GuttvCompletionListener mGuttvCompletionListener = new GuttvCompletionListener() {
        @Override
        public void onCompletion() {
            Log.e(TAG, "GuttvCompletionListener");
            // Moves to the next episode; after the last one, playTargetPosition shows the end
            // message.
            playTargetPosition(currentPlayPosition + 1);
        }
    };

    private GuttvErrorListener mGuttvErrorListener = new GuttvErrorListener() {
        @Override
        public boolean onError(String name, String msg) {
            // Returns false, so errors are not marked as handled here.
            return false;
        }
    };

    private GuttvBufferingUpdateListener mGuttvBufferingUpdateListener = new GuttvBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int bufferPercent) {
        }
    };

    ShareListener shareListener = new ShareListener() {
        @Override
        public void shareWx() {
            // Both share targets call shareWebPage, differing only in the WeChat scene.
            shareWebPage(SendMessageToWX.Req.WXSceneSession);
        }

        @Override
        public void shareFriends() {
            shareWebPage(SendMessageToWX.Req.WXSceneTimeline);
        }

        @Override
        public void dismiss() {
            // Closing a share panel restarts local playback.
            if (mVideoView != null) {
                mVideoView.start();
            }
        }
    };

    /**
     * Built once in showThrowPop; MSG_SEARCH_RESULT feeds it only while the device panel is
     * visible.
     */
    private ThrowDeviceListAdapter throwDeviceListAdapter;
    /**
     * Receiver in use. It is set by onConnect and cleared on disconnect and whenever throwState
     * returns to 0.
     */
    private LelinkServiceInfo currentServiceInfo;
    /**
     * Latest discovery result, written by the browse listener and read by MSG_SEARCH_RESULT.
     */
    private List<LelinkServiceInfo> lelinkServiceInfoList;

    /**
     * Message codes that carry casting SDK callbacks onto mUiHandler.
     */
    private final static int MSG_SEARCH_RESULT = 100;
    private final static int MSG_CONNECT_FAILURE = 101;
    private final static int MSG_CONNECT_SUCCESS = 102;
    private final static int MSG_UPDATE_PROGRESS = 103;
    private final static int MSG_PLAY_STOP = 104;
    private final static int MSG_PLAY_PAUSE = 105;
    private final static int MSG_PLAY_STARE = 106;
    private final static int MSG_PLAY_COMPLETION = 107;
    private final static int MSG_PLAY_SEEK = 108;
    private final static int MSG_PLAY_ERROR = 109;

    /**
     * Created as a field, so it is bound to the thread constructing the activity. Cast events
     * therefore change views and state there.
     */
    private Handler mUiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SEARCH_RESULT:
                    // Results are shown only while the device panel is open; otherwise discovery
                    // is stopped.
                    if (throwDeviceListAdapter != null && containerDevice.getVisibility() == View.VISIBLE) {
                        throwDeviceListAdapter.updateDatas(lelinkServiceInfoList);
                    } else {
                        stopBrowse();
                    }
                    break;
                case MSG_CONNECT_SUCCESS:
                    LelinkPlayerInfo playerInfo = new LelinkPlayerInfo();
                    playerInfo.setUrl(PlayUrlUtil.getPlayUrl(path));
                    playerInfo.setType(102);
                    playerInfo.setLelinkServiceInfo(currentServiceInfo);
                    // Casting starts at the local position in seconds. For example, 90500 becomes
                    // 90.
                    playerInfo.setStartPosition((int) (mVideoView.getCurrentPosition() / 1000));
                    // The local player is released after the receiver takes over, so only one
                    // plays.
                    LelinkSourceSDK.getInstance().startPlayMedia(playerInfo);
                    // 清空原有视频任务
                    mVideoView.releasePlayer();
                    break;
                case MSG_CONNECT_FAILURE:
                    // 连接失败. A disconnect after the user's own exit (state already 0) is ignored,
                    // as MSG_PLAY_STOP does.
                    if (throwState != 0) {
                        throwState = 3;
                        toggleThrowLayout();
                    }
                    currentServiceInfo = null;
                    break;
                case MSG_UPDATE_PROGRESS:
                    // The receiver's duration and position go to the player's cast progress bar.
                    // The position, times 1000, is stored as the resume point.
                    currentThrowPlayPosition = msg.arg2 * 1000;
                    mVideoView.throwUpdataProgress(msg.arg1, msg.arg2);
                    break;
                case MSG_PLAY_PAUSE:
                    mVideoView.toggleThrowPause(false);
                    break;
                case MSG_PLAY_STARE:
                    // 设置投屏成功状态
                    if (!throwSuccess) {
                        // Only the first start of a connection switches the overlay to the casting
                        // state; later starts just update the pause control.
                        throwSuccess = true;
                        throwState = 2;
                        toggleThrowLayout();
                    }
                    mVideoView.toggleThrowPause(true);
                    break;
                case MSG_PLAY_COMPLETION:
                    // A finished cast advances to the next episode, which playTargetPosition sends
                    // to the same receiver.
                    playTargetPosition(currentPlayPosition + 1);
                    break;
                case MSG_PLAY_STOP:
                    // A receiver stop during a cast returns to local playback of the current
                    // episode; a stop after exiting is ignored.
                    if (throwState != 0) {
                        throwState = 0;
                        toggleThrowLayout();
                        playTargetPosition(currentPlayPosition);
                    }
                    break;
                case MSG_PLAY_ERROR:
                    // A cast error keeps the overlay in error state 4 until the user exits or
                    // changes device.
                    throwState = 4;
                    toggleThrowLayout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 根据投屏状态播放对应视频
     */
    private void toggleThrowLayout() {
        // State 0 forgets the receiver and hides the overlay. Every other state shows the overlay
        // with the receiver and the state number.
        if (throwState == 0) {
            currentServiceInfo = null;
            mVideoView.toggleThrowLayout(currentServiceInfo, throwState, false);
        } else {
            mVideoView.toggleThrowLayout(currentServiceInfo, throwState, true);
        }
    }

    IBrowseListener iBrowseListener = new IBrowseListener() {

        @Override
        public void onBrowse(int browseResultType, List<LelinkServiceInfo> lelinkServiceInfos) {
            // Empty or null results are dropped, so the list keeps the last devices found.
            if (lelinkServiceInfos != null && lelinkServiceInfos.size() > 0) {
                LogUtil.e(TAG, "-------------->list size : " + lelinkServiceInfos.size());
                lelinkServiceInfoList = lelinkServiceInfos;
                mUiHandler.sendEmptyMessage(MSG_SEARCH_RESULT);
            }
        }
    };

    IConnectListener iConnectListener = new IConnectListener() {

        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo, int errorCode) {
            LogUtil.e(TAG, "onConnect:" + lelinkServiceInfo.toString());
            // The connected receiver is stored before posting, because MSG_CONNECT_SUCCESS and the
            // play calls read it.
            currentServiceInfo = lelinkServiceInfo;
            mUiHandler.sendEmptyMessage(MSG_CONNECT_SUCCESS);
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int what, int extra) {
            LogUtil.e(TAG, "onDisconnect:" + lelinkServiceInfo.getName() + " disConnectType:" + what + " extra:" + extra);
            // Any disconnect is posted as a connection failure; MSG_CONNECT_FAILURE decides
            // whether it matters.
            mUiHandler.sendEmptyMessage(MSG_CONNECT_FAILURE);
        }
    };

    ILelinkPlayerListener lelinkPlayerListener = new ILelinkPlayerListener() {

        @Override
        public void onVolumeChanged(float volume) {

        }

        @Override
        public void onLoading() {
            LogUtil.e(TAG, "onLoading");
        }

        @Override
        public void onStart() {
            LogUtil.e(TAG, "onStart");
            mUiHandler.sendEmptyMessage(MSG_PLAY_STARE);
        }

        @Override
        public void onPause() {
            LogUtil.e(TAG, "onPause");
            mUiHandler.sendEmptyMessage(MSG_PLAY_PAUSE);
        }

        @Override
        public void onCompletion() {
            LogUtil.e(TAG, "onCompletion");
            mUiHandler.sendEmptyMessage(MSG_PLAY_COMPLETION);
        }

        @Override
        public void onStop() {
            LogUtil.e(TAG, "onStop");
            mUiHandler.sendEmptyMessage(MSG_PLAY_STOP);
        }

        @Override
        public void onSeekComplete(int i) {
            LogUtil.e(TAG, "onSeekComplete");
            mUiHandler.sendEmptyMessage(MSG_PLAY_SEEK);
        }

        @Override
        public void onError(int what, int extra) {
            LogUtil.e(TAG, "what" + what + " " + extra);
            mUiHandler.sendEmptyMessage(MSG_PLAY_ERROR);
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
            // Duration and position are narrowed to int and sent as arg1 and arg2 for
            // MSG_UPDATE_PROGRESS.
            Message mgs = new Message();
            mgs.what = MSG_UPDATE_PROGRESS;
            mgs.arg1 = (int) duration;
            mgs.arg2 = (int) position;
            mUiHandler.sendMessage(mgs);
        }
    };

    /**
     * WeChat API handle, created in initData and used by shareWebPage, including from its
     * background thread.
     */
    public IWXAPI api;

}
