/*
 * Drives MainActivity's picker flow on Robolectric: a cancelled pick starts nothing, and a picked
 * Uri opens SketchActivity carrying that same Uri.
 */
package com.dorsadex.pencil.color.touchsketches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickedImageOpensInSketchActivityAndCancelChangesNothing() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btnPick).performClick();
        // getNextStartedActivity takes the intent off the queue, so a later call sees only newer
        // starts.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A cancel with no result intent must start nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        activity.findViewById(R.id.btnPick).performClick();
        // Any content Uri will do; only its passing through unchanged is checked.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The result is answered against the picker intent just started, so it matches the
        // PICK_IMAGE request.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        Intent sketch = shadow.getNextStartedActivity();
        assertEquals(SketchActivity.class.getName(), sketch.getComponent().getClassName());
        assertEquals(photo, sketch.getData());
    }
}
