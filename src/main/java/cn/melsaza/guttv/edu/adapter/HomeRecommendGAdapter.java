/*
 * Fills the grid inside one home recommendation row with content items, each showing a poster with
 * rounded corners loaded by Glide and a name. The row's type is read once in the constructor and
 * fixes a single item layout for the whole adapter: 5 and 6 select the E and F layouts, and any
 * other value selects the Q layout. A click turns the item's action into either its open URL or
 * its asset code. That value is passed, with the name, poster and the row and item positions, to
 * the shared ClickHomeRecommendListener.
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

public class HomeRecommendGAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean> contentList;
    /**
     * Replaced in the constructor by the row's type, which chooses the item layout for every cell.
     */
    private int type = 5;//推荐位资源布局类型
    private ClickHomeRecommendListener listener;
    /**
     * Index of the parent row in HomeRecommendAdapter, passed through on clicks; the constructor
     * always replaces the -1 default.
     */
    private int groupPosition = -1;


    public HomeRecommendGAdapter(Context context, HomeRecommendData.RemdListBean.RemmendListBean remmendListBean,
                                 ClickHomeRecommendListener listener, int groupPosition) {
        mContext = context;
        type = remmendListBean.getType();
        contentList = remmendListBean.getContentList();
        this.listener = listener;
        this.groupPosition = groupPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so viewType is always 0 and the layout depends only
        // on type. Every cell in one adapter therefore uses the same holder class.
        if (type == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_item_e, parent, false);
            return new EViewHolder(view);
        } else if (type == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_item_f, parent, false);
            return new FViewHolder(view);
        }
        // Any type other than 5 or 6 uses the Q layout; from HomeRecommendAdapter that means type
        // 7.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_item_q, parent, false);
        return new QViewHolder(view);


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeRecommendData.RemdListBean.RemmendListBean.ContentListBean bean = contentList.get(position);
        if (holder instanceof EViewHolder) {
            ((EViewHolder) holder).tvName.setText(bean.getShowName());
            // A corner radius of 20 pixels. The placeholder shows while the image loads, and the
            // error drawable shows if loading fails.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
            options.placeholder(R.drawable.bg_item_480x278);
            options.error(R.drawable.bg_item_480x278);
            Glide.with(mContext)
                    .load(bean.getPosterUrl())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(((EViewHolder) holder).ivPic);
        } else if (holder instanceof FViewHolder) {
            ((FViewHolder) holder).tvName.setText(bean.getShowName());
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
            options.placeholder(R.drawable.bg_item_480x278);
            options.error(R.drawable.bg_item_480x278);
            // Same request as the E branch, except that the crossfade factory enables
            // cross-fading, so the placeholder fades out while the poster fades in.
            Glide.with(mContext)
                    .load(bean.getPosterUrl())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true)))
                    .into(((FViewHolder) holder).ivPic);
        } else if (holder instanceof QViewHolder) {
            ((QViewHolder) holder).tvName.setText(bean.getShowName());
            // A 1-pixel radius leaves these posters almost square-cornered, and they use a
            // different placeholder and error drawable from the E and F branches.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(1));
            options.placeholder(R.drawable.bg_item_144x144);
            options.error(R.drawable.bg_item_144x144);
            Glide.with(mContext)
                    .load(bean.getPosterUrl())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(((QViewHolder) holder).ivPic);
        }
        // The lambda captures this bind's bean and position. The listener is replaced on every
        // bind, so a recycled holder reports the entry it currently shows.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                String action = bean.getAction();
                String assetCode;
                // For these three actions the open URL is sent in the assetCode argument. Every
                // other action, including null, gets the asset code, because TextUtils.equals
                // returns false for null.
                if (TextUtils.equals(action, "OPEN_H5") || TextUtils.equals(action, "OPEN_LIVE_PLAYER") || TextUtils.equals(action, "OPEN_TV_PLAYER")) {
                    assetCode = bean.getOpenUrl();
                } else {
                    assetCode = bean.getAssetCode();
                }
                // groupPosition and position together identify which row, and which cell in that
                // row, was clicked.
                listener.onClickItem(action, assetCode, bean.getShowName(), bean.getPosterUrl(), groupPosition, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contentList != null ? contentList.size() : 0;
    }

    /**
     * Cell holder for type 5 rows, shown in a two-column grid.
     */
    public class EViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPic;
        private TextView tvName;

        public EViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Cell holder for type 6 rows, shown in a three-column grid.
     */
    public class FViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPic;
        private TextView tvName;

        public FViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Cell holder for every other type, shown in the five-column grid of type 7 rows.
     */
    public class QViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPic;
        private TextView tvName;

        public QViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
