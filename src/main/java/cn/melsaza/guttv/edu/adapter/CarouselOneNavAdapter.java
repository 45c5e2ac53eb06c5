/*
 * Shows a list of channel names in which one selected row is highlighted. setData supplies the
 * channels, and the list reports zero items until data is set. The selected index lives in
 * currentSelectedPosition; a row click or setCurrentSelectedPosition changes it. On click the
 * adapter stores the index, tells the listener, then redraws every row so the colours follow the
 * new selection. The showType flag picks the colour for rows that are not selected.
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

import java.util.ArrayList;

public class CarouselOneNavAdapter extends RecyclerView.Adapter<CarouselOneNavAdapter.ItemHolder> {
    private Context mContext;
    private CarouseListItemListener carouseListItemListener;
    /**
     * Starts at 0, so the first channel is highlighted before any click.
     */
    private int currentSelectedPosition = 0;
    private ArrayList<CarouselChannelData> data;
    /**
     * True leaves unselected rows color29, false leaves them color2; the selected row is color42
     * either way.
     */
    private boolean showType = true;
    public CarouselOneNavAdapter(Context context, boolean type) {
        mContext = context;
        showType = type;
    }

    /**
     * Nothing is redrawn here; the list updates only when the caller notifies it.
     */
    public void setData(ArrayList<CarouselChannelData> data) {
        this.data = data;
    }

    public void setCarouseListItemListener(CarouseListItemListener listItemListener) {
        carouseListItemListener = listItemListener;
    }

    public int getCurrentSelectedPosition() {
        return currentSelectedPosition;
    }

    /**
     * Changes only the stored index; rows recolour at their next bind.
     */
    public void setCurrentSelectedPosition(int currentSelectedPosition) {
        this.currentSelectedPosition = currentSelectedPosition;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carousel_nav, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The tag is refreshed on each bind, so a reused holder's click handler reads the row's
        // current position.
        holder.itemView.setTag(position);
        CarouselChannelData channel = data.get(position);
        holder.navItemName.setText(channel.getName());
        if (showType){
            if (currentSelectedPosition == position) {
                holder.navItemName.setTextColor(mContext.getResources().getColor(R.color.color42));
            } else {
                holder.navItemName.setTextColor(mContext.getResources().getColor(R.color.color29));
            }
        }else{
            if (currentSelectedPosition == position) {
                holder.navItemName.setTextColor(mContext.getResources().getColor(R.color.color42));
            } else {
                holder.navItemName.setTextColor(mContext.getResources().getColor(R.color.color2));
            }
        }

    }

    @Override
    public int getItemCount() {
        return null != data ? data.size() : 0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView navItemName;
        private View view;
        public ItemHolder(View itemView) {
            super(itemView);
            navItemName = itemView.findViewById(R.id.nav_item_name);
            view = itemView.findViewById(R.id.view);

            // Set once per holder, so it finds the row through the tag rather than a captured
            // position. It calls carouseListItemListener without a null check, so that listener
            // must be set before any click.
            itemView.setOnClickListener(view1 -> {
                int pos = Integer.parseInt(view1.getTag().toString());
                currentSelectedPosition = pos;
                carouseListItemListener.onClickListItem(pos);
                // A full redraw recolours both the old and the new selected row.
                notifyDataSetChanged();
            });

        }
    }
}
