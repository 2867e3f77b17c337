/*
 * Checks ShareActivity on Robolectric. It shows the picture from the file Uri it was given, or
 * toasts and finishes when the file is not an image. To send, it targets an installed app or
 * offers its store page. The image goes out as a readable content Uri, and a rating dialog comes
 * up on back until the user has rated.
 */
package com.dorsadex.pencil.color.touchsketches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * Gives a scratch file outside the external files directory for the unreadable-file case.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps the roots it read in a static map; each test has other directories
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Each call writes a fresh 6 by 4 picture of one colour.
     */
    private File png() throws Exception {
        // where DecorateActivity saves the framed picture
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "p.png");
        SketchActivityTest.writePicture(new FileOutputStream(f), 6, 4, 0xFF3366CC);
        return f;
    }

    /**
     * Starts the screen the way DecorateActivity does, with a file Uri as the intent data.
     */
    private ShareActivity start(File f) {
        return Robolectric.buildActivity(ShareActivity.class, new Intent().setData(Uri.fromFile(f))).setup().get();
    }

    /**
     * Registers a fake activity with a SEND filter for image types, so the package manager reports
     * the package as able to receive the share.
     */
    private void install(ShareActivity a, String pkg) throws Exception {
        ComponentName cn = new ComponentName(pkg, pkg + ".Send");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    /**
     * Reads the stored rated flag; 0 when it was never set.
     */
    private int rated(ShareActivity a) {
        return a.getSharedPreferences("add", Context.MODE_PRIVATE).getInt("rated", 0);
    }

    /**
     * Idles the main looper after the click so the dialog's handler and anything it posts have
     * run.
     */
    private void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsThePicture() throws Exception {
        ImageView iv = start(png()).findViewById(R.id.iv);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        // The shown bitmap keeps the file's 6 by 4 size.
        assertEquals("6x4", b.getWidth() + "x" + b.getHeight());
    }

    @Test
    public void whatsAppSaysNoAppThenSendsTheImage() throws Exception {
        ShareActivity a = start(png());
        a.findViewById(R.id.whattsup).performClick();
        assertEquals("No app found to share with", ShadowToast.getTextOfLatestToast());
        // Without the app there is a toast and no intent at all.
        assertNull(shadowOf(a).getNextStartedActivity());

        install(a, "com.whatsapp");
        a.findViewById(R.id.whattsup).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/*", sent.getType());
        // Once the app exists, the send goes straight to its package.
        assertSharedReadable(sent);
    }

    @Test
    public void twitterChooserOrInstallPrompt() throws Exception {
        ShareActivity a = start(png());
        a.findViewById(R.id.twitter).performClick();
        // Without the app a dialog comes up; its positive button opens the store page for the app.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.twitter.android"), market.getData());

        // Clears the recorded dialog so the check below proves that no new one was shown.
        ShadowAlertDialog.reset();
        install(a, "com.twitter.android");
        a.findViewById(R.id.twitter).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which is aimed at the app's package.
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", inner.getPackage());
        assertSharedReadable(inner);
    }

    // other apps read the picture through the app's content provider, with a read grant
    private void assertSharedReadable(Intent sent) throws Exception {
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A width of 6 shows that the bytes read through the content resolver are the saved
        // picture.
        assertEquals(6, BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)).getWidth());
    }

    @Test
    public void ratingDialogOnBack() throws Exception {
        File f = png();
        ShareActivity a = start(f);
        a.onBackPressed();
        // The positive button only leaves: the screen finishes and rated stays 0.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals(0, rated(a));

        ShareActivity b = start(f);
        b.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button stores rated as 1, opens the app's own store page and finishes.
        click(rate, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, rated(b));
        Intent market = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + b.getPackageName()), market.getData());
        assertTrue(b.isFinishing());

        ShareActivity c = start(f);
        assertFalse(c.isFinishing());
        c.onBackPressed();
        // Once rated, back finishes at once: the last dialog is still the earlier one, so no new
        // dialog was shown.
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(c.isFinishing());
    }

    @Test
    public void unreadableFileToastsAndFinishes() throws Exception {
        File f = tmp.newFile("x.png");
        // A text file with a png name cannot be decoded, so the screen toasts and finishes.
        Files.writeString(f.toPath(), "not an image");
        ShareActivity a = start(f);
        assertEquals("Some  Problem Occured!! Please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
