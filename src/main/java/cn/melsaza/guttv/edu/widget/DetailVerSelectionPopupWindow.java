/*
 * A full-screen episode picker popup. A horizontal interval strip is sized from the program count,
 * and a vertical program list uses CenterLayoutManager. Taps in the list go to the
 * ClickSelectionListener through DetailVerSelectionAdapter, and a back button closes the popup.
 * updateCurrentPlayPosition marks the playing item in both lists and scrolls the vertical list to
 * it.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.DetailIntervalAdapter;
import cn.melsaza.guttv.edu.adapter.DetailVerSelectionAdapter;
import cn.melsaza.guttv.edu.entity.DetailData;
import cn.melsaza.guttv.edu.listener.ClickSelectionListener;
import cn.melsaza.guttv.edu.widget.manager.CenterLayoutManager;

import java.util.List;

/**
 * 课程详情选集竖向弹窗*/
public class DetailVerSelectionPopupWindow extends PopupWindow implements View.OnClickListener {

    private String TAG = "DetailSelectionPopupWindow";

    private RecyclerView recyclerViewInterval;
    private RecyclerView recyclerViewSelection;
    private DetailIntervalAdapter intervalAdapter;
    private DetailVerSelectionAdapter selectionAdapter;
    private Context mContext;

    private CenterLayoutManager selectionManager;
    private ImageView btnVerSelectionBack;
    private List<DetailData.ProgramListBean> programList;
    private ClickSelectionListener listener;

    /**
     * Fills the screen and takes focus. Together with the transparent background and outside
     * touch, taps outside the content or the back button dismiss the popup.
     */
    public DetailVerSelectionPopupWindow(Context mContext, List<DetailData.ProgramListBean> programList, ClickSelectionListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.programList = programList;
        this.listener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_detail_ver_selection, null);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        recyclerViewInterval = view.findViewById(R.id.recyclerView_interval);
        recyclerViewSelection = view.findViewById(R.id.recyclerView_selection);
        btnVerSelectionBack = view.findViewById(R.id.btn_ver_selection_back);
        initUI();
    }

    private void initUI() {
        // The back button is the only view sent to onClick here, so the switch below handles just
        // that id.
        btnVerSelectionBack.setOnClickListener(this);
        //横向适配器设置
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewInterval.setLayoutManager(linearLayoutManager);
        // programList must not be null. Only its size at construction reaches the interval
        // adapter, so later additions leave the strip unchanged.
        intervalAdapter = new DetailIntervalAdapter(mContext, programList.size());
        // Item animators are removed on both lists so that updates from updateCurrentPlayPosition
        // redraw without change animations.
        recyclerViewInterval.setItemAnimator(null);
        recyclerViewInterval.setAdapter(intervalAdapter);
        //纵向适配器设置 带点击监听
        selectionManager = new CenterLayoutManager(mContext, CenterLayoutManager.VERTICAL, false);
        recyclerViewSelection.setLayoutManager(selectionManager);
        recyclerViewSelection.setItemAnimator(null);
         selectionAdapter = new DetailVerSelectionAdapter(programList,listener);
        recyclerViewSelection.setAdapter(selectionAdapter);

    }

    /**
     * position must be valid for both adapters. The selection list jumps to it through
     * CenterLayoutManager without animation.
     */
    public void updateCurrentPlayPosition(int position) {
        intervalAdapter.updateCurrentPlayPosition(position);
        selectionAdapter.updateCurrentPlayPosition(position);
        selectionManager.scrollToPosition(position);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ver_selection_back:
                dismiss();
                break;
        }
    }

}
