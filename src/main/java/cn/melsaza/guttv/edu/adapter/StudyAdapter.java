/*
 * Shows play-history entries in a RecyclerView using two row kinds. Entries whose getType() is 1
 * get a title row, and every other entry gets a card with a cover image, a course name and
 * progress. setEdit and setEditNew switch edit mode, which shows a selection toggle on each card.
 * In edit mode, tapping a card flips the entry's check flag, adds it to or removes it from
 * deleteList, and reports both to ClickStudyListener. Outside edit mode, a tap passes the entry's
 * product code and series name to ClickRecommendListener. Each bind stores the row's position as
 * the view tag, and the click handler reads it back to find the entry.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.PlayHistorysData;
import cn.melsaza.guttv.edu.listener.ClickRecommendListener;
import cn.melsaza.guttv.edu.listener.ClickStudyListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class StudyAdapter extends RecyclerView.Adapter {
    private String TAG = "StudyAdapter";
    private Context mContext;
    /**
     * Holds the caller's list reference. setEditNew, updateMoreData and clearData change it in
     * place, so the caller's list changes too. updateData replaces the reference instead.
     */
    private List<PlayHistorysData.PlayHitstorysBean> historyList;
    private ClickStudyListener clickStudyListener;

    private ClickRecommendListener mClickRecommendListener;
    //是否在编辑模式
    private boolean isEdit = false;
    //编辑模式下被选中的记录集合
    private List<PlayHistorysData.PlayHitstorysBean> deleteList = new ArrayList<>();

    private int createCount = -1;

    public StudyAdapter(Context mContext, List<PlayHistorysData.PlayHitstorysBean> historyList,
                        ClickStudyListener clickStudyListener) {
        this.mContext = mContext;
        this.historyList = historyList;
        this.clickStudyListener = clickStudyListener;
    }

    public void setClickOverAllListener(ClickRecommendListener listener){
        this.mClickRecommendListener = listener;
    }

    /**
     * Entering or leaving edit mode empties deleteList. The check flag on each entry is cleared as
     * well, and in edit mode a rebound card takes its toggle state from that flag.
     */
    public void setEdit(boolean isEdit) {
        this.createCount = -1;
        this.isEdit = isEdit;
        deleteList.clear();
        if (historyList != null) {
            for (PlayHistorysData.PlayHitstorysBean item : historyList) {
                item.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears historyList and copies the given entries in, so the list passed to the constructor is
     * rewritten. Unlike setEdit, it does not reset check flags on the new entries, so a rebound
     * card in edit mode shows whatever isCheck() returns. If the argument is the same object as
     * historyList, clear() empties it first and nothing is added back.
     */
    public void setEditNew(boolean isEdit, List<PlayHistorysData.PlayHitstorysBean> historyList) {
        this.historyList.clear();
        this.historyList.addAll(historyList);
        this.createCount = -1;
        this.isEdit = isEdit;
        deleteList.clear();
        notifyDataSetChanged();
    }

    public List<PlayHistorysData.PlayHitstorysBean> getData() {
        return historyList;
    }

    /**
     * Replaces the list reference. With isAllSelect true, deleteList becomes every entry of the
     * new list, title entries included. Otherwise deleteList is emptied. Check flags are left as
     * they are, so the toggles drawn on bind follow isCheck(), not deleteList.
     */
    public void updateData(List<PlayHistorysData.PlayHitstorysBean> list, boolean isAllSelect) {
        this.historyList = list;
        if (isAllSelect) {
            deleteList.clear();
            deleteList.addAll(list);
        } else {
            deleteList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list. If historyList is null, the new entries are dropped, but the
     * view still refreshes.
     */
    public void updateMoreData(List<PlayHistorysData.PlayHitstorysBean> list) {
        if (historyList != null) {
            historyList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place and leaves isEdit and deleteList unchanged.
     */
    public void clearData() {
        if (historyList != null) {
            historyList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * viewType comes from getItemViewType, which is the entry's getType(). Only the value 1
     * inflates the title layout, and any other value gets a history card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 类型1为标题项
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_a, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_b, parent, false);
            return new HistoryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayHistorysData.PlayHitstorysBean data = historyList.get(position);
        // The position is re-tagged on every bind because recycled views move between positions.
        // The click listener in HistoryViewHolder relies on this tag.
        holder.itemView.setTag(position);
        if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder viewHolder = (HistoryViewHolder) holder;

            //课程名称
            viewHolder.tvName.setText(data.getSeriesName());
            // Corners are rounded by 20 px, and the same drawable serves as both placeholder and
            // error image.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
            options.placeholder(R.drawable.bg_item_384x222);
            options.error(R.drawable.bg_item_384x222);
            Glide.with(mContext)
                    .load(data.getPictureUrl1())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.ivPic);
            //学习进度
            viewHolder.tvProgress.setText("已完成" + (data.getCoursePoint() + 1) + "/" + data.getVolumnCount());
            // The text above treats getCoursePoint() as zero-based: point 2 of 10 volumes reads
            // 已完成3/10. Here getLearnProgress() is parsed as a fraction and scaled by 100, so
            // "0.45" gives 45. The int cast truncates, so "0.999" gives 99. A non-numeric string
            // makes Float.valueOf throw NumberFormatException.
            int progress = (int) (Float.valueOf(data.getLearnProgress()) * 100);
            viewHolder.progress.setProgress(progress);

            if (isEdit) {
                // The toggle is restored from the entry's own check flag, because this holder may
                // have shown another entry with a different state.
                viewHolder.btnIvChoice.setSelected(data.isCheck());
                viewHolder.btnIvChoice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btnIvChoice.setVisibility(View.GONE);
            }
        } else {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.tvTitle.setText(data.getSeriesName());
            // Title rows have no toggle. In edit mode they only show the placeholder view.
            if (isEdit) {
                viewHolder.viewPlaceholder.setVisibility(View.VISIBLE);
            } else {
                viewHolder.viewPlaceholder.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return historyList != null ? historyList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the entry's type field unchanged, which onCreateViewHolder compares with 1.
        return historyList.get(position).getType();
    }

    /**
     * Title holders get no click listener, so tapping a title row does nothing.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private View viewPlaceholder;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            viewPlaceholder = itemView.findViewById(R.id.view_placeholder);
        }
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        //编辑时按钮
        private ImageView btnIvChoice;

        private ImageView ivPic;
        //课程名称
        private TextView tvName;
        //学习进度
        private SeekBar progress;
        //已完成
        private TextView tvProgress;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            btnIvChoice = itemView.findViewById(R.id.btn_iv_choice);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvName = itemView.findViewById(R.id.tv_name);
            progress = itemView.findViewById(R.id.progress);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            // The listener is attached once per holder. It reads the position from the tag set in
            // onBindViewHolder rather than capturing it, so it stays correct after recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    PlayHistorysData.PlayHitstorysBean data = historyList.get(position);
                    if (isEdit) {
                        // The current state is read from the button's selected flag, set on bind
                        // from isCheck(). The button, deleteList and the check flag are then
                        // changed together. historyList.set writes the same object back at its
                        // index, so the list's contents are unchanged.
                        if (btnIvChoice.isSelected()) {
                            btnIvChoice.setSelected(false);
                            deleteList.remove(data);
                            data.setCheck(false);
                            historyList.set(position, data);
                        } else {
                            btnIvChoice.setSelected(true);
                            deleteList.add(data);
                            data.setCheck(true);
                            historyList.set(position, data);
                        }
                        // The listener receives the running count and the adapter's own deleteList
                        // instance.
                        if (clickStudyListener != null) {
                            clickStudyListener.refreshDeleteTv(deleteList.size(), deleteList);
                        }
                    } else {
                        if (mClickRecommendListener != null) {
                            // An empty string is passed as the first argument here.
                            mClickRecommendListener.onClickItem("", data.getProductCode(), data.getSeriesName());

                        }
                    }
                }
            });
        }
    }
}
