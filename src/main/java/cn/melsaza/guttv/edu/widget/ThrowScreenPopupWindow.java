/*
 * Full-screen popup that lists cast target devices (LelinkServiceInfo) in a vertical RecyclerView.
 * The ClickThrowListener passed to the constructor is shared: the adapter receives it for device
 * item clicks, and the back button calls its goBack after dismissing. Callers push new device
 * lists through updateDeviceList, which hands them to the adapter. The window is focusable, has a
 * transparent background and fills the screen in both directions.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.ThrowDeviceListAdapter;
import cn.melsaza.guttv.edu.listener.ClickThrowListener;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * 描述：投屏设备
 */
public class ThrowScreenPopupWindow extends PopupWindow implements View.OnClickListener {
    private String TAG = "ThrowScreenPopupWindow";
    private Context mContext;
    private ImageView btnBack;
    private RecyclerView recyclerViewDevice;
    private TextView netTitle;
    /**
     * Must not be null: onClick calls goBack without a check, and the adapter holds the same
     * instance.
     */
    private ClickThrowListener listener;
    private View rootView;
    private ThrowDeviceListAdapter throwDeviceListAdapter;

    public ThrowScreenPopupWindow(Context context, ClickThrowListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.view_throw_screen, null);
        setContentView(rootView);
        btnBack = rootView.findViewById(R.id.btn_back);
        recyclerViewDevice = rootView.findViewById(R.id.recyclerView_device);
        netTitle = rootView.findViewById(R.id.net_title);

        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup receive key input, so the back key can dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnBack.setOnClickListener(this);
        throwDeviceListAdapter = new ThrowDeviceListAdapter(this.listener);
        recyclerViewDevice.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // With no item animator, list updates redraw rows without change animations.
        recyclerViewDevice.setItemAnimator(null);
        recyclerViewDevice.setAdapter(throwDeviceListAdapter);
    }

    @Override
    public void onClick(View v) {
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.btn_back) {
            this.dismiss();
            // goBack runs after dismiss, so the listener sees the popup already closed.
            listener.goBack();
        }
    }

    /**
     * Forwards the list to the adapter; the list is not touched here.
     */
    public void updateDeviceList(List<LelinkServiceInfo> list) {
        throwDeviceListAdapter.updateDatas(list);
    }
}
