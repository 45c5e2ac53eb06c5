/*
 * Shows MenuItemData names using the same row layout as the left menu. Here a row is highlighted
 * with color22 text when its category code equals checkId, rather than by position. A tap first
 * calls OnItemClickListener, then records the row's position and code and rebinds every row.
 * setCheckId sets the selection from outside but does not redraw, so the change only shows on the
 * next bind.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.MenuItemData;

import java.util.List;

public class ViewCourseCheckRightAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<MenuItemData> menuItemDataList;

    public ViewCourseCheckRightAdapter(Context mContext, List<MenuItemData> menuItemDataList) {
        this.mContext = mContext;
        this.menuItemDataList = menuItemDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_course_left, parent, false);
        return new ViewCourseCheckRightAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewCourseCheckRightAdapter.ItemViewHolder holder = (ViewCourseCheckRightAdapter.ItemViewHolder) viewHolder;
        MenuItemData data = menuItemDataList.get(position);
        holder.tvName.setText(data.getName());

        boolean isCheck = false;
        // A match counts only while the list is longer than checkIndex. For example, after a tap
        // on row 5, if the list shrinks to 5 or fewer items, no row is highlighted even when a
        // code matches.
        if (menuItemDataList.size() > checkIndex) {
            // A null category code on an item throws here.
            isCheck = data.getCategoryCode().equals(checkId);
        }

        if (isCheck) {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color22));
        } else {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color1));
        }

        // The callback runs before checkIndex and checkId change. notifyDataSetChanged then
        // rebinds every row so the new match is coloured.
        holder.tvName.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(viewHolder, position);
            }
            checkIndex = position;
            checkId = data.getCategoryCode();
            notifyDataSetChanged();
        });
    }

    private OnItemClickListener onItemClickListener;

    public void setOnClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    @Override
    public int getItemCount() {
        return menuItemDataList != null ? menuItemDataList.size() : 0;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    private int checkIndex;
    private String checkId = "";

    /**
     * Only stores the value. Call notifyDataSetChanged afterwards to recolour visible rows.
     */
    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

}
