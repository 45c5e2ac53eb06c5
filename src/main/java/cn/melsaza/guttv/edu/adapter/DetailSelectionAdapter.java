/*
 * Binds a list of program entries into selectable rows, each showing the program name, a selected
 * state for the row at currentPosition, and a VIP badge decided by freeNum and orderState. Each
 * row keeps its adapter position as its view tag. A click reads that tag back, moves the selection
 * through updatePlayPosition, then reports the new index to the ClickSelectionListener. The
 * selection index is shared by binding, clicking and outside callers of updatePlayPosition.
 */
package cn.melsaza.guttv.edu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.DetailData;
import cn.melsaza.guttv.edu.listener.ClickSelectionListener;

import java.util.List;

public class DetailSelectionAdapter extends RecyclerView.Adapter<DetailSelectionAdapter.SelectionHolder> {
    private List<DetailData.ProgramListBean> programList;
    /**
     * Index of the row drawn as selected; it is compared with the bound position on every bind.
     */
    private int currentPosition;
    private ClickSelectionListener mClickSelectionListener;
    /**
     * Count of leading entries that show no VIP badge: with freeNum 3, positions 0 to 2 hide it
     * and position 3 onward shows it.
     */
    private int freeNum;
    private int orderState;

    public DetailSelectionAdapter(List<DetailData.ProgramListBean> programList,
                                  int currentPosition,
                                  ClickSelectionListener mClickSelectionListener, int freeNum, int orderState) {

        this.programList = programList;
        this.currentPosition = currentPosition;
        this.freeNum = freeNum;
        this.orderState = orderState;
        this.mClickSelectionListener = mClickSelectionListener;
    }

    @NonNull
    @Override
    public DetailSelectionAdapter.SelectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selection, parent, false);
        return new SelectionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailSelectionAdapter.SelectionHolder holder, int position) {
        // Kept on the view so the click handler in SelectionHolder can recover which row was
        // clicked.
        holder.itemView.setTag(position);

        DetailData.ProgramListBean bean = programList.get(position);
        holder.tvName.setText(bean.getProgramName());
        if (currentPosition == position) {
            holder.tvName.setSelected(true);
        } else {
            holder.tvName.setSelected(false);
        }
        //orderState 为 2 时不显示 VIP 标记
        if (orderState != 2) {
            if (position < freeNum) {
                holder.ivVip.setVisibility(View.GONE);
            } else {
                holder.ivVip.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ivVip.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return programList != null ? programList.size() : 0;
    }

    public void updatePlayPosition(int position) {
        if (position != currentPosition) {
            int tempPosition = currentPosition;
            currentPosition = position;
            // Rebinding both the old and the new row clears the previous highlight and draws the
            // new one; calling with the current index does nothing.
            notifyItemChanged(tempPosition);
            notifyItemChanged(currentPosition);
        }
    }

    public class SelectionHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private ImageView ivVip;

        public SelectionHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivVip = itemView.findViewById(R.id.iv_vip);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was set as an Integer in onBindViewHolder, so parsing its string
                    // form gives back that position.
                    int position = Integer.parseInt(v.getTag().toString());
                    if (position != currentPosition) {
                        updatePlayPosition(position);
                        // updatePlayPosition has just set currentPosition to position, so the
                        // listener receives the clicked index.
                        mClickSelectionListener.clickSelection(currentPosition);
                    }
                }
            });
        }
    }

}
