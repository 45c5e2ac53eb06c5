/*
 * A side popup for picking an episode. A horizontal interval strip is sized from the program
 * count, and a vertical list of programs uses CenterLayoutManager. Clicks in the list reach the
 * ClickSelectionListener through DetailHorSelectionAdapter. updateCurrentPlayPosition marks the
 * playing item in both lists and scrolls the vertical list to it.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.DetailHorIntervalAdapter;
import cn.melsaza.guttv.edu.adapter.DetailHorSelectionAdapter;
import cn.melsaza.guttv.edu.entity.DetailData;
import cn.melsaza.guttv.edu.listener.ClickSelectionListener;
import cn.melsaza.guttv.edu.widget.manager.CenterLayoutManager;

import java.util.List;

/**
 * 课程详情选集横向弹窗*/
public class DetailHorSelectionPopupWindow extends PopupWindow {
   private RecyclerView recyclerViewInterval;
    private RecyclerView recyclerViewSelection;
    private DetailHorIntervalAdapter intervalAdapter;
    private DetailHorSelectionAdapter selectionAdapter;
    private Context mContext;
    private CenterLayoutManager selectionManager;
    private List<DetailData.ProgramListBean> programList;
    private ClickSelectionListener listener;

    public DetailHorSelectionPopupWindow(Context mContext, int width, List<DetailData.ProgramListBean> programList, ClickSelectionListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.programList = programList;
        this.listener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_detail_hor_selection, null);
        setContentView(view);
        // Integer division runs before the multiply. A width of 1920 gives 640 * 2 = 1280, and
        // 1000 gives 333 * 2 = 666.
        setWidth(width / 3 * 2);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setTouchable(true);
        setOutsideTouchable(true);
        // A transparent background lets the area outside the content show through while outside
        // touches stay enabled. Unlike the vertical version, focusable is not set here.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        recyclerViewInterval = view.findViewById(R.id.recyclerView_interval);
        recyclerViewSelection = view.findViewById(R.id.recyclerView_selection);
        initUI();
    }

    private void initUI() {
        //横向适配器设置
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewInterval.setLayoutManager(linearLayoutManager);
        // programList must not be null. Its size is passed as an int at construction, so later
        // changes to the list do not resize the interval strip.
        intervalAdapter = new DetailHorIntervalAdapter(mContext, programList.size());
        // With no item animator, the change notifications from updateCurrentPlayPosition redraw at
        // once, without change animations.
        recyclerViewInterval.setItemAnimator(null);
        recyclerViewInterval.setAdapter(intervalAdapter);
        //纵向适配器设置 带点击监听
        selectionManager = new CenterLayoutManager(mContext, CenterLayoutManager.VERTICAL, false);
        recyclerViewSelection.setLayoutManager(selectionManager);
        recyclerViewSelection.setItemAnimator(null);
        selectionAdapter = new DetailHorSelectionAdapter(programList,listener);
        recyclerViewSelection.setAdapter(selectionAdapter);

    }
    /**
     * position must be a valid index for both adapters. scrollToPosition jumps the vertical list
     * there without animation.
     */
    public void updateCurrentPlayPosition(int position) {
        intervalAdapter.updateCurrentPlayPosition(position);
        selectionAdapter.updateCurrentPlayPosition(position);
        selectionManager.scrollToPosition(position);
    }
}
