/*
 * Shows course results as poster-and-title cards, loading each poster with Glide using rounded
 * corners and a crossfade. The list starts null and must be given through setData before
 * updateData can append to it. clearData empties that same list object. Each bound row forwards
 * its course's action, code and name to an optional ClickRecommendListener.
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
import cn.melsaza.guttv.edu.entity.ListData;
import cn.melsaza.guttv.edu.listener.ClickRecommendListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CourseDataAdapter extends RecyclerView.Adapter<CourseDataAdapter.VH> {

    /**
     * Used as the Glide request scope for every poster load.
     */
    private Context context;

    private List<ListData.ListInfoBean> data;

    private ClickRecommendListener listener;

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_soursedata_result, viewGroup, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int position) {
        ListData.ListInfoBean infoBean = data.get(position);
        vh.tvTitle.setText(infoBean.getProductName());
        // RoundedCorners takes its radius in pixels; the same drawable serves as both placeholder
        // and error image.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
        options.placeholder(R.drawable.bg_item_480x278);
        options.error(R.drawable.bg_item_480x278);
        Glide.with(context)
                .load(infoBean.getPictureUrl3())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(vh.ivPoster);

        // The listener is set again on every bind, so it always refers to the bean now shown in
        // this recycled row.
        vh.itemView.setOnClickListener(v -> {
            if(listener != null) {
                listener.onClickItem(infoBean.getAction(), infoBean.getProductCode(), infoBean.getProductName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class VH extends RecyclerView.ViewHolder {

        private ImageView ivPoster;

        private TextView tvTitle;

        public VH(@NonNull View itemView) {
            super(itemView);
            ivPoster = itemView.findViewById(R.id.iv_poster);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public CourseDataAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ListData.ListInfoBean> data) {
        // Unlike updateData and clearData, this does not notify, so rows already on screen are not
        // redrawn until something else notifies.
        this.data = data;
    }

    public void updateData(List<ListData.ListInfoBean> datas) {
        if(datas != null) {
            // Appends to the list object passed to setData, which must already be non-null and
            // accept addAll; a null argument changes nothing and skips the redraw.
            this.data.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public List<ListData.ListInfoBean> getAdapterData() {
        // Returns the live list, not a copy, so changes made through it change what the adapter
        // binds.
        return data;
    }

    public void clearData() {
        // Clears in place, so a list obtained from getAdapterData is emptied too.
        if(data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    public void setClickListener(ClickRecommendListener listener) {
        this.listener = listener;
    }
}
