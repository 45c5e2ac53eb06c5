/*
 * Shows MenuItemData names as a menu in which the row at checkIndex is highlighted. The
 * highlighted row gets color22 text and, when isLeft is true, a color32 background. Other rows get
 * color1 text and, when isLeft is true, a color2 background. A tap first calls
 * OnItemClickListener, then moves the highlight to that row and rebinds every row. notifyDataView
 * sets the highlight from outside. Because checkIndex starts at 0, the first row is highlighted
 * until it is changed.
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

public class ViewCourseCheckLeftAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<MenuItemData> menuItemDataList;
    /**
     * Only controls whether row backgrounds are set. When it is false, backgrounds are never
     * touched, so rows keep the layout's own background.
     */
    private boolean isLeft = true;

    public ViewCourseCheckLeftAdapter(Context mContext, List<MenuItemData> menuItemDataList, boolean isLeft) {
        this.mContext = mContext;
        this.menuItemDataList = menuItemDataList;
        this.isLeft = isLeft;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_course_left, parent, false);
        return new ViewCourseCheckLeftAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewCourseCheckLeftAdapter.ItemViewHolder holder = (ViewCourseCheckLeftAdapter.ItemViewHolder) viewHolder;
        holder.tvName.setText(menuItemDataList.get(position).getName());

        // The highlight is chosen by position only. A checkIndex outside the list, such as 7 on a
        // 5-item list, highlights no row.
        if (checkIndex == position) {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color22));
            if (isLeft) {
                holder.tvName.setBackgroundColor(mContext.getResources().getColor(R.color.color32));
            }
        } else {
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.color1));
            if (isLeft) {
                holder.tvName.setBackgroundColor(mContext.getResources().getColor(R.color.color2));
            }
        }

        // The listener is replaced on each bind and captures that bind's position. The callback
        // runs before the highlight moves. The following notifyDataSetChanged rebinds all rows,
        // which moves the colours and refreshes each listener.
        holder.tvName.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(viewHolder, position);
            }
            checkIndex = position;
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
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Defaults to 0 and is changed only by a tap or by notifyDataView.
     */
    private int checkIndex;

    /**
     * No range check is done, and every row is rebound to redraw the highlight.
     */
    public void notifyDataView(int checkIndex) {
        this.checkIndex = checkIndex;
        notifyDataSetChanged();
    }

}
