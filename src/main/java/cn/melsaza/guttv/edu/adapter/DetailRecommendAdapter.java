/*
 * Shows recommended titles as poster cards with names, loading posters through Glide with rounded
 * corners, a placeholder and a crossfade. The list and the Context come from the constructor. A
 * tap passes the product name, product code and position to an optional ClickOverAllListener.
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
import cn.melsaza.guttv.edu.entity.DetailRecommendData;
import cn.melsaza.guttv.edu.listener.ClickOverAllListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class DetailRecommendAdapter extends RecyclerView.Adapter<DetailRecommendAdapter.ViewHolder> {

    private List<DetailRecommendData.ListInfoBean> listInfoBeans;

    private ClickOverAllListener mClickOverAllListener;

    /**
     * Scopes each Glide poster load.
     */
    private Context mContext;

    public DetailRecommendAdapter(List<DetailRecommendData.ListInfoBean> listInfoBeans, Context mContext) {
        this.listInfoBeans = listInfoBeans;
        this.mContext = mContext;
    }

    public void setClickOverAllListener (ClickOverAllListener listener) {
        this.mClickOverAllListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_detail_recommend, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder myViewHolder, final int position) {
        // The tag is set, but the click handler below uses the position captured at bind time
        // instead.
        myViewHolder.itemView.setTag(position);
        DetailRecommendData.ListInfoBean listInfoBean = listInfoBeans.get(position);

        myViewHolder.tvMovieName.setText(listInfoBean.getProductName());

        // The corner radius of 20 is in pixels; the same drawable is shown while loading and on
        // failure.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
        options.placeholder(R.drawable.bg_item_480x278);
        options.error(R.drawable.bg_item_480x278);
        Glide.with(mContext)
                .load(listInfoBean.getPictureUrl3())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(myViewHolder.ivMoviePosters);

        // A new listener is attached on each bind and captures this row's bean and position. The
        // null check runs at click time, so a listener set after binding still receives clicks.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickOverAllListener != null) {
                    mClickOverAllListener.clickItem(listInfoBean.getProductName(), listInfoBean.getProductCode(), position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list gives an empty view rather than an exception.
        return listInfoBeans != null ? listInfoBeans.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivMoviePosters;       //海报
        private TextView tvMovieName;           //名称

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivMoviePosters = itemView.findViewById(R.id.iv_movie_posters);
            tvMovieName = itemView.findViewById(R.id.tv_movie_name);

        }
    }

}
