/*
 * Shows up to ten recommended items, each as a title with a rounded poster loaded through Glide,
 * and reports the tapped item with the source tag "hot". Data arrives through setData without a
 * refresh, so the list must be in place before the adapter is attached, or the caller must notify.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.SearchRecommendData;
import cn.melsaza.guttv.edu.listener.ClickSearchResultItemListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SearchRecommendAdapter extends RecyclerView.Adapter<SearchRecommendAdapter.VH> {

    private List<SearchRecommendData> data;
    private Context context;
    private ClickSearchResultItemListener listener;

    public SearchRecommendAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        SearchRecommendData recommendData = data.get(position);
        holder.tvTitle.setText(recommendData.getName());
        // Each bind builds a fresh option set: 20-pixel rounded corners, and the same drawable for
        // both the loading placeholder and a failed load.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
        options.placeholder(R.drawable.bg_item_480x278);// 设置占位图（加载等待时的图片）
        options.error(R.drawable.bg_item_480x278);
        // Glide is tied to the context given to the constructor, not to the item view.
        Glide.with(context).load(recommendData.getPictureurl3())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) // 过渡效果(渐入渐出)
                .into(holder.ivPoster);

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Passes the bound item's action, asset code and name, plus the fixed tag "hot"
                // that tells these taps apart from search results in the shared listener type.
                listener.onClickResultItem(recommendData.getAction(), recommendData.getAssetCode(), recommendData.getName(), "hot");
            }

        });

    }

    /**
     * Caps the row count at ten: 15 items show 10, 4 items show 4, and a null list shows none.
     * Items past the tenth are never bound.
     */
    @Override
    public int getItemCount() {
        if (data != null) {
            if (data.size() > 10){
                return 10;
            }else {
                return data.size();
            }

        } else {
            return 0;
        }

    }

    public void setData(List<SearchRecommendData> data) {
        this.data = data;
    }

    public void setClickListener(ClickSearchResultItemListener listener) {
        this.listener = listener;
    }

    class VH extends RecyclerView.ViewHolder {
        private ImageView ivPoster;
        private TextView tvTitle;

        public VH(@NonNull View itemView) {
            super(itemView);
            ivPoster = (ImageView) itemView.findViewById(R.id.iv_poster);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
