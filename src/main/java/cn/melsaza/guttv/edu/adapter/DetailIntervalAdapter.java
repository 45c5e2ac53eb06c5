/*
 * Lists episode ranges of ten for the portrait episode picker, using its own row layout, and marks
 * the range that holds the current play position. It differs from the landscape range adapter only
 * in its layout and in switching the current range to bold. The range count, the labels and the
 * highlight move all come from totalCount and unit.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;

/**
 * 选集的集数区间adapter
 */

public class DetailIntervalAdapter extends RecyclerView.Adapter<DetailIntervalAdapter.IntervalHolder> {

    private Context mContext;   //上下文
    private int totalCount = 0; //剧集总数
    private int count = 0;  //一共区间个数，按照10集算一个区间
    private int unit = 10;  //每个区间10集 1-10  11-20 21-30 ......

    private int currentIntervalIndex = 0;   //当前所在区间的位置，用以显示当前区间的集数

    public DetailIntervalAdapter(Context context , int total) {
        this.mContext = context;
        this.totalCount = total;
    }

    @NonNull
    @Override
    public IntervalHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_detail_pop_ver_interval, viewGroup, false);
        return new IntervalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IntervalHolder myViewHolder, int position) {
        myViewHolder.itemView.setTag(position);

        myViewHolder.tvInterval.setText(getDramaStr(position));

        // Selection, size and typeface are set in both branches, so a recycled row never keeps the
        // bold or larger text of the range it showed before.
        if(currentIntervalIndex == position) {
            myViewHolder.tvInterval.setSelected(true);
            myViewHolder.tvInterval.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * AppConstant.density);
            myViewHolder.tvInterval.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            myViewHolder.tvInterval.setSelected(false);
            myViewHolder.tvInterval.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * AppConstant.density);
            myViewHolder.tvInterval.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }

    @Override
    public int getItemCount() {
        // Rounds up: 31 episodes give 4 ranges, the last being 31-31.
        if(totalCount % unit == 0) {
            count = totalCount / unit;
        } else {
            count = totalCount / unit + 1;
        }
        return count;
    }

    public class IntervalHolder extends RecyclerView.ViewHolder {

        private TextView tvInterval;    //区间集数

        public IntervalHolder(@NonNull View itemView) {
            super(itemView);
            tvInterval = itemView.findViewById(R.id.tv_interval);
        }
    }

    //返回区间的拼接字符串
    private String getDramaStr(int index) {
        // The end of each range is capped at totalCount; with 31 episodes, index 3 starts at 31
        // and ends at 31.
        int endIndex = (index + 1) * unit;
        if(endIndex > totalCount) {
            endIndex = totalCount;
        }
        return (index * unit + 1) + "-" + endIndex;
    }

    //根据播放位置更新当前所在区间
    public void updateCurrentPlayPosition(int position) {
        // position/unit uses integer division, so positions 0 to 9 fall in range 0 and 20 to 29 in
        // range 2.
        int dramaIndex = position/unit;
        if(dramaIndex != currentIntervalIndex) {
            int olderIndex = currentIntervalIndex;
            currentIntervalIndex = dramaIndex;
            // Both rebinds read the updated currentIntervalIndex, so the old row loses the
            // highlight and the new one gains it.
            notifyItemChanged(olderIndex);
            notifyItemChanged(currentIntervalIndex);
        }
    }
}
