/*
 * Shows pricing policies as cards, each with a title made of its charge type plus "卡" and a line
 * giving how long it stays valid. The wording of the validity line depends on the charge type. The
 * card background cycles through four drawables by position. A click passes the policy code and
 * policy name to the listener set through setmClickOverAllListener.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.VerificationData;
import cn.melsaza.guttv.edu.listener.ClickRecommendListener;

import java.util.List;

public class CardKeyPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by position in onBindViewHolder; its size is the item count.
     */
    private List<VerificationData.AssetListBean.PolicyListData> listInfo;
    private Context mContext;
    private ClickRecommendListener mClickOverAllListener;

    public CardKeyPriceAdapter(Context context, List<VerificationData.AssetListBean.PolicyListData> listInfo) {
        this.listInfo = listInfo;
        this.mContext = context;
    }
    public void setmClickOverAllListener(ClickRecommendListener clickOverAllListener) {
        mClickOverAllListener = clickOverAllListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_key_price, parent, false);
        return new OrderHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VerificationData.AssetListBean.PolicyListData bean = listInfo.get(position);
        OrderHolder viewHolder = (OrderHolder) holder;
        // A charge type of "月" gives the title "月卡".
        viewHolder.titleTv.setText(bean.getChargeType2()+"卡");
        // Each known charge type adds the raw duration and a unit; a duration of 6 with type "月"
        // gives "使用有效期6个月". "季" also uses the "个月" unit with the duration unchanged. Other types
        // skip every branch and leave tvTime as the layout or an earlier bind set it.
        if ("天".equals(bean.getChargeType2())){
            viewHolder.tvTime.setText("使用有效期"+bean.getDuration()+"天");
        }else if ("周".equals(bean.getChargeType2())){
            viewHolder.tvTime.setText("使用有效期"+bean.getDuration()+"周");
        }else if ("月".equals(bean.getChargeType2())){
            viewHolder.tvTime.setText("使用有效期"+bean.getDuration()+"个月");
        }else if ("季".equals(bean.getChargeType2())){
            viewHolder.tvTime.setText("使用有效期"+bean.getDuration()+"个月");
        }else if ("年".equals(bean.getChargeType2())){
            viewHolder.tvTime.setText("使用有效期"+bean.getDuration()+"年");
        }
        // Backgrounds repeat every four rows; position 5 gives 5 % 4 = 1 and uses card b. The four
        // cases cover every remainder for non-negative positions.
        switch (position%4){
            case 0:
                viewHolder.llBack.setBackgroundResource(R.drawable.order_vip_card_a);
                break;
            case 1:
                viewHolder.llBack.setBackgroundResource(R.drawable.order_vip_card_b);
                break;
            case 2:
                viewHolder.llBack.setBackgroundResource(R.drawable.order_vip_card_c);
                break;
            case 3:
                viewHolder.llBack.setBackgroundResource(R.drawable.order_vip_card_d);
                break;
        }
        viewHolder.itemView.setOnClickListener((view)->{
            if (mClickOverAllListener != null) {
                // The first argument is an empty string, and the id is the policy code alone.
                mClickOverAllListener.onClickItem("", bean.getPolicyCode(), bean.getPolicyName());
            }
        });

    }
    @Override
    public int getItemCount() {
        return listInfo.size();
    }

    /**
     * Holds the name, validity text and background container from item_card_key_price.
     */
    public class OrderHolder extends RecyclerView.ViewHolder {
        private TextView titleTv,tvTime;
        private LinearLayout llBack;
        public OrderHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            llBack = itemView.findViewById(R.id.ll_back);
        }
    }

}
