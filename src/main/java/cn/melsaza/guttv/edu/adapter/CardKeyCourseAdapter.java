/*
 * Shows a grid with a title row followed by course cards, each card taking its name and a rounded
 * image from a commodity entry. getItemViewType decides the row type from position alone: position
 * 0 is the title (type 1) and every later position is a card (type 2). onCreateViewHolder inflates
 * a layout for that type. When a GridLayoutManager is used, onAttachedToRecyclerView sets the
 * title to span two columns and each card to span one. Card clicks go to the listener set through
 * setmClickOverAllListener.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.VerificationData;
import cn.melsaza.guttv.edu.listener.ClickRecommendListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CardKeyCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed directly by adapter position, so element 0 backs the title row and is never shown as
     * a card.
     */
    private List<VerificationData.CommodityListBean> listInfo;
    private Context mContext;
    /**
     * May stay null; clicks are then ignored because the click handler checks it each time.
     */
    private ClickRecommendListener mClickOverAllListener;

    public CardKeyCourseAdapter(Context context, List<VerificationData.CommodityListBean> listInfo) {
        this.listInfo = listInfo;
        this.mContext = context;
    }
    public void setmClickOverAllListener(ClickRecommendListener clickOverAllListener) {
        mClickOverAllListener = clickOverAllListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Type 1 only ever comes from position 0, so exactly one title holder is created per list.
        if(viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_key_title, parent, false);
            return new TitleHolder(view);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_class_rem, parent, false);
            return new OrderHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetched for every position, including the title row, so an empty list with no title
        // entry would throw here.
        final VerificationData.CommodityListBean bean = listInfo.get(position);
        // Title holders need no binding, so only card rows are filled.
        if (holder.getItemViewType()==2){
            OrderHolder viewHolder = (OrderHolder) holder;
            viewHolder.titleTv.setText(bean.getCommodityName());
            // Corners are rounded with a 16 px radius, and the same drawable stands in while
            // loading and when the load fails.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(16));
            options.placeholder(R.drawable.bg_item_480x278);
            options.error(R.drawable.bg_item_480x278);
            Glide.with(mContext).load(bean.getPic2())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.bgImg);
            // The bean is captured per bind, and the listener field is read at click time, so a
            // listener set after binding still receives clicks.
            viewHolder.itemView.setOnClickListener((view)->{
                if (mClickOverAllListener != null) {
                    // The id joins two codes with a comma; commodity code "C1" and policy code
                    // "P1" give "C1,P1".
                    mClickOverAllListener.onClickItem("", bean.getCommodityCode()+","+bean.getPolicyCode(), bean.getCommodityName());
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return listInfo.size();
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers keep their own span rules, and the title row then gets no special
        // width.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, position 0 fills a whole row and the cards below sit
                    // two per row.
                    int viewType = getItemViewType(position);
                    switch (viewType) {
                        case 1:
                            return 2;
                        case 2:
                            return 1;
                        default:
                            return 0;
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        //根据position的不同返回不同的viewtype
        if (position==0){
            return 1;
        }else{
            return 2;
        }

    }

    /**
     * Holds the card's title text and background image from item_vip_class_rem.
     */
    public class OrderHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private ImageView bgImg;
        public OrderHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title);
            bgImg = itemView.findViewById(R.id.bg_img);
        }
    }
    public class TitleHolder extends RecyclerView.ViewHolder {
        public TitleHolder(View itemView) {
            super(itemView);

        }
    }
}
