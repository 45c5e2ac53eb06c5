/*
 * Lists commodities by name in the item_member_select layout. A click passes the fixed tag "VIP",
 * the commodity code and policy code joined by a comma, and the policy name to the listener set
 * through setmClickOverAllListener. The row shows the commodity name, while the click reports the
 * policy name.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.VerificationData;
import cn.melsaza.guttv.edu.listener.ClickRecommendListener;

import java.util.List;

public class CardKeyVipTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by position; its size is the item count.
     */
    private List<VerificationData.CommodityListBean> listInfo;
    private Context mContext;
    private ClickRecommendListener mClickOverAllListener;

    public CardKeyVipTwoAdapter(Context context, List<VerificationData.CommodityListBean> listInfo) {
        this.listInfo = listInfo;
        this.mContext = context;
    }
    public void setmClickOverAllListener(ClickRecommendListener clickOverAllListener) {
        mClickOverAllListener = clickOverAllListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_select, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VerificationData.CommodityListBean bean = listInfo.get(position);
        OrderHolder viewHolder = (OrderHolder) holder;
        viewHolder.titleTv.setText(bean.getCommodityName());
        // The handler is replaced on every bind and reads the listener field only when clicked, so
        // nothing happens while it is null.
        viewHolder.itemView.setOnClickListener((view)->{
            if (mClickOverAllListener != null) {
                // Commodity code "C1" with policy code "P1" gives the id "C1,P1".
                mClickOverAllListener.onClickItem("VIP", bean.getCommodityCode()+","+bean.getPolicyCode(), bean.getPolicyName());
            }
        });
    }
    @Override
    public int getItemCount() {
        return listInfo.size();
    }

    /**
     * Holds only the name text view.
     */
    public class OrderHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        public OrderHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_name);
        }
    }
}
