/*
 * Renders one cell per WeekData entry, with a sign mark and a day number. Each bind takes the
 * mark's visibility from isSigned, the text colour from isBlackColor and the text from the date
 * string. The Context is kept only to resolve colour resources.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.SigninData;

import java.util.List;

public class EverydaySignAdapter extends RecyclerView.Adapter<EverydaySignAdapter.EverySignHolder> {

    private List<SigninData.WeekData> mWeekDataList;
    private Context mContext;

    public EverydaySignAdapter(Context mContext, List<SigninData.WeekData> mWeekDataList) {
        this.mWeekDataList = mWeekDataList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public EverySignHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_everyday, parent, false);
        return new EverySignHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EverySignHolder holder, int position) {
        SigninData.WeekData data = mWeekDataList.get(position);
        if (data.isSigned()) {
            holder.ivSign.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so signed and unsigned cells lay
            // out the same way.
            holder.ivSign.setVisibility(View.INVISIBLE);
        }
        // Chooses between two colour resources per entry; every bind sets a colour, so a recycled
        // holder never keeps a previous cell's colour.
        if (data.isBlackColor()) {
            holder.tvData.setTextColor(mContext.getResources().getColor(R.color.color29));
        } else {
            holder.tvData.setTextColor(mContext.getResources().getColor(R.color.color20));
        }
        // Shows the third dash-separated part of the date, which for a yyyy-MM-dd value is the day
        // field. A date with fewer than three parts throws ArrayIndexOutOfBoundsException here.
        holder.tvData.setText(data.getDate().split("-")[2]);
    }

    @Override
    public int getItemCount() {
        return mWeekDataList != null ? mWeekDataList.size() : 0;
    }

    class EverySignHolder extends RecyclerView.ViewHolder {

        private TextView tvData;
        private ImageView ivSign;

        public EverySignHolder(@NonNull View itemView) {
            super(itemView);
            tvData = itemView.findViewById(R.id.tv_data);
            ivSign = itemView.findViewById(R.id.iv_sign);
        }
    }
}
