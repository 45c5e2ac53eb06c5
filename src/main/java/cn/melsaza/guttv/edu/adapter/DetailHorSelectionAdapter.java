/*
 * Lists episode names for a landscape picker, with one episode highlighted as playing (the first
 * at start). A tap on a different episode moves the highlight and then passes the new position to
 * the ClickSelectionListener. The same highlight update can also come from outside through
 * updateCurrentPlayPosition.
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

public class DetailHorSelectionAdapter extends RecyclerView.Adapter<DetailHorSelectionAdapter.ViewHolder> {

    private List<DetailData.ProgramListBean> programList;

    private int currentPlayPosition = 0;

    private ClickSelectionListener listener;

    public DetailHorSelectionAdapter(List<DetailData.ProgramListBean> list, ClickSelectionListener lis) {
        this.programList = list;
        this.listener = lis;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_detail_pop_hor_selection, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder myViewHolder, int position) {
        // The click handler reads this position tag back to know which episode was tapped.
        myViewHolder.itemView.setTag(position);

        DetailData.ProgramListBean bean = programList.get(position);
        myViewHolder.tvSelectionName.setText(bean.getProgramName());

        // Both branches set the state because a recycled row keeps whatever selection it had last.
        if(currentPlayPosition == position) {
            myViewHolder.tvSelectionName.setSelected(true);
        } else {
            myViewHolder.tvSelectionName.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return programList != null ? programList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSelectionName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSelectionName = itemView.findViewById(R.id.tv_selection_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(itemView.getTag().toString());
                    // A tap on the episode already playing does nothing and is not reported.
                    if(position != currentPlayPosition) {
                        // The highlight moves before the listener runs, so the list already marks
                        // the tapped episode when the listener is called.
                        updateCurrentPlayPosition(position);
                        if(listener != null) {
                            listener.clickSelection(position);
                        }
                    }
                }
            });
        }
    }

    public void updateCurrentPlayPosition(int position) {
        // Only the old and new rows are notified; a position equal to the current one is ignored.
        if(position != currentPlayPosition) {
            int olderPosition = currentPlayPosition;
            currentPlayPosition = position;
            notifyItemChanged(olderPosition);
            notifyItemChanged(currentPlayPosition);
        }
    }
}
