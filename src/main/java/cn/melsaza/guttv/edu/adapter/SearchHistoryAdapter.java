/*
 * Shows saved search keywords as plain text rows and reports the tapped keyword to a listener. The
 * list is handed in through setData, which does not notify, so it has to be set before the adapter
 * is attached or be followed by a refresh.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.listener.ClickSearchHistoryItemListener;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.VH> {

    private List<String> data;
    private Context context;
    private ClickSearchHistoryItemListener listener;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        String keyword = data.get(position);
        holder.tvHistory.setText(keyword);
        // The keyword is captured per bind, but the listener field is read at click time, so a
        // listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(v -> {

            if (listener != null) {
                listener.onClickHistoryItem(keyword);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as before setData runs, shows no rows.
        return data != null ? data.size() : 0;
    }


    public void setListener(ClickSearchHistoryItemListener listener) {
        this.listener = listener;
    }

    class VH extends RecyclerView.ViewHolder {
        private TextView tvHistory;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvHistory = (TextView) itemView.findViewById(R.id.tv_history);
        }
    }
}
