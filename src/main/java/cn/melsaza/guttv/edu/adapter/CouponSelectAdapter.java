/*
 * Shows coupons to pick from, using the same item layout as the coupon list but binding no expiry
 * badge, so that view stays as the layout defines it. Rows report clicks by position to an
 * optional ClickOverAllListener. updateDatas refills the list before redrawing all rows.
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

import java.util.ArrayList;
import java.util.List;

public class CouponSelectAdapter extends RecyclerView.Adapter<CouponSelectAdapter.CouponSelectHolder> {

    private ClickOverAllListener mOverAllClickListener;

    private List<CouponData.DataBean> couponList;

    public void setOverAllClickListener(ClickOverAllListener mOverAllClickListener) {
        this.mOverAllClickListener = mOverAllClickListener;
    }

    /**
     * Keeps the given list object; updateDatas later clears and refills that same object, so the
     * caller's list changes too.
     */
    public CouponSelectAdapter(List<CouponData.DataBean> couponList) {
        this.couponList = couponList;
    }

    @NonNull
    @Override
    public CouponSelectHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_coupon, viewGroup, false);
        return new CouponSelectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponSelectHolder couponViewHolder, int position) {
        // Read back by the click handler in CouponSelectHolder to find the tapped coupon's
        // position.
        couponViewHolder.itemView.setTag(position);
        CouponData.DataBean dataBean = couponList.get(position);
        // The face value is divided by the integer 100 and followed by 元. The threshold below
        // divides by 100.0f and so prints a decimal point, e.g. 3000 gives 满30.0元可用.
        couponViewHolder.tvPrice.setText((dataBean.getDenomination()/100 + "元"));
        // Coupons whose type text contains 无门槛 hide the threshold with INVISIBLE, which keeps its
        // space so the row layout does not shift.
        if(dataBean.getType().contains("无门槛")) {   //无门槛
            couponViewHolder.tvMy.setVisibility(View.INVISIBLE);
        } else {
            couponViewHolder.tvMy.setVisibility(View.VISIBLE);
            couponViewHolder.tvMy.setText("满" + (dataBean.getMonetaryLimits()/100.0f) + "元可用");
        }
        couponViewHolder.tvType.setText(dataBean.getType());
        // Both dates are cut from full date-time to date only before being joined into the
        // validity text.
        String start = DateUtils.timeStrToTimeStr(dataBean.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        String end = DateUtils.timeStrToTimeStr(dataBean.getEndTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        couponViewHolder.tvTime.setText("限" + start + "至" + end + "日期内使用");
    }

    @Override
    public int getItemCount() {
        return couponList != null ? couponList.size() : 0;
    }

    class CouponSelectHolder extends RecyclerView.ViewHolder {

        private TextView tvPrice;   //金额
        private TextView tvType;    //类型
        private TextView tvMy;
        private TextView tvTime;    //时间

        public CouponSelectHolder(@NonNull View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvType = itemView.findViewById(R.id.tv_type);
            tvMy = itemView.findViewById(R.id.tv_my);
            tvTime = itemView.findViewById(R.id.tv_time);

            itemView.setOnClickListener((listener) -> {
                if(mOverAllClickListener != null) {
                    // The tag is the Integer stored at bind time, parsed back through its string
                    // form.
                    int position = Integer.parseInt(itemView.getTag().toString());
                    mOverAllClickListener.clickItem("", "", position);
                }
            });
        }
    }

    /**
     * A non-null list is copied into the current list object (a new one if the field is null), so
     * that object is changed in place and must be mutable. A null list sets the field to null, and getItemCount then reports 0.
     */
    public void updateDatas(List<CouponData.DataBean> list) {
        if(list != null) {
            if(couponList == null) {
                couponList = new ArrayList<>();
            }
            couponList.clear();
            couponList.addAll(list);
        } else {
            couponList = list;
        }
        // Runs for the null case too, so passing null empties the view.
        notifyDataSetChanged();
    }
}
