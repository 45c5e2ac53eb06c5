/*
 * Shows favorites as poster cards and supports an edit mode in which tapping a card or its check
 * box toggles the bean's check flag. isCheck switches between the modes. Outside edit mode, a card
 * tap reports the bean and its position. Inside edit mode, the check box row is shown and each
 * toggle adjusts checkNum and reports the new count. The check state lives on the beans, so it
 * survives view recycling, and setIsCheck clears the flags and the count whenever the mode is set.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.MyCollectionData;
import cn.melsaza.guttv.edu.listener.ClickCollectionResultItemListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 收藏结果Adapter
 */
public class CollectionResultAdapter extends RecyclerView.Adapter<CollectionResultAdapter.VH> {

    private List<MyCollectionData.FavoriteListBean> data;
    private ClickCollectionResultItemListener listener;
    private Context context;
    /**
     * The toggle handlers keep this in step with the beans' flags; setDataAndNotify overwrites it
     * with the list size or 0 without touching the flags.
     */
    private int checkNum = 0;  //选中checkBox个数
    /**
     * Edit mode; it controls both the visibility of the check row and what a card tap does.
     */
    private boolean isCheck; //是否为编辑状态
    private boolean isCompile = false;

    public CollectionResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_result, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        MyCollectionData.FavoriteListBean bean = data.get(position);
        holder.tvTitle.setText(bean.getProductName());
        // Every poster gets a rounded-corner radius of 20 px, and the same placeholder drawable is
        // shown while loading and on error.
        RequestOptions myOptions = RequestOptions.bitmapTransform(new RoundedCorners(20));
        myOptions.placeholder(R.drawable.bg_item_384x222);
        myOptions.error(R.drawable.bg_item_384x222);
        Glide.with(context)
                .load(bean.getPictureUrl1())
                .apply(myOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.ivPoster);
        // Built on each bind, so it captures this row's bean and position.
        holder.itemView.setOnClickListener(v -> {
            if (isCheck) {
                if (bean.isCheck()) {
                    bean.setCheck(false);
                    checkNum--;
                } else {
                    bean.setCheck(true);
                    checkNum++;
                }
                data.set(position, bean);
                // A card tap does not go through the check box, so the box is set here to match
                // the bean.
                holder.checkBox.setChecked(bean.isCheck());
                if (listener != null) {
                    listener.onCheckBoxCLick(checkNum);
                }
            } else {
                if (listener != null) {
                    listener.onClickResultItem(bean, position);

                }
            }
        });

        // Recycled views may still show a previous row's state, so the box is reset from the bean
        // on every bind.
        holder.checkBox.setChecked(bean.isCheck());
        holder.checkBox.setOnClickListener(v -> {
            if (bean.isCheck()) {
                bean.setCheck(false);
                checkNum--;
            } else {
                bean.setCheck(true);
                checkNum++;
            }
            // Puts the same bean back at its index; the flag change is already on the bean object
            // itself.
            data.set(position, bean);
            if (listener != null) {
                listener.onCheckBoxCLick(checkNum);
            }
        });
        // Shows the check row only in edit mode.
        if (isCheck) {
            holder.llCheck.setVisibility(View.VISIBLE);
        } else {
            holder.llCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public void setData(List<MyCollectionData.FavoriteListBean> data) {
        this.data = data;
    }

    /**
     * With isCheck true the count becomes the list size, for example 8 for eight favorites;
     * otherwise it becomes 0.
     */
    public void setDataAndNotify(List<MyCollectionData.FavoriteListBean> data, boolean isCheck) {
        this.data = data;
        if (isCheck) {
            checkNum = data.size();
        } else {
            checkNum = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and the current list and view stay as they are.
     */
    public void updateData(List<MyCollectionData.FavoriteListBean> data) {
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();

        }
    }

    /**
     * Empties the shared list object in place; nothing is redrawn when no list was ever set.
     */
    public void clearData() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    public void setClickListener(ClickCollectionResultItemListener listener) {
        this.listener = listener;
    }

    /**
     * Resets checkNum to 0 in either mode and clears the beans' flags.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
        checkNum = 0;
        if (data != null) {
            for (MyCollectionData.FavoriteListBean bean : data) {
                bean.setCheck(false);
            }
        }
        // A full refresh shows or hides the check row on every card and unticks every box.
        notifyDataSetChanged();
    }

    public int getCheckNum() {
        return checkNum;
    }

    class VH extends RecyclerView.ViewHolder {
        ImageView ivPoster;
        TextView tvTitle;
        CheckBox checkBox;
        LinearLayout llCheck;
        public VH(View itemView) {
            super(itemView);
            ivPoster = itemView.findViewById(R.id.iv_poster);
            tvTitle = itemView.findViewById(R.id.tv_title);
            checkBox = itemView.findViewById(R.id.cb_collection);
            llCheck = itemView.findViewById(R.id.ll_check);
        }
    }
}
