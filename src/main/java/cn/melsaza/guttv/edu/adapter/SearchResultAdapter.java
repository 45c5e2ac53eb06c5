/*
 * Shows search results under a title row: row 0 uses the title layout, and every later row n shows
 * result n-1 with a poster and product name. Results accumulate, because setData keeps the first
 * list and appends every later batch into it. Taps report the item's action, product code and name
 * with the tag "result".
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
import cn.melsaza.guttv.edu.entity.SearchResultData;
import cn.melsaza.guttv.edu.listener.ClickSearchResultItemListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.VH> {
    private List<SearchResultData.ListInfoBean> data;
    private Context context;
    private ClickSearchResultItemListener listener;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 comes from getItemViewType for row 0 only, so the title layout is inflated
        // only for that row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_results_title, parent, false);
            return new VH(view);
        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
            return new VH(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The title row needs no binding. Result rows are shifted by one, so row 1 shows data
        // index 0.
        if (position != 0) {
            SearchResultData.ListInfoBean resultData = data.get(position - 1);
            holder.tvTitle.setText(resultData.getProductName());
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
            options.placeholder(R.drawable.bg_item_480x278);// 设置占位图（加载等待时的图片）
            options.error(R.drawable.bg_item_480x278);
            Glide.with(context).load(resultData.getPictureUrl3())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade()) // 过渡效果(渐入渐出)
                    .into(holder.ivPoster);

            // The listener is read at tap time, so one set after binding still works.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickResultItem(resultData.getAction(), resultData.getProductCode(), resultData.getProductName(), "result");
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // position 0 is the title row, results follow it
        return data != null && data.size() > 0 ? data.size() + 1 : 0;
    }

    public void setData(List<SearchResultData.ListInfoBean> data) {
        // The first call stores the given list object itself and does not notify. Later calls add
        // into that same list and refresh: 8 results plus a page of 8 give 16 results and 17 rows.
        // Appending therefore also grows the list the caller first passed in.
        if (this.data == null) {
            this.data = data;
        } else {
            this.data.addAll(data);
            notifyDataSetChanged();
        }

    }

    public void setClickListener(ClickSearchResultItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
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
