/*
 * Shows a carousel's program list and keeps two separate highlight indices.
 * currentSelectedPosition marks the playing item, drawn with a colored title and a running frame
 * animation. currentFocusedPosition marks the item a click or the caller put focus on, drawn with
 * a background color and a detail icon. onBindViewHolder reads both indices plus showType, which
 * picks one of two color sets, and stores each row's position in its view tag so the click handler
 * in ItemHolder can read it back. Callers move the indices through updatePlayPosition and
 * updateCurrentFocusedPosition, and clicks report program codes to whichever listener type matches
 * showType.
 */
package cn.melsaza.guttv.edu.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.entity.CarouseThreeData;
import cn.melsaza.guttv.edu.listener.CarouselClickListener;
import cn.melsaza.guttv.edu.listener.CarouselHorizontalClickListener;

import java.util.List;

/**
 * 轮播三Adapter
 */
public class CarouselProgramAdapter extends RecyclerView.Adapter<CarouselProgramAdapter.ItemHolder> {
    /**
     * Held by reference and null is allowed (counted as zero rows); setData does not refresh, so a
     * notify call must follow it.
     */
    private List<CarouseThreeData> data;
    /**
     * Receives callbacks when showType is true, and is also the only target of onTitle in
     * updatePlayPosition.
     */
    private CarouselClickListener listener;
    /**
     * Receives the same kinds of callbacks as listener, but only when showType is false.
     */
    private CarouselHorizontalClickListener listenerHorizontal;
    private Context mContext;

    public CarouselProgramAdapter(Context context, boolean showType) {
        super();
        this.mContext = context;
        this.showType = showType;
    }

    public void setListener(CarouselClickListener listener) {
        this.listener = listener;
    }

    /**
     * Java picks this overload or the one above by the static type of the argument.
     */
    public void setListener(CarouselHorizontalClickListener listenerHorizontal) {
        this.listenerHorizontal = listenerHorizontal;
    }

    /**
     * 遥控器焦点是否还处于列表中
     */
    private boolean isHasFocuse = false;
    /**
     * 角标
     */
    private int currentSelectedPosition = -1;
    /**
     * -1 means no row is focused; row clicks and updateCurrentFocusedPosition set it, and
     * notifyDataChanged and clearData reset it.
     */
    private int currentFocusedPosition = -1;
    private boolean showType = true;//true 为竖轮播， false为横轮播

    public boolean isHasFocuse() {
        return isHasFocuse;
    }

    public void setHasFocuse(boolean hasFocuse) {
        isHasFocuse = hasFocuse;
    }

    public void setData(List<CarouseThreeData> data) {
        this.data = data;
    }

    public int getCurrentSelectedPosition() {
        return currentSelectedPosition;
    }

