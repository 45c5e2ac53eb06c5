/*
 * Lists episode ranges of ten for a landscape episode picker, such as 1-10 and 11-20; the last
 * range ends at the total episode count. One range is highlighted as current.
 * updateCurrentPlayPosition moves that highlight based on a play position and redraws only the old
 * and new rows.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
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
 * 横屏选集的集数区间adapter
 */

public class DetailHorIntervalAdapter extends RecyclerView.Adapter<DetailHorIntervalAdapter.IntervalHolder> {

    private Context mContext;   //上下文
    private float mDensity = 1.0f;  //屏幕密度
    private int totalCount = 0; //剧集总数
    private int count = 0;  //一共区间个数，按照10集算一个区间
    private int unit = 10;  //每个区间10集 1-10  11-20 21-30 ......

    private int currentIntervalIndex = 0;   //当前所在区间的位置，用以显示当前区间的集数

    public DetailHorIntervalAdapter(Context context , int total) {
        this.mContext = context;
        mDensity = mContext.getResources().getDisplayMetrics().density;
        this.totalCount = total;
    }

    @NonNull
    @Override
    public IntervalHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_detail_pop_hor_interval, viewGroup, false);
        return new IntervalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IntervalHolder myViewHolder, int position) {
        myViewHolder.itemView.setTag(position);

        myViewHolder.tvInterval.setText(getDramaStr(position));

        if(currentIntervalIndex == position) {
            myViewHolder.tvInterval.setSelected(true);
            // The current range is marked selected and drawn larger: 16 versus 14, scaled by
            // AppConstant.density and applied as raw pixels.
            myViewHolder.tvInterval.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * AppConstant.density);
        } else {
            myViewHolder.tvInterval.setSelected(false);
            myViewHolder.tvInterval.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * AppConstant.density);
        }
    }

    @Override
    public int getItemCount() {
        // Ceiling division of totalCount by unit: 25 episodes give 2 full ranges plus one partial,
        // so 3 rows; 0 episodes give none. count is recomputed on every call.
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
        // For index 2 with 25 episodes, endIndex 30 is capped at 25 and the text is 21-25; the
        // start is always index*unit+1.
        int endIndex = (index + 1) * unit;
        if(endIndex > totalCount) {
            endIndex = totalCount;
        }
        return (index * unit + 1) + "-" + endIndex;
    }

    //根据播放位置更新当前所在区间
    public void updateCurrentPlayPosition(int position) {
        // Integer division maps a zero-based position to its range: position 10 gives index 1, the
        // 11-20 range. Nothing is redrawn when the range is unchanged.
        int dramaIndex = position/unit;
        if(dramaIndex != currentIntervalIndex) {
            int olderIndex = currentIntervalIndex;
            currentIntervalIndex = dramaIndex;
            // Both the old and new rows are rebound, so the old one loses the selected style and
            // the new one gains it.
            notifyItemChanged(olderIndex);
            notifyItemChanged(currentIntervalIndex);
        }
    }
}
