/*
 * Holds layout and swipe-animation settings with fixed defaults: sizes, padding and margins start
 * at 0, the three gravities at centre, the relative scale at 0.05 and scale animation on. Callers
 * set a few values by chaining and read every value through getters. Of the setters, only
 * setRelativeScale checks its input; width, height, gravity and top padding are stored exactly as
 * given.
 */
package com.mindorks.placeholderview;

import android.view.Gravity;

/**
 * Fluent options holder: each setter returns this for chaining.
 */
public class SwipeDecor {
    /**
     * Width and height start at 0, and their setters accept any int, including negatives.
     */
    private int mViewWidth = 0 ;
    private int mViewHeight = 0 ;
    private int mPaddingTop = 0 ;
    private int mPaddingLeft = 0 ;
    private int mMarginTop = 0 ;
    private int mMarginLeft = 0 ;
    /**
     * The default 0.05 already lies inside the 0-1 range that setRelativeScale keeps.
     */
    private float mRelativeScale = 0.05f ;
    private boolean mAnimateScale = true ;
    /**
     * Both message layout ids start at -1 and have no setter here, so their getters always return
     * -1.
     */
    private int mSwipeInMsgLayoutId = -1 ;
    private int mSwipeOutMsgLayoutId = -1 ;
    private int mViewGravity = Gravity.CENTER ;
    private int mSwipeInMsgGravity = Gravity.CENTER ;
    private int mSwipeOutMsgGravity = Gravity.CENTER ;
    /**
     * The swipe animation defaults have no setters here: distance 30, time 200, factor 0.75 and
     * angle 15 come back unchanged from their getters.
     */
    private int mSwipeDistToDisplayMsg = 30 ;
    private int mSwipeAnimTime = 200 ;
    private float mSwipeAnimFactor = 0.75f ;
    private int mSwipeRotationAngle = 15;

    public SwipeDecor setViewWidth(int value) {
        this.mViewWidth = value;
        return this ;
    }

    public SwipeDecor setViewHeight(int value) {
        this.mViewHeight = value;
        return this ;
    }

    public SwipeDecor setViewGravity(int value) {
        this.mViewGravity = value;
        return this ;
    }

    public SwipeDecor setPaddingTop(int value) {
        this.mPaddingTop = value;
        return this ;
    }

    // Out-of-range values fall back to 1.0.
    public SwipeDecor setRelativeScale(float value) {
        // Examples: 1.5 and -0.2 both become 1.0, while 0.0 and 1.0 are kept as given.
        if (value > 1.0f) {
            value = 1.0f;
        } else if (value < 0.0f) {
            value = 1.0f;
        }
        // The value is stored only after the two range checks have run.
        this.mRelativeScale = value;
        return this ;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    /**
     * Only the view size and gravity, the top padding and the relative scale have setters here,
     * so the other getters return the initial values.
     */
    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public float getRelativeScale() {
        return mRelativeScale;
    }

    public boolean isAnimateScale() {
        return mAnimateScale;
    }

    public int getSwipeInMsgLayoutId() {
        return mSwipeInMsgLayoutId;
    }

    public int getSwipeOutMsgLayoutId() {
        return mSwipeOutMsgLayoutId;
    }

    public int getSwipeInMsgGravity() {
        return mSwipeInMsgGravity;
    }

    public int getSwipeOutMsgGravity() {
        return mSwipeOutMsgGravity;
    }

    public int getSwipeDistToDisplayMsg() {
        return mSwipeDistToDisplayMsg;
    }

    public float getSwipeAnimFactor() {
        return mSwipeAnimFactor;
    }

    public int getSwipeAnimTime() {
        return mSwipeAnimTime;
    }

    public int getSwipeRotationAngle() {
        return mSwipeRotationAngle;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    public int getViewGravity() {
        return mViewGravity;
    }
}
