/*
 * Shows one membership card in a pager: newInstance packs the record, its card index and the
 * server time into the arguments, and initData unpacks them before setView runs. setView compares
 * server time with the record's expiry time to pick the card style, the expiry text and the state
 * of the upgrade button. Clicks either open the VIP order flow with a report event or post a
 * ClassUpEvent on the default EventBus for another component to handle the upgrade.
 */
package cn.melsaza.guttv.edu.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.MyVipData;
import cn.melsaza.guttv.edu.evnet.ClassUpEvent;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.mvp.base.BaseFragment;
import cn.melsaza.guttv.edu.mvp.contract.MemberCardContract;
import cn.melsaza.guttv.edu.mvp.model.MemberCardModel;
import cn.melsaza.guttv.edu.mvp.presenter.MemberCardPresenter;
import cn.melsaza.guttv.edu.utils.DateUtils;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;
import cn.melsaza.guttv.edu.utils.ReportUtil;

import org.greenrobot.eventbus.EventBus;

public class MemberCardFragment extends BaseFragment<MemberCardContract.Presenter> implements MemberCardContract.View, View.OnClickListener {
    private ImageView rlBg;
    private TextView tvNoVip;
    private TextView tvTitle;
    private TextView tvTime;
    private Button btnNoVipPay;
    private Button btnVipPay;
    private Button btnClassUp;
    /**
     * Used both to rotate the background image (position % 3) and as the last value in the renewal
     * click report.
     */
    private int position;//第几张卡

