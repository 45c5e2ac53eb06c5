/*
 * Lists navigation entries in a popup and marks one as selected through its label's selected
 * state. The adapter keeps the current index. A click on a different row moves the selection,
 * rebinds only the old and new rows, and then tells the listener the chosen index. Each row stores
 * its bound position as the view tag, so the click handler, created once per holder, always reads
 * that row's latest position.
 */
package cn.melsaza.guttv.edu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.HomeNavigationData;
import cn.melsaza.guttv.edu.listener.ClickNavPopListener;

import java.util.List;

public class MainNavPopAdapter extends RecyclerView.Adapter<MainNavPopAdapter.NavViewHolder> {
    private List<HomeNavigationData.NavigationItemBean> navList;
    private ClickNavPopListener listener;
    /**
     * Selected index. The constructor value is trusted as-is and is not range-checked against
     * navList.
     */
    private int currentPosition = 0;

    public MainNavPopAdapter(List<HomeNavigationData.NavigationItemBean> navList, int currentPosition, ClickNavPopListener listener){
        this.navList = navList;
        this.currentPosition = currentPosition;
        this.listener = listener;
    }

    /**
     * Passing the current index does nothing. Otherwise only the two affected rows rebind; for
     * example, moving from 2 to 5 refreshes rows 2 and 5.
     */
    public void updatePosition(int currentPosition){
        if(currentPosition != this.currentPosition){
            int last = this.currentPosition;
            this.currentPosition = currentPosition;
            notifyItemChanged(last);
            notifyItemChanged(this.currentPosition);
        }
    }

    @Override
    public NavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_nav, parent, false);
        return new NavViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(NavViewHolder holder, int position) {
        // The tag is refreshed on every bind so that a recycled view's click reports its new
        // position.
        holder.itemView.setTag(position);
        HomeNavigationData.NavigationItemBean bean = navList.get(position);
        holder.tvNavName.setText(bean.getName());

        if(currentPosition == position){
            holder.tvNavName.setSelected(true);
        }else{
            holder.tvNavName.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return null != navList?navList.size():0;
    }

    public class NavViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNavName;
        public NavViewHolder(View itemView) {
            super(itemView);
            tvNavName = itemView.findViewById(R.id.tv_nav_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // A click on the already-selected row is ignored. The selection is updated
                        // before the listener runs, so the listener sees the new state.
                        int position = Integer.parseInt(v.getTag().toString());
                        if(position != currentPosition){
                            updatePosition(position);
                            listener.clickNav(position);
                        }
                    }
                }
            });
        }
    }
}
