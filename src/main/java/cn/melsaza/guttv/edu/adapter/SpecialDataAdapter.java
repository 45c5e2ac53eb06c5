/*
 * Shows a topic's items as poster cards built from the search-result layout, and supports paging.
 * setData installs a list, updateData appends a page to it and refreshes, and clearData empties it
 * in place. The list passed to setData is the one later modified, and getAdapterData returns that
 * same live list. Taps hand the whole item and its position to the listener.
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
import cn.melsaza.guttv.edu.entity.SpecialData;
import cn.melsaza.guttv.edu.listener.ClickSpecialResultItemListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SpecialDataAdapter extends RecyclerView.Adapter<SpecialDataAdapter.VH> {
    private List<SpecialData.ListInfoBean> data;
    private Context context;
    private ClickSpecialResultItemListener listener;

    public SpecialDataAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public SpecialDataAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the search result item layout, so the same view ids back ivPoster and tvTitle.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        return new SpecialDataAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialDataAdapter.VH holder, int position) {

            SpecialData.ListInfoBean resultData = data.get(position);
            holder.tvTitle.setText(resultData.getProductName());
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
            options.placeholder(R.drawable.bg_item_480x278);// 设置占位图（加载等待时的图片）
            options.error(R.drawable.bg_item_480x278);
            Glide.with(context).load(resultData.getPictureUrl3())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade()) // 过渡效果(渐入渐出)
                    .into(holder.ivPoster);

            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The position is the one captured at the last bind. The full refreshes after
                    // appending or clearing rebind every row, which keeps it current.
                    listener.onClickResultItem(resultData, position);
                }
            });


    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public void setData(List<SpecialData.ListInfoBean> data) {
        this.data=data;

    }

    /**
     * A null page is ignored. Otherwise the items are appended to the current list: 20 items plus
     * a page of 20 give 40 rows.
     */
    public void  updateData(List<SpecialData.ListInfoBean> data){
        //不为null则更新数据
        if (data!=null){
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it show after the
     * next refresh.
     */
    public  List<SpecialData.ListInfoBean> getAdapterData(){
        return  data;
    }
    /**
     * Empties the list in place and keeps the reference, so updateData can append to it
     * afterwards.
     */
    public void clearData(){
        if (data!=null){
            data.clear();
            notifyDataSetChanged();
        }
    }

    public void setClickListener(ClickSpecialResultItemListener listener) {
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
