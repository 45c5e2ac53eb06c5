/*
 * A full-screen popup that shows navigation items in a three-column grid and marks the current
 * position through MainNavPopAdapter. Item clicks go straight to the supplied ClickNavPopListener,
 * and the close button dismisses the popup. updatePosition forwards a new selection to the adapter
 * only when it differs from the one stored here.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.MainNavPopAdapter;
import cn.melsaza.guttv.edu.entity.HomeNavigationData;
import cn.melsaza.guttv.edu.listener.ClickNavPopListener;

import java.util.List;

public class HomeNavPopupWindow extends PopupWindow {

    private RecyclerView recyclerViewNav;
    private ImageView btnClose;
    private MainNavPopAdapter navPopAdapter;
    private int currentPosition = 0;

    public HomeNavPopupWindow(Context context, List<HomeNavigationData.NavigationItemBean> data, int position, ClickNavPopListener itemClickListener) {
        super(context);
        currentPosition = position;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_home_main_nav, null);
        setContentView(contentView);
        // Both dimensions use MATCH_PARENT, so the popup covers the whole window it is shown over.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setOutsideTouchable(true);
        // A set background, here fully transparent, lets the outside-touchable setting dismiss the
        // popup on touches outside its content.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        recyclerViewNav= contentView.findViewById(R.id.recyclerView_nav);
        btnClose= contentView.findViewById(R.id.btn_close);


        GridLayoutManager gridLayoutManager=new GridLayoutManager(context,3);
        // With no item animator, the rebinds triggered through updatePosition appear without
        // change animations.
        recyclerViewNav.setItemAnimator(null);
        recyclerViewNav.setLayoutManager(gridLayoutManager);
        navPopAdapter=new MainNavPopAdapter(data,currentPosition,itemClickListener);
        recyclerViewNav.setAdapter(navPopAdapter);

        btnClose.setOnClickListener(v -> dismiss());
    }

    /**
     * Calling this with the current position does nothing. For example, with 2 stored,
     * updatePosition(2) is skipped and updatePosition(4) stores 4 and tells the adapter.
     */
    public void updatePosition(int position) {
       if(currentPosition!=position){
           currentPosition=position;
           navPopAdapter.updatePosition(currentPosition);
       }
    }
}
