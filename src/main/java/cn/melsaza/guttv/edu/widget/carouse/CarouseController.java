/*
 * An overlay for a carousel player that inflates its controls into itself and sends button clicks
 * to a CarousePlayerControl given by setPlayerControl. It also shows screen-casting status for a
 * LelinkServiceInfo. Lifting a finger on the overlay toggles the top bar; once shown, the bar
 * hides itself after five seconds through a posted runnable. The isHor flag set by
 * toggleController decides whether the title or the full-screen button is visible, and setTvTitle,
 * show and the back click all read it. The casting and no-network panels also switch the overlay
 * background between color1 and color0, so whichever of them is called last sets the colour.
 */
package cn.melsaza.guttv.edu.widget.carouse;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.constant.AppConstant;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class CarouseController extends RelativeLayout implements View.OnClickListener {

    /**
     * Milliseconds the top bar stays visible after show before mFadeOut hides it.
     */
    private static final int sDefaultTimeout = 5000;

    private Context mContext;
    /**
     * True while the top bar is shown; show and hideController check it so they only act on a real
     * change of state.
     */
    private boolean isShowController;
    /**
     * Landscape (full-screen) flag, set only by toggleController.
     */
    private boolean isHor = false;
    /** 控制回调  */
    private CarousePlayerControl carousePlayerControl;
    /** 0:未投屏 1:连接中 2：投屏中 3：连接失败，4：投屏失败  */
    private int currentThrowState = 0;

    private RelativeLayout containerVerControllerTop;
    private ImageView ivBack;
    private TextView tvTitle;
    /** 投屏按钮  */
    private ImageView ivThrowScreen;
    /** 横旁全屏按钮  */
    private ImageView ivVerFull;

    /** 错误提示  */
    private TextView tvNoData;

    /** 无网络提示  */
    private LinearLayout llNoNetWork;
    private TextView tvNoNetWorkRefresh;

    /** 投屏中  */
    private LinearLayout containerThrow;
    private TextView tvDeviceState;
    private TextView tvDeviceName;
    private TextView btnExitThrow;
    private TextView btnChangeThrow;

    public CarouseController(Context context) {
        super(context);
        initView(context);
    }

    public CarouseController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CarouseController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // With this as root and attachToRoot true, inflate returns this layout, so all the lookups
        // below search the overlay itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout.include_carouse_play_controller, this, true);
        mContext = context;

        containerVerControllerTop = contentView.findViewById(R.id.container_ver_controller_top);
        ivBack = contentView.findViewById(R.id.btn_ver_back);
        tvTitle = contentView.findViewById(R.id.tv_top_title);
        ivThrowScreen = contentView.findViewById(R.id.btn_ver_throw_screen);
        ivVerFull = contentView.findViewById(R.id.btn_ver_full);
        tvNoData = contentView.findViewById(R.id.tv_controller_no_data);
        llNoNetWork = contentView.findViewById(R.id.ll_controller_no_net_word);
        tvNoNetWorkRefresh = contentView.findViewById(R.id.btn_refresh);
        containerThrow = contentView.findViewById(R.id.container_throw);
        tvDeviceState = contentView.findViewById(R.id.tv_device_state);
        tvDeviceName = contentView.findViewById(R.id.tv_device_name);
        btnExitThrow = contentView.findViewById(R.id.btn_exit_throw);
        btnChangeThrow = contentView.findViewById(R.id.btn_change_throw);


        // All six clickable views share onClick, which dispatches on the view id.
        ivBack.setOnClickListener(this);
        ivThrowScreen.setOnClickListener(this);
        ivVerFull.setOnClickListener(this);
        btnExitThrow.setOnClickListener(this);
        btnChangeThrow.setOnClickListener(this);
        tvNoNetWorkRefresh.setOnClickListener(this);




    }

    /**
     * 设置控制
     * @param carousePlayerControl
     */
    public void setPlayerControl(CarousePlayerControl carousePlayerControl) {
        // May stay null; until it is set, onClick drops every click.
        this.carousePlayerControl = carousePlayerControl;
    }

    public void setTvTitle(String title) {
        // The text is always stored but only shown in landscape, which matches the title
        // visibility set by toggleController.
        tvTitle.setText(title);
        if (isHor) {
            tvTitle.setVisibility(VISIBLE);
        } else {
            tvTitle.setVisibility(GONE);
        }
    }

    /**
     * 控制面板横竖显示样式切换
     *
     * @param isHor
     */
    public void toggleController(boolean isHor) {
        // Stored so that later show calls and back clicks follow the same orientation.
        this.isHor = isHor;
        if (isHor) {
            ivVerFull.setVisibility(GONE);
            tvTitle.setVisibility(VISIBLE);
        } else {
            ivVerFull.setVisibility(VISIBLE);
            tvTitle.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {

        if(carousePlayerControl == null) return;

        switch (view.getId()) {
            case R.id.btn_ver_back:
                // Back goes to one of two callbacks depending on whether the overlay is in
                // landscape or portrait.
                if(isHor) {
                    carousePlayerControl.backHorizontal();
                } else {
                    carousePlayerControl.backVertical();
                }
                break;
            case R.id.btn_ver_full:
                carousePlayerControl.clickFullScreen();
                break;
            case R.id.btn_ver_throw_screen:
                carousePlayerControl.clickThrowingScreen();
                break;
            case R.id.btn_exit_throw:
                carousePlayerControl.clickExitThrow();
                break;
            case R.id.btn_change_throw:
                carousePlayerControl.clickChangeThrow();
                break;
            case R.id.btn_refresh:
                carousePlayerControl.clickRefresh();
                break;
        }
    }

    /**
     * 投屏状态处理
     * @param serverInfoThrow
     * @param throwState
     * @param throwingShow
     */
    public void toggleThrowLayout(LelinkServiceInfo serverInfoThrow, int throwState, boolean throwingShow) {
        // Maps throwState 0 to 4 to a status label; any other value leaves the status empty, and a
        // null serverInfoThrow leaves the device name empty. For example, state 2 with a device
        // named "TV" shows "TV" and "投屏中".
        String status = "";
        this.currentThrowState = throwState;
        String tvStr = "";

        if (serverInfoThrow != null) {
            tvStr = serverInfoThrow.getName();
        }

        switch (throwState) {
            case 0:
                status = "";
                break;
            case 1:
                status = "连接中";
                setThrowEnable(false);
                break;
            case 2:
                status = "投屏中";
                setThrowEnable(true);
                break;
            case 3:
                status = "连接失败";
                break;
            case 4:
                status = "投屏失败";
                break;
        }

        tvDeviceName.setText(tvStr);
        tvDeviceState.setText(status);

        // throwingShow chooses the panel on its own, apart from throwState. Showing the casting
        // panel hides the cast button and sets the color1 background; hiding it sets color0 and
        // lets showHideThrowBtn decide whether the cast button is visible.
        if(throwingShow) {
            showHideThrowBtn(false);
            containerThrow.setVisibility(VISIBLE);
            this.setBackgroundColor(mContext.getResources().getColor(R.color.color1));
        } else {
            showHideThrowBtn(true);
            containerThrow.setVisibility(GONE);
            this.setBackgroundColor(mContext.getResources().getColor(R.color.color0));
        }



    }

    private void setThrowEnable(boolean enable) {
    }

    public void showHideThrowBtn(boolean show) {
        // The cast button appears only when show is true and AppConstant.netState equals 2.
        // Otherwise it is INVISIBLE, so it keeps its place in the layout, unlike GONE.
        if(show && AppConstant.netState == 2) {
            ivThrowScreen.setVisibility(VISIBLE);
        } else {
            ivThrowScreen.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns true for every action, which consumes ACTION_DOWN so that the ACTION_UP which
        // toggles the bar is delivered here.
        Log.e("event", "event : " + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                toggleControllerVisiblity();
                break;
        }

        return true;
    }

    /**
     * 显示隐藏控制管
     */
    public void toggleControllerVisiblity() {
        if (isShowController) {
            hideController();
        } else {
            showController();
        }

    }

    /**
     * 显示
     */
    private void showController() {
        show(sDefaultTimeout);
    }

    /** 隐藏 */
    private void hideController() {
        // Removes any pending mFadeOut so an old timer cannot fire later. isShowController is
        // cleared even when the removal throws and is only logged.
        if (isShowController) {
            try {
                removeCallbacks(mFadeOut);
                containerVerControllerTop.setVisibility(GONE);
                ivVerFull.setVisibility(GONE);
            } catch (IllegalArgumentException ex) {
                Log.w("MediaController", "already removed");
            }
            isShowController = false;
        }
    }


    /**
     * Posted by show on this view's handler, so it hides the bar on the UI thread.
     */
    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hideController();
        }
    };

    /**
     * The views change only when the bar goes from hidden to visible, but the hide timer is
     * restarted on every call with a nonzero timeout. For example, a show at t=0 with 5000 hides
     * the bar at t=5000 ms, and a timeout of 0 keeps it up until it is toggled.
     */
    private void show(int timeout) {
        if (!isShowController) {
            isShowController = true;

            containerVerControllerTop.setVisibility(VISIBLE);
            if(isHor) {
                ivVerFull.setVisibility(GONE);
            }
            else{
                ivVerFull.setVisibility(VISIBLE);
            }


        }


        // 重新计时，隐藏
        if (timeout != 0) {
            removeCallbacks(mFadeOut);
            postDelayed(mFadeOut, timeout);
        }


    }

    public void showHideNoData(boolean show) {
        if(show) {
            tvNoData.setVisibility(VISIBLE);
        } else {
            tvNoData.setVisibility(GONE);
        }
    }

    public void showHideNoNetWork(boolean show) {
        if(show) {
            llNoNetWork.setVisibility(VISIBLE);
            // The same background switch that toggleThrowLayout uses, so the two calls overwrite
            // each other's colour.
            this.setBackgroundColor(mContext.getResources().getColor(R.color.color1));
        } else {
            llNoNetWork.setVisibility(GONE);
            this.setBackgroundColor(mContext.getResources().getColor(R.color.color0));
        }
    }

}
