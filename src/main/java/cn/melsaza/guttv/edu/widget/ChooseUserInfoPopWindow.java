/*
 * A full-screen popup that shows either a row of up to five avatar images or a pair of sex
 * buttons, and reports the user's choice to a ClickMineChangeUserInfoListener. The constructor
 * inflates the layout and routes the click of every tappable view to this class's onClick.
 * showType loads avatar URLs into the image views with Glide and switches which section is
 * visible. The constructor's own showType call sees the default type 0 and a null list, so it
 * loads nothing and shows no section; callers must call showType(type, urls) after construction. A
 * click that passes the double-click check notifies the listener with an avatar index or a button
 * label, then closes the window.
 */
package cn.melsaza.guttv.edu.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.listener.ClickMineChangeUserInfoListener;
import cn.melsaza.guttv.edu.utils.DoubleClickUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.List;

/**
 * 编辑个人中心选择
 */
public class ChooseUserInfoPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Values for the type argument of showType: 1 shows the avatar section and hides the sex
     * section, 2 does the reverse, and any other value leaves both sections as they are.
     */
    public static int TYPE_HEAD = 1;
    public static int TYPE_SEX = 2;


    private Context mContext;
    private LinearLayout rlRoot;
    private LinearLayout llHead;
    private LinearLayout llSex;
    private ImageView ivHeadA;
    private ImageView ivHeadB;
    private ImageView ivHeadC;
    private ImageView ivHeadD;
    private ImageView ivHeadE;
    private Button btnGirl;
    private Button btnBoy;
    private Button btnCancel;
    private ClickMineChangeUserInfoListener listener;
    private int showType;
    /**
     * Holds the most recent non-null URL list passed to showType.
     */
    private List<String> list;

    public void setListener(ClickMineChangeUserInfoListener listener) {
        this.listener = listener;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public ChooseUserInfoPopWindow(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_userinfo, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A non-null background lets the popup take outside touches and the Back key as dismissal
        // on older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        llHead = (LinearLayout) view.findViewById(R.id.ll_head);
        llSex = (LinearLayout) view.findViewById(R.id.ll_sex);
        ivHeadA = (ImageView) view.findViewById(R.id.iv_head_a);
        ivHeadB = (ImageView) view.findViewById(R.id.iv_head_b);
        ivHeadC = (ImageView) view.findViewById(R.id.iv_head_c);
        ivHeadD = (ImageView) view.findViewById(R.id.iv_head_d);
        ivHeadE = (ImageView) view.findViewById(R.id.iv_head_e);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnGirl = (Button) view.findViewById(R.id.btn_girl);
        btnBoy = (Button) view.findViewById(R.id.btn_boy);
        rlRoot = (LinearLayout) view.findViewById(R.id.rl_choose_dialog_root);
        ivHeadA.setOnClickListener(this);
        ivHeadB.setOnClickListener(this);
        ivHeadC.setOnClickListener(this);
        ivHeadD.setOnClickListener(this);
        ivHeadE.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnGirl.setOnClickListener(this);
        btnBoy.setOnClickListener(this);
        rlRoot.setOnClickListener(this);

        // At this point showType is 0 and list is null, so this call neither loads images nor
        // changes section visibility.
        this.showType(showType, list);
    }

    /**
     * A null pic_url keeps whatever images are already shown and only switches sections. Only the
     * first five URLs are used: with three URLs, images A to C are made visible and loaded, while
     * D and E keep their earlier state. An empty list is stored but loads nothing.
     */
    public void showType(int type, List<String> pic_url) {
        if (pic_url != null) {
            list = pic_url;
            if (null != ivHeadA && null != pic_url && pic_url.size() > 0) {
                // Avatars are cropped to circles, and the same drawable is shown while loading and
                // when a load fails.
                RequestOptions options = RequestOptions.circleCropTransform();
                options = options.placeholder(R.drawable.bg_item_144x144);
                options = options.error(R.drawable.bg_item_144x144);
                //淡入淡出效果
                DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true));
                // Index i goes to iv_head_a through iv_head_e in order; from i = 5 upward no
                // branch matches, so the extra URLs are skipped.
                for (int i = 0; i < pic_url.size(); i++) {
                    if (i == 0) {
                        ivHeadA.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(pic_url.get(0)).apply(options).transition(transitionOptions).into(ivHeadA);
                    } else if (i == 1) {
                        ivHeadB.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(pic_url.get(1)).apply(options).transition(transitionOptions).into(ivHeadB);
                    } else if (i == 2) {
                        ivHeadC.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(pic_url.get(2)).apply(options).transition(transitionOptions).into(ivHeadC);
                    } else if (i == 3) {
                        ivHeadD.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(pic_url.get(3)).apply(options).transition(transitionOptions).into(ivHeadD);
                    } else if (i == 4) {
                        ivHeadE.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(pic_url.get(4)).apply(options).transition(transitionOptions).into(ivHeadE);
                    }
                }
            }
        }
        if (type == TYPE_HEAD) {
            if (null != llHead) {
                llHead.setVisibility(View.VISIBLE);
            }
            if (null != llSex) {
                llSex.setVisibility(View.GONE);
            }
        } else if (type == TYPE_SEX) {
            if (null != llHead) {
                llHead.setVisibility(View.GONE);
            }
            if (null != llSex) {
                llSex.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // A rapid second tap returns here before the dismiss at the end, so the popup stays open
        // for that tap.
        if (DoubleClickUtil.getInstance().isDoubleClick()) {
            return;
        }
        // btn_cancel only falls through to the dismiss below; for the root area, dismiss runs
        // twice.
        switch (v.getId()) {
            case R.id.btn_cancel:
                break;
            case R.id.iv_head_a:
                if (listener != null) {
                    // Each index equals the position in pic_url of the image shown in that view,
                    // so the listener can use it to look up the chosen URL.
                    listener.onClickHead(0);
                }
                break;
            case R.id.iv_head_b:
                if (listener != null) {
                    listener.onClickHead(1);
                }
                break;
            case R.id.iv_head_c:
                if (listener != null) {
                    listener.onClickHead(2);
                }
                break;
            case R.id.iv_head_d:
                if (listener != null) {
                    listener.onClickHead(3);
                }
                break;
            case R.id.iv_head_e:
                if (listener != null) {
                    listener.onClickHead(4);
                }
                break;
            case R.id.btn_girl:
                if (listener != null) {
                    // The sex value sent is the button's displayed text, so changing that string
                    // resource changes what the listener receives.
                    listener.onClickSex(btnGirl.getText().toString());
                }
                break;
            case R.id.btn_boy:
                if (listener != null) {
                    listener.onClickSex(btnBoy.getText().toString());
                }
                break;
            case R.id.rl_choose_dialog_root:
                this.dismiss();
                break;
        }
        // Runs after every handled click, so the listener is always called before the window
        // closes.
        this.dismiss();
    }

}
