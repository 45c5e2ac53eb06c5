/*
 * Shows the content items of one recommendation group in a RecyclerView and loads each poster with
 * Glide. The constructor reads the group's type once, and that type picks a single card layout for
 * every row. Types 2 and 3 give image-only cards, while type 4 and any other value give a card
 * with a name label. Clicks go to the listener with the group position given at construction and
 * the row position, so the receiver can find the item as a (group, row) pair.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.HomeRecommendData;
import cn.melsaza.guttv.edu.listener.ClickHomeRecommendListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.List;

public class HomeRecommendHAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList;
    private ClickHomeRecommendListener listener;
    /**
     * Card style for every row. The initial 2 is always replaced in the constructor by
     * dto.getType().
     */
    private int type = 2;
    /**
     * Index of this group in the parent list. It is passed back unchanged on every click.
     */
    private int groupPosition = -1;
    /**
     * @param groupPosition  父级pos
     */
    public HomeRecommendHAdapter(Context context,
                                 HomeRecommendData.RemdListBean.RemmendListBean dto,
                                 ClickHomeRecommendListener listener,
                                 int groupPosition){
        mContext = context;
        // dto must be non-null. Its type is read only here, so the layout choice is fixed for the
        // life of this adapter.
        type = dto.getType();
        contentList = dto.getContentList();
        this.listener = listener;
        this.groupPosition = groupPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored and all rows use the layout picked by type. For example, type 3
        // inflates the C layout for every item.
        if(type == 2){
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_item_b, parent, false);
            return new BViewHolder(inflate);
        }else if(type == 3){
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_item_c, parent, false);
            return new CViewHolder(inflate);
        }else if(type == 4){
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_item_d, parent, false);
            return new DViewHolder(inflate);
        }

        // Any type other than 2, 3 or 4 falls back to the D layout, so an unknown type still
        // renders a named card.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_item_d, parent, false);
        return new DViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // contentList is not checked for null here. getItemCount returns 0 for a null list, so
        // binding is not reached in that case.
        HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);
        if(holder instanceof BViewHolder){
            BViewHolder bViewHolder = (BViewHolder)holder;

            // Each branch builds the same options: 20 px rounded corners, plus a placeholder and
            // error image sized for that card style. Only the drawable and the target view differ
            // between branches.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
            options.placeholder(R.drawable.bg_item_984x394);
            options.error(R.drawable.bg_item_984x394);
            // With cross-fade enabled in the factory, the placeholder fades out as the poster
            // fades in, instead of the poster being drawn over it.
            Glide.with(mContext)
                    .load( bean.getPosterUrl())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)))
                    .into(bViewHolder.ivPic);
        }else if(holder instanceof CViewHolder){
            CViewHolder cViewHolder = (CViewHolder)holder;
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
            options.placeholder(R.drawable.bg_item_984x196);
            options.error(R.drawable.bg_item_984x196);
            Glide.with(mContext)
                    .load( bean.getPosterUrl())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)))
                    .into(cViewHolder.ivPic);
        }else if(holder instanceof DViewHolder){
            DViewHolder dViewHolder = (DViewHolder)holder;
            // Only the D card has a name label. B and C cards show the poster alone.
            dViewHolder.tvName.setText(bean.getShowName());

            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
            options.placeholder(R.drawable.bg_item_400x268);
            options.error(R.drawable.bg_item_400x268);
            Glide.with(mContext)
                    .load( bean.getPosterUrl())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)))
                    .into(dViewHolder.ivPic);
        }

        // A new listener is set on each bind, so a recycled view reports the bean and position it
        // was last bound to.
        holder.itemView.setOnClickListener(view -> {
            if(listener != null){
                String action = bean.getAction();
                String assetCode = bean.getAssetCode();
                // For these three actions the target is a URL, so openUrl is sent in the assetCode
                // slot. For example, action OPEN_H5 passes bean.getOpenUrl() as the second
                // argument, and other actions pass the asset code.
                if(TextUtils.equals(action, "OPEN_H5") || TextUtils.equals(action, "OPEN_LIVE_PLAYER") || TextUtils.equals(action, "OPEN_TV_PLAYER")){
                    assetCode = bean.getOpenUrl();
                }
                // position is the index captured when the row was bound, not read again at click
                // time.
                listener.onClickItem(action,assetCode, bean.getShowName(), bean.getPosterUrl(), groupPosition, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null content list yields zero rows instead of throwing.
        return null != contentList?contentList.size():0;
    }

    public class BViewHolder  extends RecyclerView.ViewHolder {
        private ImageView ivPic;

        public BViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
        }
    }

    public class CViewHolder  extends RecyclerView.ViewHolder {
        private ImageView ivPic;
        public CViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
        }
    }

    /**
     * Holder for type 4 and fallback cards. It looks up both the poster and the name view once, at
     * creation.
     */
    public class DViewHolder  extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivPic;

        public DViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