    private MyVipData.VipRecordListData ListBean;//对应某张卡的数据
    private String serverTimeStr;//服务器时间

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_member_card;
    }

    @Override
    protected void initView(View v) {
        rlBg = (ImageView) v.findViewById(R.id.rl_bg);
        tvNoVip = (TextView) v.findViewById(R.id.tv_no_vip);
        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvTime = (TextView) v.findViewById(R.id.tv_time);
        btnNoVipPay = (Button) v.findViewById(R.id.btn_no_vip_pay);
        btnVipPay = (Button) v.findViewById(R.id.btn_vip_pay);
        btnClassUp = (Button) v.findViewById(R.id.btn_class_up);
    }

    @Override
    protected void initData() {
        // The arguments only exist when the fragment was built through newInstance; setView reads
        // ListBean right away, so it needs them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
            serverTimeStr = bundle.getString("serverTimeStr");
            ListBean = (MyVipData.VipRecordListData) bundle.getSerializable("bean");
        }
        // initView must have run before this, since setView writes to every view it found.
        setView();
    }

    /*判断是否过期,设置卡片背景与显示信息,
     * 并根据升级规则决定一键升级按钮的显示*/
    public void setView() {
        // Both times are parsed as "yyyy-MM-dd HH:mm:ss"; the boolean returned is used below as
        // "not yet expired" for the card style and the upgrade button alike.
        String end = ListBean.getExpireTime();
        // notExpired drives both the card style and the upgrade button.
        boolean notExpired = DateUtils.compareTwoTimeStr(serverTimeStr, "yyyy-MM-dd HH:mm:ss", end, "yyyy-MM-dd HH:mm:ss");
        //是否可以升级,的判断
        //卡片背景,显示信息
        if (TextUtils.isEmpty(ListBean.getCode())) {
            //非vip展示
            rlBg.setBackgroundResource(R.drawable.bg_member_vipcard_d);
            // A record with an empty code is shown as a non-member card, with only the
            // open-membership button and the grey background.
            tvNoVip.setVisibility(View.VISIBLE);
            btnNoVipPay.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            btnVipPay.setVisibility(View.GONE);
        } else {
            //vip展示
            tvNoVip.setVisibility(View.GONE);
            btnNoVipPay.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            btnVipPay.setVisibility(View.VISIBLE);
            // Only the date part of the expiry time is shown, so "2024-05-01 10:00:00" becomes
            // "2024-05-01".
            String expireDate = DateUtils.timeStrToTimeStr(end, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            //标题
            tvTitle.setText(ListBean.getMemberEpgName());
            if (notExpired) {//没到期
                tvTime.setText("将于" + expireDate + "到期");
                // Live cards cycle through three backgrounds by index: position 4 gives 4 % 3 = 1,
                // so background b; a negative position matches no case and keeps the layout's
                // background.
                switch (position % 3) {
                    case 0:
                        rlBg.setBackgroundResource(R.drawable.bg_member_vipcard_bg_a);
                        break;
                    case 1:
                        rlBg.setBackgroundResource(R.drawable.bg_member_vipcard_bg_b);
                        break;
                    case 2:
                        rlBg.setBackgroundResource(R.drawable.bg_member_vipcard_bg_c);
                        break;
                }
            } else {//到期了
                // Expired members keep their title but get the renewal text and the grey
                // background shared with non-members.
                tvTime.setText("已于" + expireDate + "到期,请续费！");
                rlBg.setBackgroundResource(R.drawable.bg_member_vipcard_d);
            }
        }
        //新老升级规则，及按钮显示
        if (TextUtils.isEmpty(ListBean.getOldRightPkgName())) {//没有原始套餐的就不展示升级按钮
            // The upgrade button is decided apart from the member check above, using only the
            // old-package name, the upgrade flag and the expiry result.
            btnClassUp.setVisibility(View.GONE);
        } else {//有原始套餐的升级遵循老规则
            // An upgraded card hides the button while live; once expired it shows a disabled "已升级"
            // button instead.
            if (ListBean.isUpgrade()) {//已经升级了
                if (notExpired) {//没过期的直接隐藏
                    btnClassUp.setVisibility(View.GONE);
                } else {//过期的显示已经升级
                    btnClassUp.setVisibility(View.VISIBLE);
                    btnClassUp.setText("已升级");
                    btnClassUp.setEnabled(false);
                    btnClassUp.setBackgroundResource(R.drawable.btn_menber_center_uped);
                }
            } else {//没有升级
                // A card that is not upgraded offers "一键升级" only while it is live and has a new
                // package name; in every other case the button is hidden.
                if (notExpired) {
                    if (TextUtils.isEmpty(ListBean.getNewRightPkgName())) {//新套餐没有的直接隐藏
                        btnClassUp.setVisibility(View.GONE);
                    } else {//新套餐有的显示一键升级
                        btnClassUp.setVisibility(View.VISIBLE);
                        btnClassUp.setText("一键升级");
                        btnClassUp.setEnabled(true);
                        btnClassUp.setBackgroundResource(R.drawable.icon_btn_member_centre);

                    }
                } else {//过期的直接隐藏
                    btnClassUp.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new MemberCardPresenter(this, new MemberCardModel());
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(ApiException e) {

    }

    @Override
    public void onClick(View v) {
        // Clicks that come too soon after the previous one are dropped, so the order page or
        // upgrade event is not fired twice.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        // Both order buttons pass the same extras to the order page; the upgrade case builds the
        // bundle but does not use it.
        Bundle bundle = new Bundle();
        bundle.putString("isFromInto", "2");
        bundle.putString("lastPage", "EDU_PC_MC");
        switch (v.getId()) {
            case R.id.btn_no_vip_pay:
                // The non-member button reports -1 as the card index, while the renewal button
                // below reports the real position.
                ReportUtil.getInstance().Click("EDU_MC_KTVIP", "", "", -1, -1);
                // Set before doAction so the order flow can read where it was opened from; this is
                // a shared static value.
                AppConstant.orderWay = "EDU_PC_MC";
                doAction("OPEN_ORDER_VIP", bundle);
                break;
            case R.id.btn_vip_pay:
                ReportUtil.getInstance().Click("EDU_MC_LJXF", "", "", -1, position);
                AppConstant.orderWay = "EDU_PC_MC";
                doAction("OPEN_ORDER_VIP", bundle);
                break;
            case R.id.btn_class_up:
                //升级
                ClassUpEvent classUpEvent = new ClassUpEvent(ListBean.getMemberTypeCode(),
                        ListBean.getOldRightPkgCode(), ListBean.getNewRightPkgName());
                // The fragment does no upgrade work itself; whoever subscribes to ClassUpEvent
                // acts on these three values.
                EventBus.getDefault().post(classUpEvent);
                break;
        }
    }

    @Override
    protected void initListener() {
        // One handler serves all three buttons and tells them apart by view id.
        btnNoVipPay.setOnClickListener(this);
        btnVipPay.setOnClickListener(this);
        btnClassUp.setOnClickListener(this);
    }

    /**
     * The record is stored with putSerializable, so its class must be Serializable for the
     * arguments to hold it.
     */
    public static MemberCardFragment newInstance(MyVipData.VipRecordListData bean, int fragmentPosition, String serverTime) {
        MemberCardFragment vipFragment = new MemberCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("position", fragmentPosition);
        bundle.putString("serverTimeStr", serverTime);
        vipFragment.setArguments(bundle);
        return vipFragment;
    }
}
