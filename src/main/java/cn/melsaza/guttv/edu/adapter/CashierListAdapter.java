/*
 * Lists purchasable packages on the cashier screen, one card per package with a rotating
 * background, a package name and the first price. A click only reports the row index through
 * ClickOverAllListener, with empty strings for the other two arguments, so the caller looks the
 * package up in its own list.
 */
package cn.melsaza.guttv.edu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.OrderPricesData;
import cn.melsaza.guttv.edu.listener.ClickOverAllListener;

import java.util.List;

/**
 * 收银台 Adapter
 */
public class CashierListAdapter extends RecyclerView.Adapter<CashierListAdapter.SelectPackageHolder> {
    /**
     * May stay null; clicks are ignored until it is set.
     */
    private ClickOverAllListener mOverAllClickListener;

    public void setmOverAllClickListener(ClickOverAllListener listener) {
        mOverAllClickListener = listener;
    }

    private List<OrderPricesData.PackagePriceListBean> mPackagePriceList; //套餐清单


    /**
     * The list is held by reference, and null yields zero rows.
     */
    public CashierListAdapter(List<OrderPricesData.PackagePriceListBean> packagePriceList) {
        super();
        this.mPackagePriceList = packagePriceList;
    }

    @Override
    public SelectPackageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cashier, viewGroup, false);
        return new SelectPackageHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectPackageHolder holder, int position) {
        holder.itemView.setTag(position);
        // Cycles through five card backgrounds by row; for example, row 7 gives 7 % 5 = 2 and uses
        // background c.
        switch (position % 5) {
            case 0:
                holder.ivImg.setBackgroundResource(R.drawable.bg_order_vip_card_a);
                break;
            case 1:
                holder.ivImg.setBackgroundResource(R.drawable.bg_order_vip_card_b);
                break;
            case 2:
                holder.ivImg.setBackgroundResource(R.drawable.bg_order_vip_card_c);
                break;
            case 3:
                holder.ivImg.setBackgroundResource(R.drawable.bg_order_vip_card_d);
                break;
            case 4:
                holder.ivImg.setBackgroundResource(R.drawable.bg_order_vip_card_e);
                break;
        }
        String packageName;
        OrderPricesData.PackagePriceListBean data = mPackagePriceList.get(position);
        // Single packages show their name as is, and other packages get a fixed suffix appended to
        // the name.
        if (data.isSingle()) {
            packageName = data.getPackageName();
        } else {
            packageName = data.getPackageName() + "VIP\u4f1a\u5458";
        }
        holder.tvPackageName.setText(packageName);
        List<OrderPricesData.PackagePriceListBean.PricingListBean> pricingList = data.getPricingList();

        // Only the first pricing entry is shown, and the stored price is divided by 100; for
        // example, 1990 shows as 19.9. A null or empty pricing list leaves the price blank.
        if (pricingList != null && pricingList.size() > 0) {
            holder.tvPrice.setText((pricingList.get(0).getDiscountPrice()) / 100F + "");
        } else {
            holder.tvPrice.setText("");
        }
    }


    @Override
    public int getItemCount() {
        return mPackagePriceList != null ? mPackagePriceList.size() : 0;

    }


    class SelectPackageHolder extends RecyclerView.ViewHolder {
        RelativeLayout ivImg;
        TextView tvPackageName;
        TextView tvPrice;

        public SelectPackageHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.rl_bg);
            tvPackageName = itemView.findViewById(R.id.tv_package_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            itemView.setOnClickListener(v -> {

                if (mOverAllClickListener != null) {
                    // The index comes from the tag set in onBindViewHolder.
                    int postion = Integer.parseInt(itemView.getTag().toString());
                    mOverAllClickListener.clickItem("", "", postion);
                }
            });

        }

    }
}
