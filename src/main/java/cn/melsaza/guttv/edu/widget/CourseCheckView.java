/*
 * A two-column category picker overlay. The left list holds top-level entries that HomeCourseUtils
 * builds from listCateGoryData, and the right list holds the entries it derives from the chosen
 * left entry's category code. setData loads the state from a CourseCheckViewBackData. A right-hand
 * click writes the choice into that same object, passes it to RepetitionListener.onItemOnclick and
 * hides the view. setData must run before any click, show or setCourseCheckViewBackData, because
 * those paths use courseCheckViewBackData and listCateGoryData without null checks.
 */
package cn.melsaza.guttv.edu.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melsaza.guttv.edu.R;
import cn.melsaza.guttv.edu.adapter.ViewCourseCheckLeftAdapter;
import cn.melsaza.guttv.edu.adapter.ViewCourseCheckRightAdapter;
import cn.melsaza.guttv.edu.entity.CourseCheckViewBackData;
import cn.melsaza.guttv.edu.entity.ListCateGoryData;
import cn.melsaza.guttv.edu.entity.MenuItemData;
import cn.melsaza.guttv.edu.utils.HomeCourseUtils;
import cn.melsaza.guttv.edu.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseCheckView extends LinearLayout {

    private LinearLayout llRoot;

    private RecyclerView rvLeft, rvRight;
    private ViewCourseCheckLeftAdapter adapter;
    private ViewCourseCheckRightAdapter rightAdapter;
    //数据源
    private List<MenuItemData> leftMenuItemDataList = new ArrayList<>();
    private List<ListCateGoryData> listCateGoryData;
    /**
     * Shared with rightAdapter in the same way. notifyAdapter rebuilds it in place on each left
     * selection.
     */
    private List<MenuItemData> rightMenuItemDataList = new ArrayList<>();

    private CourseCheckViewBackData courseCheckViewBackData;
    /**
     * The left position now on screen. A left click or a load sets it, and a right click copies it
     * into the back data as leftPosition.
     */
    private int leftIndex = 0;
    /**
     * A left click sets it to the left entry's name, but only a right click stores it in the back
     * data.
     */
    private String title = "";

    private RepetitionListener repetitionListener;
    /**
     * Stays null until a right click, or until setData finds a right entry at the stored
     * rightPosition.
     */
    private MenuItemData rightCheckItem;

    public CourseCheckView(Context context) {
        super(context);
        initView(context);
        initData(context);
    }

    public CourseCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initData(context);
    }

    public CourseCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData(context);
    }

    private void initView(Context context) {
        // The layout is inflated with attachToRoot false and then added, so its root becomes a
        // single child of this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_course_check, this, false);
        addView(view);

        setBackgroundColor(context.getResources().getColor(R.color.color25));

        llRoot = view.findViewById(R.id.ll_course_root);
        rvLeft = view.findViewById(R.id.rv_left);
        rvRight = view.findViewById(R.id.rv_right);

    }

    private void initData(Context context) {
        //左侧列表
        adapter = new ViewCourseCheckLeftAdapter(context, leftMenuItemDataList, true);
        rvLeft.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvLeft.setAdapter(adapter);
        // A left click only rebuilds the right list. The back data stays as it is, and the stored
        // rightId is passed on so the last confirmed right item stays highlighted if it is in the
        // new list.
        adapter.setOnClickListener((holder, position) -> {
            leftIndex = position;
            title = leftMenuItemDataList.get(position).getName();
            notifyAdapter(position, courseCheckViewBackData.getRightId(), false);
        });

        //右侧列表
        rightAdapter = new ViewCourseCheckRightAdapter(context, rightMenuItemDataList);
        rvRight.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvRight.setAdapter(rightAdapter);
        rightAdapter.setOnClickListener((holder, position) -> {
            // With no listener set, a right click does nothing at all, and the view does not
            // dismiss.
            if (null != repetitionListener) {

                rightCheckItem = rightMenuItemDataList.get(position);
                title = rightCheckItem.getName();
                // rightId is updated here, so a later left click highlights this item when its
                // list is shown again.
                courseCheckViewBackData.setRightId(rightCheckItem.getCategoryCode());

                courseCheckViewBackData.setLeftPosition(leftIndex);
                courseCheckViewBackData.setRightPosition(position);
                courseCheckViewBackData.setTitle(title);
                // Level 3 entries for the clicked right item are stored. The listener then
                // receives the same instance that setData was given, now changed.
                courseCheckViewBackData.setMenuItemDataList(HomeCourseUtils.getRighttMenuItemDataList(
                        listCateGoryData,
                        rightMenuItemDataList.get(position).getCategoryCode(),
                        3));

                repetitionListener.onItemOnclick(courseCheckViewBackData);

                // dismiss runs after the callback, so the listener sees onItemOnclick first, then
                // dismiss, then onIsVisibily(false).
                dismiss();
            }
        });

        // A click on the root area that no list item takes closes the overlay.
        llRoot.setOnClickListener(v -> dismiss());
    }


    /**
     * A null list ignores the whole call, and the back data is not stored either. The back data
     * must be non-null, and its leftPosition must index the built left list, because the title
     * lookup leftMenuItemDataList.get(leftIndex) reads it unchecked. The first load highlights the
     * first right entry, not the stored rightId.
     */
    public void setData(List<ListCateGoryData> listCateGoryData, CourseCheckViewBackData courseCheckViewBackData) {
        if (null != listCateGoryData) {
            this.listCateGoryData = listCateGoryData;
            this.courseCheckViewBackData = courseCheckViewBackData;
            // setData reads leftPosition without checks. For example, a leftPosition of 4 with
            // three left entries throws at the title lookup.
            leftIndex = courseCheckViewBackData.getLeftPosition();
            leftMenuItemDataList.clear();

            leftMenuItemDataList.addAll(HomeCourseUtils.getLeftMenuItemDataList(listCateGoryData));

            title = leftMenuItemDataList.get(leftIndex).getName();
            adapter.notifyDataView(courseCheckViewBackData.getLeftPosition());
            // With isFirstLoad true, the right highlight goes to the first right entry, whatever
            // rightId holds.
            notifyAdapter(courseCheckViewBackData.getLeftPosition(), courseCheckViewBackData.getRightId(), true);

            if (null != repetitionListener) {
                // The label item sent to getTitle is chosen here. The right entry at rightPosition
                // is preferred. If rightPosition is 5 and the right list has 3 entries, the call
                // falls back to the left entry at leftPosition.
                if (rightMenuItemDataList != null && rightMenuItemDataList.size() > courseCheckViewBackData.getRightPosition()) {
                    rightCheckItem = rightMenuItemDataList.get(courseCheckViewBackData.getRightPosition());
                    repetitionListener.getTitle(rightCheckItem);
                } else if (leftMenuItemDataList != null && leftMenuItemDataList.size() > courseCheckViewBackData.getLeftPosition()) {
                    repetitionListener.getTitle(leftMenuItemDataList.get(courseCheckViewBackData.getLeftPosition()));
                }
            }
        }
    }

    /**
     * Reloads from new back data and reuses the listCateGoryData given to setData. Unlike setData,
     * the title lookup is range-checked, the highlight follows the stored rightId, and getTitle is
     * not called. notifyAdapter still indexes the left list without checks.
     */
    public void setCourseCheckViewBackData(CourseCheckViewBackData courseCheckViewBackData) {
        this.courseCheckViewBackData = courseCheckViewBackData;
        leftIndex = courseCheckViewBackData.getLeftPosition();
        leftMenuItemDataList.clear();

        leftMenuItemDataList.addAll(HomeCourseUtils.getLeftMenuItemDataList(listCateGoryData));

        if (leftMenuItemDataList != null && leftMenuItemDataList.size() > leftIndex) {
            title = leftMenuItemDataList.get(leftIndex).getName();
        }
        adapter.notifyDataView(courseCheckViewBackData.getLeftPosition());
        notifyAdapter(courseCheckViewBackData.getLeftPosition(), courseCheckViewBackData.getRightId(), false);
    }

    private void notifyAdapter(int position, String checkId, boolean isFirstLoad) {
        // position must index leftMenuItemDataList. Its category code selects which right entries
        // are built.
        String categoryCode = leftMenuItemDataList.get(position).getCategoryCode();

        rightMenuItemDataList.clear();
        rightMenuItemDataList.addAll(HomeCourseUtils.getRighttMenuItemDataList(listCateGoryData, categoryCode, 2));

        if (isFirstLoad) {
            // If the right list is empty on first load, setCheckId is skipped and the adapter
            // keeps its earlier check id.
            if (null != rightMenuItemDataList && rightMenuItemDataList.size() > 0) {
                rightAdapter.setCheckId(rightMenuItemDataList.get(0).getCategoryCode());
            }
        } else {
            rightAdapter.setCheckId(checkId);
        }
        // A full refresh is needed because the backing list was cleared and refilled in place.
        rightAdapter.notifyDataSetChanged();
    }

    public MenuItemData getRightCheckItem() {
        // Never returns null. Before any choice, callers get a new empty MenuItemData.
        return null == rightCheckItem ? new MenuItemData() : rightCheckItem;
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE, leads to show.
     */
    public void toggle() {
        if (getVisibility() == VISIBLE) {
            dismiss();
        } else {
            show();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        if (null != repetitionListener) {
            repetitionListener.onIsVisibily(true);
        }
        // The adapters are created in the constructor, so both scrolls run. Each reads the stored
        // positions from courseCheckViewBackData, which must already be set.
        if (null != adapter) {
            rvLeft.scrollToPosition(courseCheckViewBackData.getLeftPosition());
        }
        if (null != rightAdapter) {
            rvRight.scrollToPosition(courseCheckViewBackData.getRightPosition());
        }
    }

    /**
     * Hides the view and sends dismiss, then onIsVisibily(false). It does this on every call, even
     * when the view is already GONE.
     */
    public void dismiss() {
        setVisibility(GONE);
        if (null != repetitionListener) {
            repetitionListener.dismiss();
        }
        if (null != repetitionListener) {
            repetitionListener.onIsVisibily(false);
        }
    }

    //view出场效果
    private void showAnim(Animator.AnimatorListener animatorListener) {
        // Slides llRoot down from 160 dp above its resting place, with overshoot, over 500 ms. A
        // separate animator fades the whole view from 0 to 1, so the given listener only follows
        // the slide.
        int offy = ScreenUtil.dip2px(getContext(), 160);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(llRoot, "translationY", -offy, 0);
        translationY.setInterpolator(new OvershootInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.addListener(animatorListener);
        animatorSet.play(translationY);

        ValueAnimator alpha = ValueAnimator.ofFloat(0, 1);
        alpha.setDuration(500);
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                setAlpha(curValue);
            }
        });
        alpha.start();

        animatorSet.start();
    }

    //view退场效果
    private void dismissAnim(Animator.AnimatorListener animatorListener) {
        // Slides llRoot 500 dp upward over 300 ms and fades the view to alpha 0. Visibility is
        // left unchanged.
        float offy = (float) ScreenUtil.dip2px(getContext(), 500);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(llRoot, "translationY", 0, -offy);
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.addListener(animatorListener);
        animatorSet.play(translationY);

        ValueAnimator alpha = ValueAnimator.ofFloat(1, 0);
        alpha.setDuration(300);
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                setAlpha(curValue);
            }
        });
        alpha.start();
        animatorSet.start();
    }

    public void setRepetitionListener(RepetitionListener repetitionListener) {
        this.repetitionListener = repetitionListener;
    }

    /**
     * Callbacks from the picker. getTitle receives the item whose name labels the current choice
     * when data loads.
     */
    public interface RepetitionListener {
        void onItemOnclick(CourseCheckViewBackData courseCheckViewBackData);//ITEM点击回调

        void dismiss();//隐藏

        void getTitle(MenuItemData rightCheckItem);

        void onIsVisibily(boolean isVisibily);
    }
}
