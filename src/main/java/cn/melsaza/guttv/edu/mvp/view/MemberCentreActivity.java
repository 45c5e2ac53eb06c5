/*
 * Shows the member centre screen: the user's header, a swipeable stack of membership cards, a grid
 * of recommended VIP courses and four buttons into a rights page. initData fires goClassUpRule,
 * goVIPCurriculumList and goVipRightUrl on the presenter. Results come back through the contract
 * callbacks setMyOrderList, setVIPCurriculumList, setVipRightUrl, setClassUpSuccess and onError.
 * An upgrade starts when a ClassUpEvent arrives on the event bus: the confirm dialog calls
 * goClassUp, and setClassUpSuccess waits 500 ms before requesting the rule data again. The url
 * field, the card adapter and the timer disposable are shared between these callbacks, and the bus
 * registration from initListener is released in onDestroy.
 */
package cn.melsaza.guttv.edu.mvp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.MemberCentreCardAdapter;
import cn.melsaza.guttv.edu.adapter.VipClassRemAdapter;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.MyVipData;
import cn.melsaza.guttv.edu.entity.VipClassRecommenData;
import cn.melsaza.guttv.edu.evnet.ClassUpEvent;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.listener.ClickRecommendListener;
import cn.melsaza.guttv.edu.mvp.base.BaseActivity;
import cn.melsaza.guttv.edu.mvp.contract.MemberCentreContract;
import cn.melsaza.guttv.edu.mvp.fragment.MemberCardFragment;
import cn.melsaza.guttv.edu.mvp.model.MemberCentreModel;
import cn.melsaza.guttv.edu.mvp.presenter.MemberCentrePresenter;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;
import cn.melsaza.guttv.edu.utils.StatusBarUtils;
import cn.melsaza.guttv.edu.utils.ToastUtil;
import cn.melsaza.guttv.edu.utils.YkDateUtils;
import cn.melsaza.guttv.edu.widget.MemberCenterClassUpDialog;
import cn.melsaza.guttv.edu.widget.aohanyao.transformer.library.CardPageTransformer;
import cn.melsaza.guttv.edu.widget.aohanyao.transformer.library.conf.OnPageTransformerListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员中心
 *
 */
public class MemberCentreActivity extends BaseActivity<MemberCentreContract.Presenter> implements MemberCentreContract.View, View.OnClickListener, ClickRecommendListener {


    /**
     * Card fragments, rebuilt from scratch on every setMyOrderList call and handed to the card
     * adapter.
     */
    private List<Fragment> frag;

    private LinearLayout llVip;
    private SmartRefreshLayout refreshLayout;
    private ViewPager cardPage;

    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView btnHeadImg;
    private TextView tvUserName;
    private ImageView ivIconVip;
    private RecyclerView vipRecycleview;
    private TextView tvCurriculum;
    private TextView tvBirthday;
    private TextView tvCoupon;
    private TextView tvVipIcon;
    /**
     * Base address of the rights page, set by setVipRightUrl; while it is null or empty the four
     * rights buttons only show a toast.
     */
    private String url;
    private MemberCentreCardAdapter cardAdapter;
    /**
     * Cards currently shown; cleared and refilled on each setMyOrderList call so repeated calls do
     * not pile up entries.
     */
    private List<MyVipData.VipRecordListData> vipRecordList = new ArrayList<MyVipData.VipRecordListData>();
    /**
     * Pending 500 ms timer from setClassUpSuccess, kept so a newer success or onDestroy can cancel
     * it.
     */
    private Disposable delayDisposable;
    private MemberCenterClassUpDialog mMemberCenterClassUpDialog;

    @Override
    protected void initPresenter() {
        // Wires the presenter to this activity as its view, together with a new model.
        presenter = new MemberCentrePresenter(this,  new MemberCentreModel());
    }


    @Override
    protected void initView() {
        llVip = findViewById(R.id.ll_vip);
        refreshLayout = findViewById(R.id.refreshLayout_list);
        cardPage = findViewById(R.id.card_page);
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        btnHeadImg = findViewById(R.id.btn_head_img);
        tvUserName = findViewById(R.id.tv_user_name);
        ivIconVip = findViewById(R.id.iv_icon_vip);
        vipRecycleview = findViewById(R.id.vip_recycleview);
        tvCurriculum = findViewById(R.id.tv_curriculum);
        tvBirthday = findViewById(R.id.tv_birthday);
        tvCoupon = findViewById(R.id.tv_coupon);
        tvVipIcon = findViewById(R.id.tv_vip_icon);

        StatusBarUtils.setStatusTextColor(false, this);
    }

    @Override
    protected void initListener() {
        // Turns off both pull-to-refresh and load-more; load-more is switched on only once the
        // course grid is filled.
        initRefreshLayout();
        //注册事件总线
        EventBus.getDefault().register(this);
        ivBack.setOnClickListener(this);
        tvCurriculum.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        tvVipIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open("EDU_PC_MC", "");
        // The loading view shown here is hidden again in setMyOrderList or onError.
        showLoading();
        //请求升级规则信息
        presenter.goClassUpRule();
        presenter.goVIPCurriculumList();
        presenter.goVipRightUrl("app");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_centre;
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not only at creation, so the header picks up AppConstant values
        // changed while another screen was in front.
        super.onResume();
        //设置用户信息
        setUserView();
    }

