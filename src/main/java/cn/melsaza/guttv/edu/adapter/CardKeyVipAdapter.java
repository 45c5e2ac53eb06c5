/*
 * Lists assets by name, one row per entry, using the item_member_select layout. A click passes the
 * fixed tag "VIP_PRICE", the asset code, and the row's position as text to the listener set
 * through setmClickOverAllListener. Nothing happens on click while that listener is null.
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

public class CardKeyVipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by position; its size is the item count.
     */
    private List<VerificationData.AssetListBean> listInfo;
    private Context mContext;
    private ClickRecommendListener mClickOverAllListener;

    public CardKeyVipAdapter(Context context, List<VerificationData.AssetListBean> listInfo) {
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
        final VerificationData.AssetListBean bean = listInfo.get(position);
        OrderHolder viewHolder = (OrderHolder) holder;
        viewHolder.titleTv.setText(bean.getAssetName());
        // A new click handler is set on each bind, replacing the one left by an earlier bind of
        // this recycled row.
        viewHolder.itemView.setOnClickListener((view)->{
            if (mClickOverAllListener != null) {
                // The position is the one captured at bind time, so the third argument for row 2
                // is "2"; it changes only after the row is bound again.
                mClickOverAllListener.onClickItem("VIP_PRICE", bean.getAssetCode(), position+"");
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
