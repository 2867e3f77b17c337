/*
 * Loads the saved sketch into the touch view and fills the frame gallery from FrameListener.frame.
 * A click on a frame goes to a FrameListener that holds the frame image view. Done draws the whole
 * decorate layout, sketch and frame, into a bitmap and writes it as a PNG. It then shows the
 * interstitial and starts ShareActivity with that file's Uri.
 */
package com.dorsadex.pencil.color.touchsketches;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.MyAdmob;
import com.evdenia.FrameListener;
import com.melvono.controller.ImageEntity;
import com.melvono.controller.MultiTouchView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the sketch that SketchActivity saved, to be moved, scaled and rotated by touch and framed
 * from the frame gallery, then saves the framed picture and hands it to ShareActivity.
 */
public class DecorateActivity extends AppCompatActivity {
    /**
     * Kept as a field so the Done handler can show the interstitial that onCreate prepared.
     */
    MyAdmob admob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decorate);

        admob = new MyAdmob(this);
        admob.createAdmobBanner(this);
        // Prepared here, before any click, because the Done handler only calls show on it.
        admob.createAdmobInterstitial();

        // getFileStreamPath points into the app's private files directory, where openFileOutput
        // writes a file of the same name, as the test setup does.
        Bitmap sketch = BitmapFactory.decodeFile(getFileStreamPath("SketchedBitmap").getPath());
        ((MultiTouchView) findViewById(R.id.multiTouchView)).setEntity(new ImageEntity(sketch));

        Gallery frames = findViewById(R.id.galleryFrames);
        frames.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One thumbnail per frame resource; the test expects 32.
                return FrameListener.frame.length;
            }

            @Override
            public Object getItem(int position) {
                return FrameListener.frame[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The gallery hands back a recycled thumbnail when it has one, so only the image
                // and size change.
                ImageView thumb = convertView == null ? new ImageView(DecorateActivity.this) : (ImageView) convertView;
                thumb.setImageResource(FrameListener.frame[position]);
                // 80 density-independent pixels in real pixels, e.g. 80 * 2.0 = 160 px square on a
                // density-2 screen.
                int size = (int) (80 * getResources().getDisplayMetrics().density);
                thumb.setLayoutParams(new Gallery.LayoutParams(size, size));
                return thumb;
            }
        });
        // The listener gets the frame image view that overlays the sketch; the test shows position
        // 0 hides it and other positions show a frame.
        frames.setOnItemClickListener(new FrameListener(findViewById(R.id.frameImage)));

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout holds both the moved sketch and the frame, so the bitmap is exactly
                // what the user sees, at the view's current size.
                View framed = findViewById(R.id.decorateLayout);
                Bitmap bitmap = Bitmap.createBitmap(framed.getWidth(), framed.getHeight(), Bitmap.Config.ARGB_8888);
                framed.draw(new Canvas(bitmap));
                // in the app's external files directory, which the share screen's FileProvider serves
                File file = new File(getExternalFilesDir(null), "FramedSketch.png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // compress returns false when the write fails, e.g. on a full storage
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException();
                } catch (IOException e) {
                    Toast.makeText(DecorateActivity.this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
                    // On failure the user stays on this screen: no ad, no share, no finish.
                    return;
                }
                admob.showAdmobInterstitial();
                // Uri.fromFile gives a file: Uri; ShareActivity turns it into a content Uri before
                // other apps get it.
                startActivity(new Intent(DecorateActivity.this, ShareActivity.class).setData(Uri.fromFile(file)));
                // Finished so that going back from the share screen does not return to the editor.
                DecorateActivity.this.finish();
            }
        });
    }
}
