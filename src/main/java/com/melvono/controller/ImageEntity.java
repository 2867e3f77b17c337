/*
 * Wraps a bitmap as an item that can be moved, scaled and rotated. load builds a drawable from the
 * bitmap and places it, draw paints it rotated within its current bounds, and unload drops the
 * drawable. load must run before draw after construction or after unload, because draw
 * dereferences mDrawable.
 */
package com.melvono.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageEntity extends MultiTouchEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * Not serialized; load rebuilds it from the bitmap.
	 */
	private transient Drawable mDrawable;
	private int mResourceId;
	private static final double INITIAL_SCALE_FACTOR = 0.5d;
    private Bitmap bitmap;

    public ImageEntity(Bitmap source) {
        bitmap = source;
    }

	/**
	 * The copy shares the same bitmap and drawable objects instead of duplicating them.
	 */
	public ImageEntity(ImageEntity entity, Resources res) {
        super(res);
        bitmap = entity.bitmap;
		mDrawable = entity.mDrawable;
        mResourceId = entity.mResourceId;
		mScaleX = entity.mScaleX;
		mScaleY = entity.mScaleY;
		mCenterX = entity.mCenterX;
		mCenterY = entity.mCenterY;
		mAngle = entity.mAngle;
	}

    public void draw(Canvas canvas) {
        canvas.save();
        float centerX = (this.mMaxX + this.mMinX) / 2.0F;
        float centerY = (this.mMaxY + this.mMinY) / 2.0F;
        this.mDrawable.setBounds((int)this.mMinX, (int)this.mMinY, (int)this.mMaxX, (int)this.mMaxY);
        // rotate around the drawable's center; mAngle is in radians
        canvas.translate(centerX, centerY);
        // Converts radians to degrees, so an angle of π/2 becomes 90.
        canvas.rotate(this.mAngle * 180.0F / (float) Math.PI);
        canvas.translate(-centerX, -centerY);
        this.mDrawable.draw(canvas);
        canvas.restore();
    }

	public void unload() {
		mDrawable = null;
	}

    public void load(Context context, float startMidX, float startMidY) {
        this.getMetrics(context.getResources());
        this.mStartMidX = startMidX;
        this.mStartMidY = startMidY;
        this.mDrawable = new BitmapDrawable(this.bitmap);
        this.mWidth = this.mDrawable.getIntrinsicWidth();
        this.mHeight = this.mDrawable.getIntrinsicHeight();
        if(this.mFirstLoad) {
            // Fits the larger image side to half the larger display side: a 400x300 bitmap on a
            // 1080x1920 display gives 1920/400*0.5 = 2.4.
            float scale = (float)((float)Math.max(this.mDisplayWidth, this.mDisplayHeight) / Math.max(this.mWidth, this.mHeight) * INITIAL_SCALE_FACTOR);
            this.mFirstLoad = false;
            this.setPos(this.mStartMidX, this.mStartMidY, scale, scale, this.mAngle);
        } else {
            // Later loads keep the stored position, scale and angle.
            this.setPos(this.mCenterX, this.mCenterY, this.mScaleX, this.mScaleY, this.mAngle);
        }
    }
}
