package com.melvono.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one entity and moves it by touch: one finger drags it, two fingers also scale and rotate
 * it by the change of their spread and direction.
 */
public class MultiTouchView extends View {
    private MultiTouchEntity entity;
    private float lastMidX;
    private float lastMidY;
    private float lastSpan;
    private float lastAngle;

    public MultiTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntity(MultiTouchEntity entity) {
        this.entity = entity;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // the first load centres the entity in the view; later loads keep where it was moved
        entity.load(getContext(), w / 2f, h / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        entity.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // the finger going up no longer counts
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int first = lifted == 0 ? 1 : 0;
        int second = lifted == 1 ? 2 : 1;
        boolean two = event.getPointerCount() > second;
        float midX = two ? (event.getX(first) + event.getX(second)) / 2 : event.getX(first);
        float midY = two ? (event.getY(first) + event.getY(second)) / 2 : event.getY(first);
        float dx = two ? event.getX(second) - event.getX(first) : 0;
        float dy = two ? event.getY(second) - event.getY(first) : 0;
        float span = (float) Math.hypot(dx, dy);
        float angle = (float) Math.atan2(dy, dx);
        if (action == MotionEvent.ACTION_MOVE) {
            float factor = two ? span / lastSpan : 1;
            entity.setPos(entity.mCenterX + midX - lastMidX, entity.mCenterY + midY - lastMidY,
                    entity.mScaleX * factor, entity.mScaleY * factor, entity.mAngle + (two ? angle - lastAngle : 0));
            invalidate();
        }
        lastMidX = midX;
        lastMidY = midY;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
