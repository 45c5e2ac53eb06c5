/*
 * Lists up to ten fuzzy-match suggestions and reports the tapped suggestion's key to a listener.
 * Unlike the other search adapters it keeps no Context, since binding only sets text. setData
 * stores the list without a refresh, so a caller must notify after replacing it.
 */
package cn.melsaza.guttv.edu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.SearchVagueMatchingData;
import cn.melsaza.guttv.edu.listener.ClickSearchVagueMatchingItemListener;

import java.util.List;

public class SearchVagueMatchingAdapter extends RecyclerView.Adapter<SearchVagueMatchingAdapter.VH> {
    private List<SearchVagueMatchingData.ListInfoBean> data;
    private ClickSearchVagueMatchingItemListener listener;

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_vague_matching, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        SearchVagueMatchingData.ListInfoBean vagueMatchingData = data.get(position);
        holder.tvVagueMatching.setText(vagueMatchingData.getKey());
        // The key is captured per bind, while the listener is read at tap time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.clickSearchVagueMatchingItem(vagueMatchingData.getKey());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Capped at ten rows: 25 suggestions show 10, 3 show 3, and a null or empty list shows
        // none.
        if (data != null && data.size() > 0) {
            int size = data.size();
            if (size > 10) {
                return 10;
            } else {
                return size;
            }
        } else {
            return 0;
        }

    }

    public void setListener(ClickSearchVagueMatchingItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<SearchVagueMatchingData.ListInfoBean> data) {
        this.data = data;
    }

    class VH extends RecyclerView.ViewHolder {
        private TextView tvVagueMatching;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvVagueMatching = (TextView) itemView.findViewById(R.id.tv_vague_matching);
        }
    }
}
