/*
 * Shows program names in a list where the row at currentPlayPosition is drawn as selected. A click
 * reads the row position from the view tag and moves the selection through
 * updateCurrentPlayPosition. If a listener was given, it then reports the clicked index. Clicking
 * the row that is already selected does nothing.
 */
package cn.melsaza.guttv.edu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.DetailData;
import cn.melsaza.guttv.edu.listener.ClickSelectionListener;

import java.util.List;

public class DetailVerSelectionAdapter extends RecyclerView.Adapter<DetailVerSelectionAdapter.ViewHolder> {
    private List<DetailData.ProgramListBean> programList;
    /**
     * Starts at 0, so the first row shows as selected until updateCurrentPlayPosition is called
     * with another index.
     */
    private int currentPlayPosition = 0;
    private ClickSelectionListener listener;

    public DetailVerSelectionAdapter(List<DetailData.ProgramListBean> programList,ClickSelectionListener listener) {
        this.programList = programList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_pop_ver_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailVerSelectionAdapter.ViewHolder holder, int position) {
        // The click handler below parses this tag to learn which row was clicked.
        holder.itemView.setTag(position);
        DetailData.ProgramListBean bean = programList.get(position);
        holder.tvSelectionName.setText(bean.getProgramName());
        if (currentPlayPosition == position) {
            holder.tvSelectionName.setSelected(true);
        } else {
            holder.tvSelectionName.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        return programList != null ? programList.size() : 0;
    }

    public void updateCurrentPlayPosition(int position) {
        if (position != currentPlayPosition) {
            int tempPosition = currentPlayPosition;
            currentPlayPosition = position;
            // Rebinding only the previous and the new row moves the highlight without refreshing
            // the whole list.
            notifyItemChanged(tempPosition);
            notifyItemChanged(currentPlayPosition);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSelectionName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSelectionName = itemView.findViewById(R.id.tv_selection_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    if (position != currentPlayPosition) {
                        updateCurrentPlayPosition(position);
                        // With a null listener the selection still moves; only the callback is
                        // skipped.
                        if(listener != null){
                            listener.clickSelection(position);
                        }
                    }
                }
            });
        }
    }
}
