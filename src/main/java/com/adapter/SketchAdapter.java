package com.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorsadex.pencil.color.touchsketches.SketchActivity;
import com.util.SecondSketchFilter;

/**
 * The filter gallery: one preview per effect, made from the thumbnail by the same code that makes
 * the effects of the full picture, in the order ProcessBitmap picks them.
 */
public class SketchAdapter extends BaseAdapter {
    private final Context context;
    private final Bitmap[] previews;

    public SketchAdapter(Context context, Bitmap thumb, Resources resources) {
        this.context = context;
        previews = new Bitmap[]{new SecondSketchFilter().getSimpleSketch(thumb), SketchActivity.ColorSketch(thumb)};
    }

    @Override
    public int getCount() {
        return previews.length;
    }

    @Override
    public Object getItem(int position) {
        return previews[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView preview = convertView == null ? new ImageView(context) : (ImageView) convertView;
        preview.setImageBitmap(previews[position]);
        return preview;
    }
}
