package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the original picture and, only where strokes were painted, the effect picture. In move
 * mode one finger pans and two fingers pinch-zoom the picture instead of painting; in style (rect)
 * mode a tint lies over the whole picture.
 */
public class PaintingView extends View {
    private Bitmap orgBitmap;
    private Bitmap effectBitmap;
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> undoneStrokes = new ArrayList<>();
    private Stroke currentStroke;
    private final Paint effectPaint = new Paint();
    private final Paint rectPaint = new Paint();
    private int brushSize = 20;
    private boolean blurBrush;
    private boolean move;
    private boolean rect;
    private int rectTransparency = 128;
    private float scaleFactor = 1;
    private float translateX;
    private float translateY;
    private float lastFocusX;
    private float lastFocusY;
    private float lastSpan;

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    public PaintingView(Context context, Bitmap orgBitmap, Bitmap effectBitmap) {
        super(context);
        this.orgBitmap = orgBitmap;
        this.effectBitmap = effectBitmap;
        // the effect is kept only where the strokes below it painted
        effectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        rectPaint.setColor(Color.BLUE);
        rectPaint.setAlpha(rectTransparency);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scaleFactor, scaleFactor);
        canvas.drawBitmap(orgBitmap, 0, 0, null);
        int layer = canvas.saveLayer(0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), null);
        for (Stroke stroke : strokes)
            canvas.drawPath(stroke.path, stroke.paint);
        canvas.drawBitmap(effectBitmap, 0, 0, effectPaint);
        canvas.restoreToCount(layer);
        if (rect)
            canvas.drawRect(0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), rectPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (move)
            return moveOrZoom(event);
        // strokes are kept in picture coordinates, so they stay on the picture when it moves
        float x = (event.getX() - translateX) / scaleFactor;
        float y = (event.getY() - translateY) / scaleFactor;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(brushSize / scaleFactor);
            if (blurBrush)
                paint.setMaskFilter(new BlurMaskFilter(brushSize / 4f / scaleFactor, BlurMaskFilter.Blur.NORMAL));
            currentStroke = new Stroke(paint);
            currentStroke.path.moveTo(x, y);
            strokes.add(currentStroke);
            undoneStrokes.clear();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE)
            currentStroke.path.lineTo(x, y);
        invalidate();
        return true;
    }

    /** Pans by the move of the fingers' midpoint and zooms about it by the change of their spread. */
    private boolean moveOrZoom(MotionEvent event) {
        int action = event.getActionMasked();
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float focusX = 0;
        float focusY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                focusX += event.getX(i);
                focusY += event.getY(i);
                count++;
            }
        }
        focusX /= count;
        focusY /= count;
        float span = count > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        if (action == MotionEvent.ACTION_MOVE) {
            float factor = span > 0 && lastSpan > 0 ? span / lastSpan : 1;
            // the picture point under the last midpoint ends up under the new one
            translateX = focusX - (lastFocusX - translateX) * factor;
            translateY = focusY - (lastFocusY - translateY) * factor;
            scaleFactor *= factor;
            invalidate();
        }
        lastFocusX = focusX;
        lastFocusY = focusY;
        lastSpan = span;
        return true;
    }

    public void setOrgBitmap(Bitmap orgBitmap) {
        this.orgBitmap = orgBitmap;
        invalidate();
    }

    public void setEffectBitmap(Bitmap effectBitmap) {
        this.effectBitmap = effectBitmap;
        invalidate();
    }

    public void onClickUndo() {
        if (!strokes.isEmpty()) {
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void onClickRedo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            invalidate();
        }
    }

    public void clearPaint() {
        strokes.clear();
        undoneStrokes.clear();
        invalidate();
    }

    /** Puts the zoom back to 1 and the pan to 0, so that the whole picture shows at its size. */
    public void setScaleFactor() {
        scaleFactor = 1;
        translateX = 0;
        translateY = 0;
        invalidate();
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public void setBlurBrush(boolean blurBrush) {
        this.blurBrush = blurBrush;
    }

    public int getBrushSize() {
        return brushSize;
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }

    public boolean getRect() {
        return rect;
    }

    public void setRect(boolean rect) {
        this.rect = rect;
    }

    /** Sets the tint's colour with its own alpha; setRectTransparency sets the alpha again. */
    public void setRectColor(int color) {
        rectPaint.setColor(color);
    }

    public int getRectTransparency() {
        return rectTransparency;
    }

    public void setRectTransparency(int rectTransparency) {
        this.rectTransparency = rectTransparency;
        rectPaint.setAlpha(rectTransparency);
    }
}
