package com.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dorsadex.pencil.color.touchsketches.SketchActivity;

/**
 * Picks the effect chosen in the filter gallery off the UI thread and hands it to
 * SketchActivity.setEffectImageMain, null when there is no such effect. The parameters are
 * orgBitmap, the pencil sketch, the colour sketch, the resources and the position; the effects
 * are the two sketches in that order, as SketchAdapter shows them.
 */
public class ProcessBitmap extends AsyncTask<Object, Void, Bitmap> {
    private final SketchActivity activity;

    public ProcessBitmap(SketchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        Bitmap[] effects = {(Bitmap) params[1], (Bitmap) params[2]};
        int position = (Integer) params[4];
        return position >= 0 && position < effects.length ? effects[position] : null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        activity.setEffectImageMain(result);
    }
}
