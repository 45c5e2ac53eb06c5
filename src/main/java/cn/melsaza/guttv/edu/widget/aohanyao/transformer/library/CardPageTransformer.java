package cn.melsaza.guttv.edu.widget.aohanyao.transformer.library;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.melsaza.guttv.edu.widget.aohanyao.transformer.library.conf.OnPageTransformerListener;
import cn.melsaza.guttv.edu.widget.aohanyao.viewpager.VerticalViewPager;

/**
 * 层叠卡片: the pages after the current one stay stacked behind it, each smaller by scaleOffset px
 * and shifted by translationOffset px towards the view type's side; the current card leaves with
 * the chosen animations. Install it with reverse drawing order (setPageTransformer(true, ...)) so
 * the current card is drawn on top. Built with getBuild()...create(viewPager).
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    /** Animation types for addAnimationType. */
    private static final int ANIM_ROTATION = 98;
    private static final int ANIM_ALPHA = 97;

    /** View types for setViewType: the side the stacked cards peek out of. */
    private static final int BOTTOM = 1;
    private static final int BOTTOM_LEFT = 11;
    private static final int BOTTOM_RIGHT = 12;
    private static final int TOP = 2;
    private static final int TOP_LEFT = 21;
    private static final int TOP_RIGHT = 22;
    private static final int LEFT = 3;
    private static final int RIGHT = 4;

    /** How many cards are visible behind the current one. */
    private static final int STACK_COUNT = 3;

    private boolean rotation;
    private boolean alpha;
    private int rotationDegrees;
    private int viewType = BOTTOM;
    private int translationOffset;
    private int scaleOffset;
    private boolean vertical;
    private OnPageTransformerListener listener;

    private CardPageTransformer() {
    }

    public static Build getBuild() {
        return new Build();
    }

    @Override
    public void transformPage(View page, float position) {
        if (listener != null) {
            listener.onPageTransformerListener(page, position);
        }
        int width = page.getWidth();
        int height = page.getHeight();
        page.setPivotX(width / 2f);
        page.setPivotY(height / 2f);
        if (position <= 0) {
            // The current card, or one leaving it.
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setRotation(rotation ? rotationDegrees * -position : 0f);
            page.setAlpha(alpha ? Math.max(0f, 1f + position) : 1f);
            if (vertical) {
                // The pager moves pages sideways; turn that into an upward slide.
                page.setTranslationX(-width * position);
                page.setTranslationY(height * position);
            } else {
                page.setTranslationX(0f);
                page.setTranslationY(0f);
            }
            return;
        }
        // A card waiting behind: cancel the pager's offset so it stays in the stack.
        float scale = width > 0 ? Math.max(0f, (width - scaleOffset * position) / width) : 1f;
        page.setRotation(0f);
        page.setAlpha(position > STACK_COUNT ? 0f : 1f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        float offset = translationOffset * position;
        float shrinkX = width * (1 - scale) / 2f;
        float shrinkY = height * (1 - scale) / 2f;
        float dx = 0f;
        float dy = 0f;
        if (viewType == BOTTOM || viewType == BOTTOM_LEFT || viewType == BOTTOM_RIGHT) {
            dy = shrinkY + offset;
        } else if (viewType == TOP || viewType == TOP_LEFT || viewType == TOP_RIGHT) {
            dy = -shrinkY - offset;
        }
        if (viewType == LEFT || viewType == BOTTOM_LEFT || viewType == TOP_LEFT) {
            dx = -shrinkX - offset;
        } else if (viewType == RIGHT || viewType == BOTTOM_RIGHT || viewType == TOP_RIGHT) {
            dx = shrinkX + offset;
        }
        page.setTranslationX(-width * position + dx);
        page.setTranslationY(dy);
    }

    public static class Build {

        private final CardPageTransformer transformer = new CardPageTransformer();

        /**
         * 98 rotates the leaving card (see setRotation), 97 fades it out. Both may be added.
         */
        public Build addAnimationType(int type) {
            if (type == ANIM_ROTATION) {
                transformer.rotation = true;
            } else if (type == ANIM_ALPHA) {
                transformer.alpha = true;
            }
            return this;
        }

        /**
         * Degrees the leaving card has turned when it is one page away.
         */
        public Build setRotation(int rotation) {
            transformer.rotationDegrees = rotation;
            return this;
        }

        /**
         * Side the stacked cards show on: 1 bottom, 11 bottom left, 12 bottom right, 2 top,
         * 21 top left, 22 top right, 3 left, 4 right.
         */
        public Build setViewType(int viewType) {
            transformer.viewType = viewType;
            return this;
        }

        public Build setOnPageTransformerListener(OnPageTransformerListener listener) {
            transformer.listener = listener;
            return this;
        }

        /**
         * Pixels each stacked card sticks out beyond the one in front of it.
         */
        public Build setTranslationOffset(int translationOffset) {
            transformer.translationOffset = translationOffset;
            return this;
        }

        /**
         * Pixels each stacked card is narrower than the one in front of it.
         */
        public Build setScaleOffset(int scaleOffset) {
            transformer.scaleOffset = scaleOffset;
            return this;
        }

        /**
         * Keeps enough pages alive to fill the stack; a VerticalViewPager makes the current card
         * slide up instead of sideways.
         */
        public CardPageTransformer create(ViewPager viewPager) {
            transformer.vertical = viewPager instanceof VerticalViewPager;
            if (viewPager.getOffscreenPageLimit() < STACK_COUNT) {
                viewPager.setOffscreenPageLimit(STACK_COUNT);
            }
            return transformer;
        }
    }
}
