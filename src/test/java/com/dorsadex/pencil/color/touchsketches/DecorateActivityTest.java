/*
 * Runs DecorateActivity on Robolectric over a 100 by 100 red sketch written to the file it loads.
 * The tests check the frame gallery, one-finger dragging, two-finger rotating and scaling, the
 * saved and shared result, and an ImageEntity built as a copy. Pixels are read from the decorate
 * layout, which holds both the sketch and the frame.
 */
package com.dorsadex.pencil.color.touchsketches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.melvono.controller.ImageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DecorateActivityTest {
    private DecorateActivity activity;
    private View picture;

    /**
     * Writes the sketch before the activity is built, because onCreate reads the file straight
     * away.
     */
    @Before
    public void start() throws Exception {
        // the sketch as SketchActivity saves it
        SketchActivityTest.writePicture(RuntimeEnvironment.getApplication().openFileOutput("SketchedBitmap", Context.MODE_PRIVATE), 100, 100, Color.RED);
        activity = Robolectric.buildActivity(DecorateActivity.class).setup().get();
        // Runs the work posted to the main looper so the views are laid out and sized before any
        // pixel is read.
        shadowOf(Looper.getMainLooper()).idle();
        picture = activity.findViewById(R.id.decorateLayout);
    }

    private int pixel(int x, int y) {
        return SketchActivityTest.pixel(picture, x, y);
    }

    @Test
    public void choosingAFrameShowsItAndPositionZeroHidesIt() {
        Gallery frames = activity.findViewById(R.id.galleryFrames);
        View frame = activity.findViewById(R.id.frameImage);
        // The gallery has one entry per frame resource.
        assertEquals(32, frames.getAdapter().getCount());
        frames.performItemClick(null, 5, 5);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // A frame covers the layout's corner, so the corner is no longer transparent; after
        // position 0 it is transparent again.
        assertNotEquals(0, pixel(1, 1));
        frames.performItemClick(null, 0, 0);
        assertEquals(View.INVISIBLE, frame.getVisibility());
        assertEquals(0, pixel(1, 1));
    }

    @Test
    public void oneFingerDragsThePicture() {
        // the first load centres the picture in the view
        int x = picture.getWidth() / 2;
        // The picture is 235 wide here, so its half width is about 117: x - 100 is inside it and x
        // + 150 outside.
        int y = picture.getHeight() / 2;
        assertEquals(Color.RED, pixel(x - 100, y));
        assertEquals(0, pixel(x + 150, y));
        View view = activity.findViewById(R.id.multiTouchView);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The drag moves the centre 100 to the right, so x - 100 lies 200 left of the centre,
        // outside, and x + 150 only 50 right, inside.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x + 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + 100, y, 0));
        assertEquals(0, pixel(x - 100, y));
        assertEquals(Color.RED, pixel(x + 150, y));
    }

    @Test
    public void twoFingersRotateAndScaleThePicture() {
        int x = picture.getWidth() / 2;
        int y = picture.getHeight() / 2;
        View view = activity.findViewById(R.id.multiTouchView);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - 50, y, 0));
        // The second finger comes down as pointer index 1. This event only records a spread of 100
        // and an angle of 0; nothing moves.
        view.dispatchTouchEvent(SketchActivityTest.twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 50, y, x + 50, y));
        // an eighth turn: the square picture, 235 wide, stands on a corner 166 from its centre
        assertEquals(0, pixel(x + 150, y));
        // The fingers stay centred at (x, y), so there is no pan; their direction turns 45 degrees
        // and their spread goes from 100 to about 99.
        view.dispatchTouchEvent(SketchActivityTest.twoFingers(MotionEvent.ACTION_MOVE, x - 35, y - 35, x + 35, y + 35));
        assertEquals(Color.RED, pixel(x + 150, y));
        // Along the diagonal the edge is about 117 from the centre, so (x + 120, y + 120), about
        // 170 away, is outside.
        assertEquals(0, pixel(x + 120, y + 120));
        // The spread grows to about 201, about 2.03 times the last spread, so the half width is
        // about 235 and the diagonal point now lies inside.
        view.dispatchTouchEvent(SketchActivityTest.twoFingers(MotionEvent.ACTION_MOVE, x - 71, y - 71, x + 71, y + 71));
        assertEquals("twice the size", Color.RED, pixel(x + 120, y + 120));
    }

    @Test
    public void doneSavesTheFramedPictureAndSharesItsUri() {
        ((Gallery) activity.findViewById(R.id.galleryFrames)).performItemClick(null, 1, 1);
        activity.findViewById(R.id.btnDone).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(new File(share.getData().getPath()).getPath());
        assertEquals(picture.getWidth(), saved.getWidth());
        // PNG keeps pixels exactly, so the saved corner equals the one on screen.
        assertEquals(pixel(1, 1), saved.getPixel(1, 1));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertEquals("file", share.getData().getScheme());
        // Done finishes the editor after starting the share screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCopiedPictureLoadsWithItsImage() {
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // An ImageEntity built from another one plus resources must draw the same image once it is
        // loaded.
        ImageEntity copy = new ImageEntity(new ImageEntity(red), activity.getResources());
        copy.load(activity, 50, 50);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        copy.draw(new Canvas(out));
        assertEquals(Color.RED, out.getPixel(50, 50));
    }
}
