/*
 * Builds the search page's idle screen as a two-row list: row 0 shows saved search history in a
 * flow layout, and row 1 shows a two-column grid of recommendations. Each bind creates a new inner
 * adapter and layout manager for its row and hands over the click listeners stored at that moment.
 * Listeners must therefore be set before the rows are bound, or the rows rebound afterwards.
 * History is read from SPUtil on every bind of row 0, which is why clearing it only needs a rebind
 * of that row.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.SearchRecommendData;
import cn.melsaza.guttv.edu.listener.ClickSearchHistoryItemListener;
import cn.melsaza.guttv.edu.listener.ClickSearchResultItemListener;
import cn.melsaza.guttv.edu.utils.SPUtil;
import cn.melsaza.guttv.edu.widget.FlowLayoutManager;

import java.util.List;

public class SearchScrollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SearchRecommendData> recommendData;
    private ClickSearchHistoryItemListener historyClickListener;
    private ClickSearchResultItemListener recommendClickListener;

    public SearchScrollAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types follow getItemViewType: 0 for the history row, anything else for the
        // recommendation row.
        if (viewType == 0) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_histories, parent, false);
            return new VHHistory(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_recommends, parent, false);
            return new VHRecommend(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            VHHistory vh = (VHHistory) holder;
            // Read again on every bind rather than cached, so a search saved elsewhere shows once
            // this row is rebound.
            List<String> keywords = SPUtil.getSearchHistoryList(context, "SEARCH_HISTORY");
            if (keywords != null && keywords.size() > 0) {
                vh.llHistories.setVisibility(View.VISIBLE);
                vh.rlTitle.setVisibility(View.VISIBLE);
                vh.ivClearHistory.setVisibility(View.VISIBLE);
                vh.rvHistory.setVisibility(View.VISIBLE);

                // The flow layout wraps keywords across lines and stops at three lines, so a long
                // history is cut off rather than scrolled.
                FlowLayoutManager layoutManager = new FlowLayoutManager();
                layoutManager.isLimitLine(true);
                layoutManager.setMaxLine(3);
                vh.rvHistory.setLayoutManager(layoutManager);
                SearchHistoryAdapter adapter = new SearchHistoryAdapter(context);
                // The listener current at bind time goes to the inner adapter. Changing it later
                // has no effect until row 0 is rebound.
                adapter.setListener(historyClickListener);
                adapter.setData(keywords);
                vh.rvHistory.setAdapter(adapter);

                // Clearing stores null under the same key and rebinds row 0, which then reads no
                // keywords and hides every part of the history block.
                vh.ivClearHistory.setOnClickListener(v -> {
                    SPUtil.putSearchHistoryList(context, "SEARCH_HISTORY", null);
                    notifyItemChanged(0);
                });
            } else {
                // Hiding the parts keeps the row in the list, so the recommendation row stays at
                // position 1.
                vh.llHistories.setVisibility(View.GONE);
                vh.rlTitle.setVisibility(View.GONE);
                vh.ivClearHistory.setVisibility(View.GONE);
                vh.rvHistory.setVisibility(View.GONE);
            }

        } else {
            VHRecommend vh = (VHRecommend) holder;
            // setRecommendData does not notify, so new recommendations appear only after row 1 is
            // rebound. An empty or null list hides the whole row, and the inner adapter shows at
            // most ten items.
            if (recommendData != null && recommendData.size() > 0) {
                holder.itemView.setVisibility(View.VISIBLE);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                vh.rvRecommend.setLayoutManager(gridLayoutManager);
                SearchRecommendAdapter adapter = new SearchRecommendAdapter(context);
                adapter.setClickListener(recommendClickListener);
                adapter.setData(recommendData);
                vh.rvRecommend.setAdapter(adapter);

            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Always two rows, whether or not there is history or recommendation data. Empty rows are
     * hidden rather than removed.
     */
    @Override
    public int getItemCount() {
        return 2;
    }

    public void setRecommendData(List<SearchRecommendData> recommendData) {
        this.recommendData = recommendData;
    }

    public void setOnHistoryClickListener(ClickSearchHistoryItemListener listener) {
        this.historyClickListener = listener;
    }

    public void setOnRecommendItemClickListener(ClickSearchResultItemListener listener) {
        this.recommendClickListener = listener;
    }

    class VHHistory extends RecyclerView.ViewHolder {
        private LinearLayout llHistories;
        private RelativeLayout rlTitle;
        private ImageView ivClearHistory;
        private RecyclerView rvHistory;

        public VHHistory(@NonNull View itemView) {
            super(itemView);
            llHistories = (LinearLayout) itemView.findViewById(R.id.ll_histories);
            rlTitle = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            rvHistory = (RecyclerView) itemView.findViewById(R.id.rv_history);
            ivClearHistory = (ImageView) itemView.findViewById(R.id.iv_clear_history);
        }
    }

    class VHRecommend extends RecyclerView.ViewHolder {

        private RecyclerView rvRecommend;
        public VHRecommend(@NonNull View itemView) {
            super(itemView);
            rvRecommend = (RecyclerView) itemView.findViewById(R.id.rv_recommend);
        }
    }
}
