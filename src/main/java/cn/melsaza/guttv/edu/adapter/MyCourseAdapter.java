/*
 * Displays courses as poster-and-title cards, loading the posters with Glide and reporting clicks
 * by asset code and name. The adapter keeps and changes the list given to its constructor.
 * updateData appends a page of results and clearData empties the list, and both then refresh the
 * whole list.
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
import cn.melsaza.guttv.edu.entity.MyCourse;
import cn.melsaza.guttv.edu.listener.ClickMyCourseItemListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class MyCourseAdapter extends RecyclerView.Adapter<MyCourseAdapter.VH> {

    private Context context;
    private List<MyCourse> data;

    private ClickMyCourseItemListener listener;

    /**
     * If updateData or clearData will be used, data must be a non-null, mutable list, because both
     * change it in place.
     */
    public MyCourseAdapter(Context context, List<MyCourse> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_soursedata_result,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        MyCourse bean = data.get(position);
        holder.tvTitle.setText(bean.getAssetName());

        // Rounded corners of 20 px are applied, with the same placeholder and error image so that
        // a missing or failed poster still fills the card.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
        options.placeholder(R.drawable.bg_item_480x278);
        options.error(R.drawable.bg_item_480x278);
        Glide.with(context)
                .load(bean.getAssetPicture())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()).into(holder.ivPoster);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if(listener != null){
                    listener.onClickItem(bean.getAssetCode(), bean.getAssetName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null != data?data.size():0;
    }

    /**
     * A null list is ignored. Otherwise new items go after the existing ones; for example, 10
     * shown plus 10 loaded gives 20 rows.
     */
    public void updateData(List<MyCourse> list){
        if(list != null){
            data.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * Clears the list in place, so the list object passed to the constructor is emptied too.
     */
    public void clearData(){
        if(null != data){
            data.clear();
            notifyDataSetChanged();
        }
    }

    public void setClickListener(ClickMyCourseItemListener listener){
        this.listener = listener;
    }

    class VH  extends RecyclerView.ViewHolder{

        private ImageView ivPoster;
        private TextView tvTitle;

        public VH(@NonNull View itemView) {
            super(itemView);
            ivPoster = itemView.findViewById(R.id.iv_poster);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
