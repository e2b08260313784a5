/*
 * Stand-in for the sliding-menu library, which can't be had here. Its first child is the menu,
 * lying behind its second child, the content; showing the menu moves the content aside by the
 * menu's width. A swipe across the content opens or closes the menu, unless it starts on an
 * ignored view, and a tap on the content while the menu shows closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class SlidingMenu extends FrameLayout {
    private final ArrayList<View> ignoredViews = new ArrayList<>();
    private final int touchSlop;
    private boolean showing;
    private boolean ignoring;
    private float downX;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View content() {
        return getChildAt(1);
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void showMenu() {
        showing = true;
        content().animate().translationX(getChildAt(0).getWidth());
    }

    public void showContent(boolean animate) {
        showing = false;
        content().animate().translationX(0).setDuration(animate ? 300 : 0);
    }

    public void toggle() {
        if (showing) {
            showContent(true);
        } else {
            showMenu();
        }
    }

    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            ignoring = false;
            Rect rect = new Rect();
            for (View view : ignoredViews) {
                if (view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    ignoring = true;
                }
            }
            return showing && downX >= content().getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !ignoring
                && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (dx > touchSlop && !ignoring) {
                showMenu();
            } else if (showing) {
                showContent(true);
            }
        }
        return true;
    }
}