    /**
     * 设置用户信息
     */
    public void setUserView() {
        // Picks the header by the login mode string: "0" shows the guest label and hides the
        // badge, "1" to "3" show the stored nickname, and any other value leaves the header
        // untouched.
        switch (AppConstant.hqhy_way) {
            case "0":
                tvUserName.setText("游客");
                ivIconVip.setVisibility(View.GONE);
                break;
            case "1":
            case "2":
            case "3":
                // The badge is switched on when isVIPFlag is true; when it is false this branch
                // leaves its current visibility as it is.
                if (AppConstant.isVIPFlag) {
                    ivIconVip.setVisibility(View.VISIBLE);
                }
                tvUserName.setText(AppConstant.hqhy_nickName);
                // The avatar is loaded only when a picture URL is set, cropped to a circle, with
                // the same drawable used while loading and on failure.
                if (!TextUtils.isEmpty(AppConstant.hqhy_userShowPicture)) {
                    RequestOptions options = RequestOptions.circleCropTransform();
                    options.placeholder(R.drawable.bg_item_144x144);
                    options.error(R.drawable.bg_item_144x144);
                    Glide.with(this).load(AppConstant.hqhy_userShowPicture).apply(options)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(btnHeadImg);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // A click that DoubleClickUtil flags as too soon after the previous one is dropped, so a
        // fast double tap does not open a page twice.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        // The four rights buttons share one URL and differ only in the index query and report
        // code: curriculum 0, coupon 1, birthday 2, VIP icon 3. For example, the birthday button
        // opens url + "?index=2".
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_curriculum:
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(this, "暂无对应数据", Toast.LENGTH_SHORT).show();
                } else {
                    ReportUtil.getInstance().Click("EDU_MC_HLKC", "", "", -1, -1);
                    Bundle bundle = new Bundle();
                    bundle.putString("code", url + "?index=0");
                    doAction("OPEN_VIP_EQUITY", bundle);
                }
                break;
            case R.id.tv_birthday:
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(this, "暂无对应数据", Toast.LENGTH_SHORT).show();
                } else {
                    ReportUtil.getInstance().Click("EDU_MC_SRLB", "", "", -1, -1);
                    Bundle bundle = new Bundle();
                    bundle.putString("code", url + "?index=2");
                    doAction("OPEN_VIP_EQUITY", bundle);
                }
                break;
            case R.id.tv_coupon:
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(this, "暂无对应数据", Toast.LENGTH_SHORT).show();
                } else {
                    ReportUtil.getInstance().Click("EDU_MC_MKYX", "", "", -1, -1);
                    Bundle bundle = new Bundle();
                    bundle.putString("code", url + "?index=1");
                    doAction("OPEN_VIP_EQUITY", bundle);
                }
                break;
            case R.id.tv_vip_icon:
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(this, "暂无对应数据", Toast.LENGTH_SHORT).show();
                } else {
                    ReportUtil.getInstance().Click("EDU_MC_SXYX", "", "", -1, -1);
                    Bundle bundle = new Bundle();
                    bundle.putString("code", url + "?index=3");
                    doAction("OPEN_VIP_EQUITY", bundle);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void setMyOrderList(MyVipData mySourceData) {
        hideLoading();
        vipRecordList.clear();
        // Server time is formatted once and the same string goes to every card fragment and to the
        // adapter.
        String currentTimeStamp = YkDateUtils.timeLongToTimeStr(mySourceData.getCurrentTimeStamp(), "yyyy-MM-dd HH:mm:ss");
        List<MyVipData.VipRecordListData> dataList = new ArrayList<>();
        // With no records, a blank record is added first so the pager still shows one card. A null
        // or empty list gives one fragment at position 0, while three records give three fragments
        // at positions 0 to 2.
        if (mySourceData.getVipRecordList() == null || mySourceData.getVipRecordList().size() == 0) {
            MyVipData.VipRecordListData bean = new MyVipData.VipRecordListData();
            dataList.add(bean);
        }
        llVip.setVisibility(View.VISIBLE);
        if (mySourceData.getVipRecordList() != null) {
            dataList.addAll(mySourceData.getVipRecordList());
        }
        vipRecordList.addAll(dataList);

        frag = new ArrayList<>();
        // At this point dataList and vipRecordList hold the same items, so indexing either is
        // equivalent. i becomes the card's position.
        for (int i = 0; i < vipRecordList.size(); i++) {
            frag.add(MemberCardFragment.newInstance(dataList.get(i), i, currentTimeStamp));
        }

        // The transformer and adapter are installed only on the first call; later calls keep the
        // same adapter and swap in the new fragments through setFragments.
        if (cardAdapter == null) {
            cardPage.setPageTransformer(true, CardPageTransformer.getBuild()
                    .addAnimationType(98)
                    .setRotation(-45)
                    .addAnimationType(97)
                    .setViewType(11)
                    .setOnPageTransformerListener(new OnPageTransformerListener() {
                        @Override
                        public void onPageTransformerListener(View view, float fraction) {

                        }
                    })
                    .setTranslationOffset(35)
                    .setScaleOffset(85)
                    .create(cardPage));
            cardAdapter = new MemberCentreCardAdapter(getSupportFragmentManager(), frag, currentTimeStamp);
            cardPage.setAdapter(cardAdapter);
        } else {
            cardAdapter.setFragments(frag, currentTimeStamp);
        }
    }

    @Override
    public void setVIPCurriculumList(VipClassRecommenData vipClassRecommenData) {
        // Two-column grid with vertical scrolling turned off, so the grid does not scroll on its
        // own. A new layout manager and adapter are created on each call.
        vipRecycleview.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        VipClassRemAdapter vipClassRemAdapter = new VipClassRemAdapter(this, vipClassRecommenData.getListInfo());
        vipClassRemAdapter.setmClickOverAllListener(this);
        vipRecycleview.setAdapter(vipClassRemAdapter);
        // Load-more is enabled only after the grid has data. The listener from initRefreshLayout
        // then ends every load at once.
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void setVipRightUrl(String message) {
        llVip.setVisibility(View.VISIBLE);
        // Stored for the four rights buttons in onClick; until this runs they show the no-data
        // toast.
        url = message;
    }

    @Override
    public void setClassUpSuccess() {
        showLoading();
        //升级完成，发送接口请求
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
        // After 500 ms, on the main thread, it reports the success, shows the congratulation toast
        // and requests the upgrade rule again. The loading view shown above stays until a later
        // view callback hides it.
        delayDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    ReportUtil.getInstance().Click("EDU_MC_UPVIP_SUC", "", "", -1, -1);
                    ToastUtil.getInstance().showMiddleToast("恭喜您，升级成功，祝您学习愉快！");
                    presenter.goClassUpRule();
                });
    }

    @Override
    public void onClickItem(String position, String productCode, String productName) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        // position must be a numeric string. Integer.parseInt throws NumberFormatException
        // otherwise, before navigation happens.
        ReportUtil.getInstance().Click("EDU_MC_VIPJCKC", productCode, "", -1, Integer.parseInt(position));
        Bundle bundle = new Bundle();
        bundle.putString("code", productCode);
        bundle.putString("name", productName);
        doAction("OPEN_DETAIL", bundle);
    }

    @Override
    public void onError(ApiException e) {
        hideLoading();
        String mName = e.getErrorName();
        // netState 0 takes priority over which request failed: the title is hidden and the
        // no-network view replaces the page, with the error name plus code as its text.
        if (AppConstant.netState == 0) {
            tvTitle.setVisibility(View.INVISIBLE);
            showErrorView(VIEW_NO_NET, e.getErrorName() + e.getErrorCode());
        } else {
            // Otherwise the error name picks the response: a failed upgrade only toasts, a failed
            // recommendation request shows the no-data view, and any other failure shows a generic
            // member-info toast.
            if (AppConstant.MEMBER_CENTER_CLASS_UP.equals(mName)) {
                Toast.makeText(this, "升级失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            } else if (mName.equals(AppConstant.REQUEST_VIP_RECOMMEND)) {
                //请求推荐数据错误，无数据显示
                tvTitle.setVisibility(View.INVISIBLE);
                showErrorView(VIEW_NO_DATA, e.getErrorName() + e.getErrorCode());
            } else {
                ToastUtil.getInstance().showMiddleToast("会员信息获取失败，请稍后重试");
            }
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // Load-more is never fulfilled: each trigger finishes as failed and then marks the list as
        // having no more data.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(false);
            refreshLayout.finishLoadMoreWithNoMoreData();
        });
    }

    /**
     * Delivered on the main thread because it builds and shows a dialog. Events arrive only
     * between registration in initListener and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshActivity(ClassUpEvent data) {
        ReportUtil.getInstance().Click("EDU_MC_UPVIP", "", "", -1, -1);
        // A new dialog is built for every event and replaces the field. Its confirm button
        // reports, shows loading and sends the event's member type code and old rights package
        // code to goClassUp.
        mMemberCenterClassUpDialog = new MemberCenterClassUpDialog(MemberCentreActivity.this);
        mMemberCenterClassUpDialog.setOnClickListenerProvider(new MemberCenterClassUpDialog.ExitClickListener() {
            @Override
            public void setOnClickListener() {
                ReportUtil.getInstance().Click("EDU_MC_CONFIRM_UPGRADE", "", "", -1, -1);
                showLoading();
                presenter.goClassUp(data.getMemberTypeCode(), data.getOldRightPkgCode());
            }
        });
        mMemberCenterClassUpDialog.setData(data);
        mMemberCenterClassUpDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportUtil.getInstance().Click("BACK", "MY", "", -1, -1);
        EventBus.getDefault().unregister(this);
        // Disposing the pending timer stops its callback from showing a toast or calling the
        // presenter after the activity is gone.
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
    }

}
