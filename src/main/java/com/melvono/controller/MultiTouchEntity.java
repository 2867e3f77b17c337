/*
 * Base of what MultiTouchView moves. It keeps the entity's size, the display size, and the centre,
 * scale and angle that setPos stores with the bounds they give. Subclasses supply draw, load and
 * unload.
 */
package com.melvono.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import java.io.Serializable;

/**
 * Something a MultiTouchView shows and moves: its size, its centre, scale and angle (radians), and
 * the bounds these give.
 */
public abstract class MultiTouchEntity implements Serializable {
    /**
     * Fixed so serialized entities stay readable while the fields keep their form.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Starts true; subclasses decide what a first load does with it.
     */
    protected boolean mFirstLoad = true;
    protected int mWidth;
    protected int mHeight;
    /**
     * Filled only by the Resources constructor through getMetrics; the no-argument constructor
     * leaves both at zero.
     */
    protected int mDisplayWidth;
    protected int mDisplayHeight;
    protected float mCenterX;
    protected float mCenterY;
    protected float mScaleX;
    protected float mScaleY;
    protected float mAngle;
    protected float mMinX;
    protected float mMaxX;
    protected float mMinY;
    protected float mMaxY;
    protected float mStartMidX;
    protected float mStartMidY;

    public MultiTouchEntity() {
    }

    public MultiTouchEntity(Resources res) {
        getMetrics(res);
    }

    protected void getMetrics(Resources res) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        mDisplayWidth = metrics.widthPixels;
        mDisplayHeight = metrics.heightPixels;
    }

    /**
     * The bounds are axis-aligned and leave the angle out: width 100, height 50, scale 2 and
     * centre (200, 300) give x from 100 to 300 and y from 250 to 350.
     */
    public void setPos(float centerX, float centerY, float scaleX, float scaleY, float angle) {
        float halfWidth = mWidth / 2f * scaleX;
        float halfHeight = mHeight / 2f * scaleY;
        mCenterX = centerX;
        mCenterY = centerY;
        mScaleX = scaleX;
        mScaleY = scaleY;
        mAngle = angle;
        mMinX = centerX - halfWidth;
        mMaxX = centerX + halfWidth;
        mMinY = centerY - halfHeight;
        mMaxY = centerY + halfHeight;
    }

    public abstract void draw(Canvas canvas);

    public abstract void load(Context context, float startMidX, float startMidY);

    public abstract void unload();
}
