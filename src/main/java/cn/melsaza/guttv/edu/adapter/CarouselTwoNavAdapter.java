/*
 * Shows the second carousel column, a list of channel child names, and highlights one entry by
 * text color. currentSelectedPosition starts at 0, so the first entry is highlighted before any
 * click. A click stores its tag position, reports it through CarouseListItemListener and redraws
 * all rows. showType only picks the unselected text color for the vertical or horizontal layout.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.CarouselChannelData;
import cn.melsaza.guttv.edu.listener.CarouseListItemListener;

import java.util.List;

/**
 * 轮播第二列导航Adapter
 */
public class CarouselTwoNavAdapter extends RecyclerView.Adapter<CarouselTwoNavAdapter.ItemHolder> {
    private List<CarouselChannelData.ChildrenBean> data;
    private Context mContext;
    private CarouseListItemListener carouseListItemListener;

    /**
     * 角标
     */
    private int currentSelectedPosition = 0;
    /**
     * true selects the vertical color set and false the horizontal one; the constructor sets it.
     */
    private boolean showType = true;//true 为竖轮播， false为横轮播

    public CarouselTwoNavAdapter(Context context, boolean showType) {
        super();
        mContext = context;
        this.showType = showType;
    }

    public void setData(List<CarouselChannelData.ChildrenBean> data) {
        this.data = data;
    }


    public int getCurrentSelectedPosition() {
        return currentSelectedPosition;
    }

    /**
     * Only stores the index; a notify call is needed for the highlight to move on screen.
     */
    public void setCurrentSelectedPosition(int currentSelectedPosition) {
        this.currentSelectedPosition = currentSelectedPosition;
    }

    public void setCarouseListItemListener(CarouseListItemListener listener) {
        this.carouseListItemListener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_carousel_nav, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Stored so the click handler in ItemHolder can recover the row index.
        holder.itemView.setTag(position);
        CarouselChannelData.ChildrenBean childrenBean = data.get(position);
        String title = childrenBean.getName();
        holder.navItemName.setText(title);
        if (showType) {
            if (currentSelectedPosition == position) {
                holder.navItemName.setTextColor(mContext.getResources().getColor(R.color.color42));
            } else {
                holder.navItemName.setTextColor(mContext.getResources().getColor(R.color.color29));
            }
        } else {
            if (currentSelectedPosition == position) {
                holder.navItemName.setTextColor(mContext.getResources().getColor(R.color.color42));
            } else {
                holder.navItemName.setTextColor(mContext.getResources().getColor(R.color.color2));
            }

        }



    }


    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public void notifyDataChanged() {
        // Moves the highlight back to the first entry and redraws all rows, for use after a new
        // list is set.
        currentSelectedPosition = 0;
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView navItemName;
        View view;

        public ItemHolder(View itemView) {
            super(itemView);
            navItemName = itemView.findViewById(R.id.nav_item_name);
            view = itemView.findViewById(R.id.view);
            itemView.setOnClickListener(v -> {
                int position = Integer.parseInt(v.getTag().toString());
                currentSelectedPosition = position;
                // The listener is called without a null check, so setCarouseListItemListener must
                // be called before any row can be clicked.
                carouseListItemListener.onClickListItem(currentSelectedPosition);
                notifyDataSetChanged();
            });
        }
    }
}
