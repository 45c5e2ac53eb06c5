/*
 * Shows recommended VIP classes, each with its name and a cover loaded by Glide from
 * getPictureurl3() with rounded corners. Tapping a row passes its position as a string, the item's
 * code and its name to the ClickRecommendListener set through setmClickOverAllListener. The list
 * given to the constructor is kept by reference, and no method here replaces it. Changes the
 * caller makes to it need a notify call from outside before they show.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.VipClassRecommenData;
import cn.melsaza.guttv.edu.listener.ClickRecommendListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class VipClassRemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<VipClassRecommenData.VipRecommenData> listInfo;
    private ClickRecommendListener mClickOverAllListener;

    /**
     * The click lambda reads this field when clicked, so a listener set after binding still
     * receives taps.
     */
    public void setmClickOverAllListener(ClickRecommendListener listener){
        this.mClickOverAllListener = listener;
    }


    public VipClassRemAdapter(Context mContext, List<VipClassRecommenData.VipRecommenData> listInfo) {
        this.listInfo = listInfo;
        this.mContext = mContext;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_class_rem, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VipClassRecommenData.VipRecommenData itemData = listInfo.get(position);

        final OrderHolder orderHolder = (OrderHolder) holder;

        //名称
        orderHolder.titleTv.setText(itemData.getName());
        // Corners are rounded by 16 px, and the same drawable serves as both placeholder and error
        // image.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(16));
        options.placeholder(R.drawable.bg_item_480x278);
        options.error(R.drawable.bg_item_480x278);

        //图片地址
        Glide.with(mContext)
                .load(itemData.getPictureurl3())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(orderHolder.bgImg);

        //对应点击
        holder.itemView.setOnClickListener(v -> {
            // Each bind replaces the row's listener, so the captured position is that of the
            // latest bind. It is sent as text, so the third row sends "2".
            if(mClickOverAllListener != null){
                mClickOverAllListener.onClickItem(position+"", itemData.getCode(), itemData.getName());
            }
        });


    }

    @Override
    public int getItemCount() {
        // The constructor's list is used as is, so a null list throws here.
        return listInfo.size();
    }


    /**
     * Holds view references only. Clicks are wired in onBindViewHolder instead.
     */
    public class OrderHolder extends RecyclerView.ViewHolder {

        //名称
        private TextView titleTv;
        //图片
        private ImageView bgImg;

        public OrderHolder(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.tv_title);
            bgImg = (ImageView) view.findViewById(R.id.bg_img);
        }
    }
}
