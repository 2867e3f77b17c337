package com.util;

import android.graphics.Bitmap;

import com.dorsadex.pencil.color.touchsketches.SketchActivity;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

/**
 * Makes the pencil sketch: the grey picture colour-dodged with its blurred inverse, which is what
 * SketchActivity.ColorSketch does when it is given the grey picture.
 */
public class SecondSketchFilter {

    public Bitmap getSimpleSketch(Bitmap img) {
        int width = img.getWidth();
        int height = img.getHeight();
        GrayscaleFilter grayFilt = new GrayscaleFilter();
        grayFilt.setDimensions(width, height);
        int[] pixels = grayFilt.filter(AndroidUtils.bitmapToIntArray(img), width, height);
        return SketchActivity.ColorSketch(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
    }
}
