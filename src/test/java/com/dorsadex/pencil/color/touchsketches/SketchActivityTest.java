/*
 * Drives SketchActivity under Robolectric on a 360dp-wide screen, loading an 8x8 one-colour PNG
 * and reading back pixels of the painting view to check what strokes, buttons and dialogs do to
 * the picture. Each test gets a fresh activity from start(), which makes AsyncTasks run inline so
 * the picture is loaded before any test step. The helpers build touch events, click views and
 * dialog buttons, and then idle the main looper so that posted work is done before the next
 * assertion.
 */
package com.dorsadex.pencil.color.touchsketches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.SeekBar;

import com.util.PaintingView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SketchActivityTest {
    // a picture of one colour: its pencil sketch is white, its colour sketch brighter
    private static final int ORIGINAL = Color.rgb(100, 150, 50);
    private static final int PENCIL = Color.WHITE;
    private static final int COLOUR = Color.rgb(206, 255, 103);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Both fields are set again by start() before every test, so no drawing carries over from one
     * test to the next.
     */
    private SketchActivity activity;
    private PaintingView pv;

    @Before
    public void start() throws Exception {
        // Runs each AsyncTask on the calling thread, so the picture's loading and filtering finish
        // inside setup() and idle() instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File file = tmp.newFile("photo.png");
        writePicture(new FileOutputStream(file), 8, 8, ORIGINAL);
        activity = open(Uri.fromFile(file));
        // The painting view is found as the first child of the layout that holds it, not by an id
        // of its own.
        pv = (PaintingView) ((ViewGroup) activity.findViewById(R.id.paintingViewLayout)).getChildAt(0);
    }

    private SketchActivity open(Uri uri) {
        SketchActivity sketch = Robolectric.buildActivity(SketchActivity.class, new Intent().setData(uri)).setup().get();
        // Runs the tasks that were posted during setup, so the picture is drawn before the
        // activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return sketch;
    }

    /** Writes a PNG picture of one colour and closes the stream. */
    static void writePicture(OutputStream out, int width, int height, int color) throws IOException {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Draws the view into a new bitmap of the view's size; where nothing is drawn the pixel reads
     * 0, which the pan and zoom checks rely on.
     */
    static int pixel(View view, int x, int y) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Pointer 0 keeps the default id 0 and pointer 1 gets id 1; obtain takes pointer count 2, then
     * meta and button state 0, precision 1 for x and y, and zero for device, edge flags, source
     * and flags.
     */
    static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x0;
        at[0].y = y0;
        at[1].x = x1;
        at[1].y = y1;
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * The middle MOVE gives a path from fromX to toX at height y, so stroke(50, 150, y) always
     * covers the point (100, y).
     */
    private void stroke(float fromX, float toX, float y) {
        touch(pv, MotionEvent.ACTION_DOWN, fromX, y);
        touch(pv, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
        touch(pv, MotionEvent.ACTION_MOVE, toX, y);
        touch(pv, MotionEvent.ACTION_UP, toX, y);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickDialog(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadShowsTheOriginalAtScreenWidth() {
        // The 8x8 picture is square, so the view is expected to be screen-width on both sides: 360
        // by 360 at this density.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, pv.getWidth());
        assertEquals(width, pv.getHeight());
        assertEquals(ORIGINAL, pixel(pv, 100, 100));
    }

    @Test
    public void strokeRevealsTheEffectAndEffectSwapsTheRoles() {
        stroke(50, 150, 100);
        assertEquals(PENCIL, pixel(pv, 100, 100));
        assertEquals(ORIGINAL, pixel(pv, 100, 200));

        // After the effect is applied, painted areas show the original and unpainted ones show the
        // pencil effect; pressing Original swaps the two back.
        click(R.id.btnEffect);
        assertEquals(ORIGINAL, pixel(pv, 100, 100));
        assertEquals(PENCIL, pixel(pv, 100, 200));
        click(R.id.btnOriginal);
        assertEquals(PENCIL, pixel(pv, 100, 100));
    }

    @Test
    public void undoRedoAndClear() {
        stroke(50, 150, 100);
        stroke(50, 150, 200);
        click(R.id.btnUndo);
        assertEquals(PENCIL, pixel(pv, 100, 100));
        assertEquals(ORIGINAL, pixel(pv, 100, 200));
        click(R.id.btnRedo);
        assertEquals(PENCIL, pixel(pv, 100, 200));

        // Undoing the stroke at y=200 and then painting at y=250 leaves nothing to redo, so y=200
        // stays original.
        click(R.id.btnUndo);
        stroke(50, 150, 250);
        click(R.id.btnRedo);
        assertEquals("a new stroke drops the undone one", ORIGINAL, pixel(pv, 100, 200));

        click(R.id.btnClear);
        assertEquals(ORIGINAL, pixel(pv, 100, 100));
        assertEquals(ORIGINAL, pixel(pv, 100, 250));
    }

    @Test
    public void galleryPreviewIsTheEffectThatChoosingItApplies() {
        Gallery gallery = activity.findViewById(R.id.galleryFilter);
        // The adapter items are preview bitmaps, item 0 with the pencil effect and item 1 with the
        // colour effect, and both must be at least 61 px across for the read at (60, 60).
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(PENCIL, ((Bitmap) gallery.getAdapter().getItem(0)).getPixel(60, 60));
        assertEquals(COLOUR, ((Bitmap) gallery.getAdapter().getItem(1)).getPixel(60, 60));

        // Passes position 1 and id 1 to choose the colour effect, so the next stroke reveals
        // COLOUR instead of PENCIL.
        gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        stroke(50, 150, 100);
        assertEquals(COLOUR, pixel(pv, 100, 100));
    }

    @Test
    public void brushDialogSetsSizeOnOkAndBlurOnBrushTap() {
        click(R.id.btnBrushSizeTouch);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.layout4)).setProgress(75);
        // Progress 75 is expected to give a brush size of 80; y=135 lies 35 px below the stroke
        // line and is expected to be painted.
        clickDialog(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(80, pv.getBrushSize());
        stroke(50, 150, 100);
        assertEquals(PENCIL, pixel(pv, 100, 135));

        click(R.id.btnClear);
        pv.setBrushSize(20);
        stroke(50, 150, 100);
        // With size 20, y=113 lies 13 px from the line and stays original for the simple brush,
        // while the blur brush is expected to leave some change there.
        assertEquals("simple brush: hard edge", ORIGINAL, pixel(pv, 100, 113));
        click(R.id.btnBrushSizeTouch);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Tapping the blur choice picks that brush and closes the dialog without any button press.
        dialog.findViewById(R.id.layout2).performClick();
        assertFalse(dialog.isShowing());
        stroke(50, 150, 200);
        assertNotEquals("blur brush: soft edge", ORIGINAL, pixel(pv, 100, 213));
    }

    @Test
    public void moveModePansAndZoomsAndDoneCapturesTheWholePictureAtItsSize() {
        stroke(50, 150, 300);
        click(R.id.btnMove);
        touch(pv, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pv, MotionEvent.ACTION_MOVE, 160, 100);
        touch(pv, MotionEvent.ACTION_UP, 160, 100);
        // In move mode a drag of 60 px to the right pans the picture and does not paint.
        assertEquals("panned: no picture left of x=60", 0, pixel(pv, 30, 100));
        assertEquals("no stroke painted", ORIGINAL, pixel(pv, 100, 100));

        touch(pv, MotionEvent.ACTION_DOWN, 100, 100);
        pv.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        pv.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 125, 100, 175, 100));
        // half the size about the fingers' midpoint x=150: the picture, 360 wide, now spans x=105..285
        assertEquals(0, pixel(pv, 90, 100));
        assertEquals(ORIGINAL, pixel(pv, 270, 100));
        assertEquals(0, pixel(pv, 300, 100));

        // The saved file has the view's width and shows the stroke at (100, 300) in picture
        // coordinates, so the pan and zoom above do not change what is saved.
        click(R.id.btnDoneEffectsTouch);
        Bitmap saved = BitmapFactory.decodeFile(activity.getFileStreamPath("SketchedBitmap").getPath());
        assertEquals(pv.getWidth(), saved.getWidth());
        assertEquals(ORIGINAL, saved.getPixel(5, 5));
        assertEquals(ORIGINAL, saved.getPixel(pv.getWidth() - 5, pv.getHeight() - 5));
        assertEquals(PENCIL, saved.getPixel(100, 300));
        // On a successful save the activity starts DecorateActivity and finishes itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DecorateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneStaysWhenTheSketchCannotBeSaved() {
        // A directory at the file's path makes the save fail, and the activity must then stay open
        // and start nothing.
        assertTrue(activity.getFileStreamPath("SketchedBitmap").mkdirs());
        click(R.id.btnDoneEffectsTouch);
        // The expected text has two spaces after "Some" and must match the toast exactly.
        assertEquals("Some  Problem Occured!! Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void styleTintsThePictureAndTheSeekBarSetsItsTransparency() {
        click(R.id.btnFilters);
        // Filters only shows this toast until Paint has turned the style on.
        assertEquals("Please First Click on Style Button", ShadowToast.getTextOfLatestToast());

        click(R.id.btnPaint);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbarTransparent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.galleryFilter).getVisibility());
        int tinted = pixel(pv, 100, 100);
        // With the style on the tint raises blue by more than 50; transparency 0 shows the
        // original and 255 shows pure blue.
        assertTrue(Color.blue(tinted) > Color.blue(ORIGINAL) + 50);
        ((SeekBar) activity.findViewById(R.id.seekbarTransparent)).setProgress(0);
        assertEquals(ORIGINAL, pixel(pv, 100, 100));
        ((SeekBar) activity.findViewById(R.id.seekbarTransparent)).setProgress(255);
        assertEquals(Color.BLUE, pixel(pv, 100, 100));

        ((SeekBar) activity.findViewById(R.id.seekbarTransparent)).setProgress(128);
        // Picking the dialog's colour at transparency 128 gives the same pixel as the first tint;
        // a second Paint click removes the tint.
        click(R.id.btnFilters);
        clickDialog(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("the picked colour keeps the transparency", tinted, pixel(pv, 100, 100));
        click(R.id.btnPaint);
        assertEquals(ORIGINAL, pixel(pv, 100, 100));
    }

    @Test
    public void tapHidesTheHelpScreen() {
        // The help screen hides itself when it is tapped.
        click(R.id.helpScreen);
        assertEquals(View.GONE, activity.findViewById(R.id.helpScreen).getVisibility());
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        // The negative button keeps the activity open and the positive one finishes it.
        clickDialog(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        clickDialog(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noImageOrAnUnreadableOneGivesTheToastAndFinishes() throws Exception {
        // Three cases: no URI, a file that is not an image, and a path to a file that does not
        // exist. The toast is reset each time so the check reads that case's own toast.
        for (Uri uri : new Uri[]{null, Uri.fromFile(tmp.newFile("notes.txt")), Uri.fromFile(new File(tmp.getRoot(), "gone.png"))}) {
            ShadowToast.reset();
            SketchActivity sketch = open(uri);
            assertEquals("Some  Problem Occured!! Please try again", ShadowToast.getTextOfLatestToast());
            assertTrue(sketch.isFinishing());
        }
    }
}
