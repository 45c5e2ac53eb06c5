/*
 * Lists the price plans of a package as selectable cards and keeps one plan marked as current.
 * Binding reads each plan and turns its charge type and duration into a suffix such as "/3月". It
 * divides the stored prices by 100 for display and shows a struck-through original price only for
 * discounted plans. A click, handled in the holder, reads the row position from the item view's
 * tag and moves the selection there. It then rebinds every row so the selected background and
 * focus follow, and reports the position to the listener.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.listener.ClickOverAllListener;

import java.util.List;

public class OrderPriceAdapter extends RecyclerView.Adapter<OrderPriceAdapter.SelectPackageHolder> {
    /**
     * Index of the highlighted plan. It starts at 0, so the first plan is selected and focused
     * before any click.
     */
    private int currPosition = 0;//当前位置
    private Context context;
    private List<OrderPricesData.PackagePriceListBean.PricingListBean> mPricingList;

    public OrderPriceAdapter(Context context, List<OrderPricesData.PackagePriceListBean.PricingListBean> mPricingList) {
        this.context = context;
        this.mPricingList = mPricingList;

    }

    /**
     * item点击监听
     *
     */
    private ClickOverAllListener mOverAllClickListener;

    /**
     * Clicks change the selection only while a listener is set, because the holder's click handler
     * does nothing when this is null.
     */
    public void setmOverAllClickListener(ClickOverAllListener mOverAllClickListener) {
        this.mOverAllClickListener = mOverAllClickListener;

    }

    @Override
    public SelectPackageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_price, parent, false);
        return new SelectPackageHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull SelectPackageHolder holder, int position) {


        // The position is stored as the view's tag because the click handler is set once per
        // holder and must read whichever row the holder is bound to now.
        holder.itemView.setTag(position);

        if (currPosition == position) {
            holder.rlBg.setBackgroundResource(R.drawable.bg_symbol_order_vip_selected);
        } else {
            holder.rlBg.setBackgroundResource(R.drawable.bg_symbol_order_vip_normal);

        }
        OrderPricesData.PackagePriceListBean.PricingListBean pricingListBean = mPricingList.get(position);
        String time = "";
        // Charge type picks the unit: 0 hours, 1 days, 2 months, 3 weeks, 4 quarters, 5 years. For
        // example, type 2 with duration 3 gives "/3月", and any other type leaves the suffix empty.
        int chargeType = pricingListBean.getChargeType2();
        int duration = pricingListBean.getDuration();
        if (chargeType == 0) {
            time = "/" + duration + "小时";
        } else if (chargeType == 1) {
            time = "/" + duration + "天";
        } else if (chargeType == 2) {
            time = "/" + duration + "月";
        } else if (chargeType == 3) {
            time = "/" + duration + "周";
        } else if (chargeType == 4) {
            time = "/" + duration + "季";
        } else if (chargeType == 5) {
            time = "/" + duration + "年";

        }

        holder.tvTitle.setText(pricingListBean.getPolicyName());
        // Prices are kept in hundredths: 1990 becomes 19.9, and string concatenation prints it as
        // "19.9", not "19.90".
        double realPrice = pricingListBean.getPrice() / 100.0;
        holder.tvPrice.setText(pricingListBean.getDiscountPrice() / 100.0 + "");
        holder.tvTime.setText(time);
        holder.tvStartPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间线和防止锯齿
        if (pricingListBean.getIsDiscount() == 1) {
            holder.tvStartPrice.setText("原价" + realPrice + "元" + time);
            holder.tvStartPrice.setVisibility(View.VISIBLE);
        } else {
            holder.tvStartPrice.setVisibility(View.GONE);

        }
        // Every time the selected position is bound, including after notifyDataSetChanged, it
        // asks for focus.
        if (position == currPosition) {
            holder.itemView.requestFocus();
        }

    }

    @Override
    public int getItemCount() {
        return mPricingList != null ? mPricingList.size() : 0;
    }

    /**
     * A non-static inner holder, so its click handler can write currPosition and call
     * notifyDataSetChanged on the owning adapter.
     */
    class SelectPackageHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle,
                tvPrice,
                tvTime,
                tvStartPrice;
        private ConstraintLayout rlBg;

        public SelectPackageHolder(final View view) {
            super(view);
            rlBg = (ConstraintLayout) view.findViewById(R.id.rl_bg);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvStartPrice = (TextView) view.findViewById(R.id.tv_start_price);
            view.setOnClickListener(v -> {
                if (mOverAllClickListener != null) {
                    // The tag is parsed back from its string form. The selection is updated and a
                    // full refresh requested before the listener runs, so the listener already
                    // sees the new current position.
                    int positon = Integer.parseInt(view.getTag().toString());
                    currPosition = positon;
                    notifyDataSetChanged();
                    mOverAllClickListener.clickItem("", "", positon);
                }
            });
        }

    }


}