    public int getCurrentFocusedPosition() {
        return currentFocusedPosition;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_carousel_program, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The tag lets the single click listener created in ItemHolder find the row it was clicked
        // on, since that listener is built once per holder, not per bind.
        holder.itemView.setTag(position);
        String title = data.get(position).getProgramName();
        holder.itemProgramName.setText(title);
        // The two branches differ only in the unselected title color and the focused background
        // color.
        if (showType) {
            //设置选中位置背景
            if (currentSelectedPosition == position) {
                holder.itemProgramName.setTextColor(mContext.getResources().getColor(R.color.color42));
                showLoading(holder.ivPlay, R.drawable.play_animation_blue);
            } else {
                holder.itemProgramName.setTextColor(mContext.getResources().getColor(R.color.color29));
                hideLoading(holder.ivPlay);

            }
            if (currentFocusedPosition == position) {
                holder.rlRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color43));
                holder.ivGoDetail.setVisibility(View.VISIBLE);

            } else {
                holder.rlRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color0));
                holder.ivGoDetail.setVisibility(View.GONE);
            }
        } else {
            //设置选中位置背景
            if (currentSelectedPosition == position) {
                holder.itemProgramName.setTextColor(mContext.getResources().getColor(R.color.color42));
                showLoading(holder.ivPlay, R.drawable.play_animation_blue);
            } else {
                holder.itemProgramName.setTextColor(mContext.getResources().getColor(R.color.color2));
                hideLoading(holder.ivPlay);

            }
            if (currentFocusedPosition == position) {
                holder.rlRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color46));
                holder.ivGoDetail.setVisibility(View.VISIBLE);
            } else {
                holder.rlRoot.setBackgroundColor(mContext.getResources().getColor(R.color.color0));
                holder.ivGoDetail.setVisibility(View.GONE);
            }
        }
        // A new listener is attached on every bind, and it reports the program code of the bound
        // row to the listener that matches showType.
        holder.ivGoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showType) {
                    if (listener != null) {
                        listener.clickItemClick(data.get(position).getProgramCode());
                    }
                } else {
                    if (listenerHorizontal != null) {
                        listenerHorizontal.clickItemClick(data.get(position).getProgramCode());
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before setData is called.
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * 播放更新
     */
    public void updatePlayPosition(int newPosition) {
        // Only the old and new playing rows are notified, not the whole list; for example, moving
        // from 2 to 5 redraws rows 2 and 5.
        int oldPosition = currentSelectedPosition;
        currentSelectedPosition = newPosition;
        // A row is not notified when the list has focus and that row is also the focused one. With
        // isHasFocuse true and focus on 5, moving play from 2 to 5 notifies row 2 only.
        if (!(isHasFocuse && (oldPosition == currentFocusedPosition))) {
            notifyItemChanged(oldPosition);
        }
        if (!(isHasFocuse && (currentSelectedPosition == currentFocusedPosition))) {
            notifyItemChanged(currentSelectedPosition);
        }


        if (listener != null) {
            // onTitle fires only for an index inside the list, so resetting to -1 or passing an
            // out-of-range index updates the highlight without a title callback.
            if ((data != null && newPosition < data.size()) && (newPosition >= 0)) {
                listener.onTitle(data.get(newPosition).getProgramName());
            }

        }
    }


    /**
     * 课程获取焦点更新位置
     */
    public void updateCurrentFocusedPosition(int newPosition) {
        // The previously focused index is overwritten here, so a full refresh is the way both the
        // old and the new focused rows get redrawn.
        currentFocusedPosition = newPosition;
        notifyDataSetChanged();
    }


    /**
     * Finds the row's views once, and the row click logic lives here so it reads the position from
     * the tag set in onBindViewHolder.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        View view;
        TextView itemProgramName;
        ImageView ivPlay;
        ImageView ivGoDetail;
        RelativeLayout rlRoot;
        public ItemHolder(View itemView) {
            super(itemView);
            rlRoot = itemView.findViewById(R.id.rl_bottom);
            itemProgramName = itemView.findViewById(R.id.item_program_name);
            ivPlay = itemView.findViewById(R.id.iv_state);
            ivGoDetail = itemView.findViewById(R.id.iv_go_detail);
            view = itemView.findViewById(R.id.view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isHasFocuse = true;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = Integer.parseInt(v.getTag().toString());
                    // Clicks on the playing row or on the row that already has focus do nothing,
                    // which also avoids repeat callbacks for the same item.
                    if (position != currentSelectedPosition && position != currentFocusedPosition) {
                        currentFocusedPosition = position;


                        // Rows before the playing one go to clickCarouseOutTime, and later rows go
                        // to clickPrograme. With row 4 playing, a click on 1 is out of time and a
                        // click on 6 is a program click; with nothing playing (-1), every click is
                        // a program click.
                        if (position < currentSelectedPosition) {

                            if (showType) {
                                if (listener != null) {
                                    listener.clickCarouseOutTime(data.get(position).getProgramCode(), data.get(position).getProgramName());
                                }
                            } else {
                                if (listenerHorizontal != null) {
                                    listenerHorizontal.clickCarouseOutTime(data.get(position).getProgramCode(), data.get(position).getProgramName());
                                }
                            }
                        } else {
                            if (showType) {
                                if (listener != null) {
                                    listener.clickPrograme(data.get(position).getProgramCode(), data.get(position).getProgramName());
                                }
                            } else {
                                if (listenerHorizontal != null) {
                                    listenerHorizontal.clickPrograme(data.get(position).getProgramCode(), data.get(position).getProgramName());
                                }
                            }
                        }
                        // A full refresh redraws both the previously focused row and the newly
                        // focused one.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }


    /**
     * Sets the given drawable as the view's background and starts its animation if it is not
     * already running; the cast requires mode to name a frame-animation resource.
     */
    public void showLoading(ImageView loadingView, int mode) {
        if (loadingView == null ) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setBackgroundResource(mode);
        AnimationDrawable loadingAnim = (AnimationDrawable) loadingView.getBackground();
        if (loadingAnim != null) {
            if (!loadingAnim.isRunning()) {
                loadingAnim.start();
            }
        }
    }


    /**
     * Removes the play indicator's background and hides the view for rows that are not playing.
     */
    public void hideLoading(ImageView loadingView) {
        if (loadingView == null) {
            return;
        }
        loadingView.setBackgroundDrawable(null);
        loadingView.setVisibility(View.GONE);
        AnimationDrawable loadingAnim = (AnimationDrawable) loadingView.getBackground();
        if (loadingAnim != null) {
            if (loadingAnim.isRunning()) {
                loadingAnim.stop();
            }
        }
    }

    /**
     * Clears both highlights to -1 before the refresh, meant for after a new list has been set.
     */
    public void notifyDataChanged() {
        currentSelectedPosition = -1;
        currentFocusedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Empties the list object passed to setData, since it is shared by reference, and clears both
     * highlights.
     */
    public void clearData() {
        currentSelectedPosition = -1;
        currentFocusedPosition = -1;
        if (data != null) {
            data.clear();
        }
        notifyDataSetChanged();
    }
}
