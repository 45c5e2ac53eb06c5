/*
 * Shows a list of coupons, each with its face value, valid date range, usage threshold, type and
 * an expiry badge. The badge compares each coupon's end time with a server time given at
 * construction. setData replaces the list and redraws every row. A click reads the row's position
 * tag and passes two empty strings and that position to an optional ClickOverAllListener.
 */
package cn.melsaza.guttv.edu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.CouponData;
import cn.melsaza.guttv.edu.listener.ClickOverAllListener;
import cn.melsaza.guttv.edu.utils.DateUtils;
import cn.melsaza.guttv.edu.utils.YkDateUtils;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    /**
     * Used unchanged as the start of every expiry difference, so all rows measure against the same
     * moment rather than the device clock.
     */
    private String serverTime;  //后台返回的时间，用于计算过期剩余天数

    private List<CouponData.DataBean> couponList;

    /**
     * May stay null; row clicks are then ignored.
     */
    private ClickOverAllListener mOverAllClickListener;

    public CouponAdapter(String time, List<CouponData.DataBean> couponList) {
        this.serverTime = time;
        this.couponList = couponList;
    }

    public void setOverAllClickListener(ClickOverAllListener mOverAllClickListener) {
        this.mOverAllClickListener = mOverAllClickListener;
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_coupon, viewGroup, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder couponViewHolder, int position) {
        // Stores the adapter position on the row view so the click handler in CouponViewHolder can
        // read back which coupon was tapped; rebinding a recycled row overwrites it.
        couponViewHolder.itemView.setTag(position);
        CouponData.DataBean dataBean = couponList.get(position);
        //优惠券金额
        couponViewHolder.tvPrice.setText(" ¥"+(dataBean.getDenomination()/100));
        //优惠券使用有效期
        String start = DateUtils.timeStrToTimeStr(dataBean.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        // The raw end time is kept because the expiry difference below needs its full date and
        // time, while endTime holds only the date for display.
        String end = dataBean.getEndTime();
        String endTime = DateUtils.timeStrToTimeStr(end, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        couponViewHolder.tvTime.setText("限" + start + "至" + endTime + "日期内使用");
        //优惠券类型，无门槛及优惠券额度
        if(dataBean.getType().contains("无门槛")) {   //无门槛
            couponViewHolder.tvMy.setVisibility(View.INVISIBLE);
        } else {
            couponViewHolder.tvMy.setVisibility(View.VISIBLE);
            // Dividing by the float 100.0f keeps a decimal part, so a limit of 5000 shows as
            // 满50.0元可用.
            couponViewHolder.tvMy.setText("满" + (dataBean.getMonetaryLimits()/100.0f) + "元可用");
        }
        couponViewHolder.tvType.setText(dataBean.getType());
        //优惠券过期剩余天数
        long diff = YkDateUtils.calTimeDiffLong(serverTime, "yyyy-MM-dd HH:mm:ss", end, "yyyy-MM-dd HH:mm:ss");
        // Thresholds are whole days in milliseconds (3 days = 259,200,000, well within int range).
        // A diff of 60 hours (216,000,000) passes only the 2-day check, so the badge reads 3天后过期;
        // a diff of zero or less falls through to 已过期.
        if(diff > 3*24*60*60*1000) {
            // GONE rather than INVISIBLE, so a coupon more than three days from expiry leaves no
            // empty space for the badge.
            couponViewHolder.tvThreeDay.setVisibility(View.GONE);
        } else if(diff > 2*24*60*60*1000) {
            String days = "3天";
            couponViewHolder.tvThreeDay.setText(days+"后过期");
            couponViewHolder.tvThreeDay.setVisibility(View.VISIBLE);
        } else if(diff > 1*24*60*60*1000) {
            String days = "2天";
            couponViewHolder.tvThreeDay.setText(days+"后过期");
            couponViewHolder.tvThreeDay.setVisibility(View.VISIBLE);
        } else if(diff > 0*24*60*60*1000) {
            couponViewHolder.tvThreeDay.setText("即将过期");
            couponViewHolder.tvThreeDay.setVisibility(View.VISIBLE);
        } else {
            couponViewHolder.tvThreeDay.setText("已过期");
            couponViewHolder.tvThreeDay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return couponList != null ? couponList.size() : 0;
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPrice;   //金额
        private TextView tvType;    //类型
        private TextView tvMy;
        private TextView tvTime;    //时间
        private TextView tvThreeDay;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvType = itemView.findViewById(R.id.tv_type);
            tvMy = itemView.findViewById(R.id.tv_my);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvThreeDay = itemView.findViewById(R.id.tv_three_day);

            itemView.setOnClickListener((listener) -> {
                if(mOverAllClickListener != null) {
                    // The tag is the Integer set in onBindViewHolder, turned back into an int
                    // through its string form.
                    int position = Integer.parseInt(itemView.getTag().toString());
                    mOverAllClickListener.clickItem("", "", position);
                }
            });
        }
    }

    public void setData(List<CouponData.DataBean> data) {
        // Keeps the caller's list object itself rather than copying it; notifyDataSetChanged then
        // rebinds every row.
        this.couponList = data;
        notifyDataSetChanged();
    }
}
