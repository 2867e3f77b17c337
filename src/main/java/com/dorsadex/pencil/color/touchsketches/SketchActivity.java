/*
 * Loads the picture named by the starting intent's data URI, scales it to a square of screen width
 * and builds a pencil sketch and a color sketch of it. The pencil sketch is computed off the main
 * thread by SketchAsyncTaskFirst, which then creates the PaintingView and adds it to the layout,
 * so pv stays null until that task has finished. The buttons switch the view between painting the
 * effect over the original and the reverse, and between move, rectangle and brush modes. Gallery
 * taps send the original and both sketches to ProcessBitmap, and setEffectImageMain accepts a new
 * effect bitmap and passes it to pv in the current mode. Done draws the painting layout into a
 * bitmap, writes it to a private file and opens DecorateActivity.
 */
package com.dorsadex.pencil.color.touchsketches;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.SketchAdapter;
import com.ads.MyAdmob;
import com.jabistudio.androidjhlabs.filter.GaussianFilter;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.InvertFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.util.PaintingView;
import com.util.ProcessBitmap;
import com.util.SecondSketchFilter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SketchActivity extends AppCompatActivity {
    /**
     * Created only in SketchAsyncTaskFirst.onPostExecute, once the first sketch exists.
     */
    private PaintingView pv;
    MyAdmob admob;
    /**
     * Square copy of the chosen picture, screen width on each side; every other bitmap here is
     * derived from it.
     */
    private Bitmap orgBitmap;
    /**
     * The effect shown by pv; its place in pv is swapped with orgBitmap's whenever isOrg changes.
     */
    private Bitmap effectBitmap;
    private Bitmap pencilSketchedImage;
    private Bitmap colorSketchedImage;
    /**
     * Starting color for the color picker dialog, updated each time a color is accepted there.
     */
    private int currentColor = Color.BLUE;
    /**
     * True when pv gets orgBitmap as its org bitmap and effectBitmap as its effect, false when the
     * two are swapped.
     */
    private Boolean isOrg = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sketch);

       // The banner and interstitial are set up first, so the handlers below can call
       // showAdmobInterstitial.
       admob=new MyAdmob(this);
       admob.createAdmobBanner(this);
       admob.createAdmobInterstitial();
        ParcelFileDescriptor pfd;
        Bitmap selectedImage;
        // With no data URI there is no picture to work on; the else branch shows a toast and
        // closes the activity.
        Uri fImgUri = getIntent().getData();
        if (fImgUri != null) {
            try {
                // A URI that can't be opened throws FileNotFoundException, an IOException, so it
                // lands in the catch and orgBitmap stays null.
                pfd = getContentResolver().openFileDescriptor(fImgUri, "r");
                selectedImage = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                // The picture is scaled to a square of screen width on both sides, ignoring its
                // aspect ratio. The painting view gets the same size. A file that is no image
                // decodes to null and leaves orgBitmap null.
                if (selectedImage != null)
                    orgBitmap = Bitmap.createScaledBitmap(selectedImage, this.getResources().getDisplayMetrics().widthPixels, this.getResources().getDisplayMetrics().widthPixels, false);
                pfd.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (orgBitmap != null) {
                // Three separate mutable copies; each is replaced by the sketch task once its
                // results are ready.
                effectBitmap = orgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                pencilSketchedImage = orgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                colorSketchedImage = orgBitmap.copy(Bitmap.Config.ARGB_8888, true);
                // Runs the pencil sketch in the background; pv is built in the task's
                // onPostExecute.
                new SketchAsyncTaskFirst().execute();
                Gallery galleryFilter = this.findViewById(R.id.galleryFilter);
                // The adapter gets a 120 by 120 thumbnail of the original, not the full bitmap.
                SketchAdapter adapterfilter = new SketchAdapter(SketchActivity.this, Bitmap.createScaledBitmap(orgBitmap, 120, 120, false),this.getResources());
                galleryFilter.setAdapter(adapterfilter);
                clickListener();
            } else {
                Toast.makeText(SketchActivity.this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
                SketchActivity.this.finish();
            }
        } else {
            Toast.makeText(SketchActivity.this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
            SketchActivity.this.finish();
        }
    }

    /**
     * Registers every button, gallery and seek bar handler; each one that uses pv relies on the
     * sketch task having set it.
     */
    private void clickListener() {
        findViewById(R.id.helpScreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help overlay is hidden and disabled on its first tap and never shown again
                // here.
                findViewById(R.id.helpScreen).setVisibility(View.GONE);
                findViewById(R.id.helpScreen).setEnabled(false);
            }
        });
        Gallery galleryFilter = this.findViewById(R.id.galleryFilter);
        galleryFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The gallery position chooses the filter; the original and both sketches are
                // passed so ProcessBitmap has each source it may need.
                new ProcessBitmap(SketchActivity.this).execute(orgBitmap,pencilSketchedImage,colorSketchedImage, getResources(),position);
            }
        });

        findViewById(R.id.btnEffect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Effect mode swaps the two bitmaps in pv and turns off moving, so the user paints
                // the original back over the effect.
                isOrg=false;
                pv.setMove(false);
                pv.setEffectBitmap(orgBitmap);
                pv.setOrgBitmap(effectBitmap);
                findViewById(R.id.btnEffect).setBackgroundResource(R.drawable.btn_effect_hover);
                findViewById(R.id.btnOriginal).setBackgroundResource(R.drawable.btn_org);
                findViewById(R.id.btnMove).setBackgroundResource(R.drawable.btn_move);
                // Effect mode shows the filter gallery and hides the transparency bar, whatever
                // the paint toggle showed before.
                findViewById(R.id.galleryFilter).setVisibility(View.VISIBLE);
                findViewById(R.id.seekbarTransparent).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.btnMove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.btnEffect).setBackgroundResource(R.drawable.btn_effect);
                findViewById(R.id.btnOriginal).setBackgroundResource(R.drawable.btn_org);
                findViewById(R.id.btnMove).setBackgroundResource(R.drawable.btn_move_hover);
                // Move mode only changes pv's flag and the button images; the bitmaps pv holds
                // stay as they are.
                pv.setMove(true);
            }
        });

        findViewById(R.id.btnOriginal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOrg=true;
                findViewById(R.id.btnMove).setBackgroundResource(R.drawable.btn_move);
                findViewById(R.id.btnEffect).setBackgroundResource(R.drawable.btn_effect);
                findViewById(R.id.btnOriginal).setBackgroundResource(R.drawable.btn_org_hover);
                findViewById(R.id.galleryFilter).setVisibility(View.VISIBLE);
                findViewById(R.id.seekbarTransparent).setVisibility(View.GONE);
                pv.setMove(false);
                // Original mode puts effectBitmap back as the effect and orgBitmap as the base,
                // the reverse of effect mode.
                pv.setEffectBitmap(effectBitmap);
                pv.setOrgBitmap(orgBitmap);
            }
        });

        findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pv.clearPaint();
                // The painted strokes are cleared first, then an interstitial is shown.
                admob.showAdmobInterstitial();

            }
        });

        findViewById(R.id.btnBrushSizeTouch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBrushDialog();
            }
        });


        findViewById(R.id.btnPaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles rectangle mode: turning it on shows the transparency bar in place of the
                // gallery, turning it off restores the gallery.
                if (pv.getRect()) {
                    findViewById(R.id.btnPaint).setBackgroundResource(R.drawable.btn_style);
                    pv.setRect(false);
                    pv.invalidate();
                    findViewById(R.id.seekbarTransparent).setVisibility(View.GONE);
                    findViewById(R.id.galleryFilter).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.btnPaint).setBackgroundResource(R.drawable.btn_style_hover);
                    pv.setRect(true);
                    pv.invalidate();
                    findViewById(R.id.galleryFilter).setVisibility(View.GONE);
                    findViewById(R.id.seekbarTransparent).setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.btnFilters).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The color picker opens only while rectangle mode is on; otherwise a toast asks
                // for the Style button first.
                if (pv.getRect())
                    colorpicker();
                else
                    Toast.makeText(SketchActivity.this, "Please First Click on Style Button", Toast.LENGTH_SHORT).show();

            }
        });

        findViewById(R.id.btnRedo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pv.onClickRedo();
            }
        });

        findViewById(R.id.btnUndo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pv.onClickUndo();
            }
        });

        findViewById(R.id.btnDoneEffectsTouch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setScaleFactor is called before the layout is drawn, so the captured bitmap
                // reflects that call.
                pv.setScaleFactor();
                // Draws the whole painting layout, not only pv, into a new bitmap.
                Bitmap bitmap = getBitmapFromView(findViewById(R.id.paintingViewLayout));
                admob.showAdmobInterstitial();
                if (bitmap != null) {
                    // The sketch is written before DecorateActivity starts; if it can't be, the
                    // user stays here to try again. finish() keeps Back from returning here.
                    if (!SketchActivity.this.saveImage(SketchActivity.this, bitmap, "SketchedBitmap")) {
                        Toast.makeText(SketchActivity.this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent i = new Intent(SketchActivity.this, DecorateActivity.class);
                    startActivity(i);
                    SketchActivity.this.finish();
                } else {
                    Toast.makeText(SketchActivity.this, "Some  Problem Occured!! Please try again", Toast.LENGTH_LONG).show();
                    SketchActivity.this.finish();
                }

            }
        });

        SeekBar sb_transparency = findViewById(R.id.seekbarTransparent);
        sb_transparency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The bar's progress is passed to pv as the rectangle transparency unchanged, and
                // pv is redrawn to show it.
                pv.setRectTransparency(progress);
                pv.invalidate();
            }
        });
    }

    /**
     * Takes a new effect bitmap and hands it to pv in the same roles as the current mode, so the
     * user stays in original or effect mode.
     */
    public void setEffectImageMain(Bitmap resbitmap)
    {
        // A null result leaves effectBitmap and pv unchanged and only shows a toast.
        if (resbitmap != null) {
            effectBitmap = resbitmap;
            if (isOrg) {
                pv.setEffectBitmap(effectBitmap);
                pv.setOrgBitmap(orgBitmap);
            } else {
                pv.setEffectBitmap(orgBitmap);
                pv.setOrgBitmap(effectBitmap);
            }
            admob.showAdmobInterstitial();
        } else
            Toast.makeText(SketchActivity.this, "Some Problem Occured. please try again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the brush dialog in code: two brush pictures and a size bar, stacked in a
     * RelativeLayout by BELOW rules on fixed resource ids.
     */
    private void showBrushDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SketchActivity.this);
        builder.setTitle("Configure Brush");
        RelativeLayout rll = new RelativeLayout(this);
        ImageView view1 = new ImageView(SketchActivity.this);
        view1.setBackgroundResource(R.drawable.separator);
        // The id lets the next view be placed BELOW this one; without it the rule would have
        // nothing to refer to.
        view1.setId(R.id.layout7);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rll.addView(view1, layoutParams1);

        TextView text1 = new TextView(SketchActivity.this);
        text1.setText("Choose Brush");
        text1.setTextSize(20);
        text1.setId(R.id.layout8);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, view1.getId());
        rll.addView(text1, layoutParams2);

        final ImageView simpleBrush = new ImageView(SketchActivity.this);
        simpleBrush.setBackgroundResource(R.drawable.simple_brush);
        simpleBrush.setId(R.id.layout1);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.setMargins(0, 5, 0, 0);
        layoutParams4.addRule(RelativeLayout.BELOW, text1.getId());
        rll.addView(simpleBrush, layoutParams4);

        final ImageView blurBrush = new ImageView(SketchActivity.this);
        blurBrush.setBackgroundResource(R.drawable.blur_brush);
        blurBrush.setId(R.id.layout2);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.BELOW, simpleBrush.getId());
        rll.addView(blurBrush, layoutParams3);

        ImageView view2 = new ImageView(SketchActivity.this);
        view2.setBackgroundResource(R.drawable.separator);
        view2.setId(R.id.layout9);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams5.setMargins(0, 10, 0, 0);
        layoutParams5.addRule(RelativeLayout.BELOW, blurBrush.getId());
        rll.addView(view2, layoutParams5);

        TextView text2 = new TextView(SketchActivity.this);
        text2.setText("Size");
        text2.setTextSize(20);
        text2.setId(R.id.layout3);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams6.addRule(RelativeLayout.BELOW, view2.getId());
        rll.addView(text2, layoutParams6);

        final SeekBar sb_brush_size = new SeekBar(SketchActivity.this);
        sb_brush_size.setId(R.id.layout4);
        // The bar covers brush sizes 5 to 85, stored with an offset of 5: a size of 20 shows as
        // progress 15, and progress 80 sets size 85.
        sb_brush_size.setMax(80);
        sb_brush_size.setProgress(pv.getBrushSize() - 5);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, text2.getId());
        rll.addView(sb_brush_size, layoutParams);
        builder.setView(rll);
        builder.setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Only OK applies the bar value; CANCEL, Back or tapping a brush picture leave the
                // brush size unchanged.
                pv.setBrushSize(sb_brush_size.getProgress() + 5);
            }
        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = builder.create();
        // Tapping a brush picture sets the brush kind and closes the dialog at once, without
        // applying the size bar.
        simpleBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pv.setBlurBrush(false);
                alertDialog.dismiss();
            }
        });
        blurBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pv.setBlurBrush(true);
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }






    /**
     * Makes the first pencil sketch off the main thread, then creates pv on the main thread from
     * the result.
     */
    public class SketchAsyncTaskFirst extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialogD;
        Bitmap eff;



        @Override
        protected void onPreExecute() {
            dialogD =  ProgressDialog.show(SketchActivity.this, "", "Sketching...");
            // The progress dialog can't be cancelled, so the user waits until pv exists.
            dialogD.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
                 // Only this filter runs in the background; the color sketch is built later in
                 // onPostExecute on the main thread.
                 eff = new SecondSketchFilter().getSimpleSketch(orgBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // effectBitmap and pencilSketchedImage now refer to the same bitmap object, not to two
            // copies.
            effectBitmap = eff;
            pencilSketchedImage=eff;
            // The color sketch is computed here on the main thread, before pv is created.
            colorSketchedImage = ColorSketch(orgBitmap);
            pv = new PaintingView(SketchActivity.this, orgBitmap, effectBitmap);
            pv.invalidate();
            // pv is made as wide and high as the screen width, matching the square orgBitmap.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(SketchActivity.this.getResources().getDisplayMetrics().widthPixels, SketchActivity.this.getResources().getDisplayMetrics().widthPixels);
            ((RelativeLayout) SketchActivity.this.findViewById(R.id.paintingViewLayout)).addView(pv, layoutParams2);
            dialogD.dismiss();
            super.onPostExecute(result);
        }
    }


    /**
     * Writes the bitmap as PNG into the app's private files under imageName and returns true only
     * when compress reports success and no exception occurs.
     */
    private boolean saveImage(Context context, Bitmap b, String imageName) {
        FileOutputStream foStream;
        try {
            foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
            // PNG is lossless, so the quality value 90 has no effect. MODE_PRIVATE replaces any
            // earlier file of the same name.
            // compress returns false when the write fails, e.g. on a full storage.
            boolean saved = b.compress(Bitmap.CompressFormat.PNG, 90, foStream);
            foStream.close();
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Bitmap getBitmapFromView(View view) {
        // Measuring with 0 for both specs means UNSPECIFIED, so the view takes the size it asks
        // for; that size sets the bitmap's dimensions.
        view.measure(0,0);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view is laid out at the origin with its measured size before drawing, so it draws
        // from the bitmap's top left corner.
        view.layout(0, 0, view.getMeasuredWidth(),view.getMeasuredHeight());
        view.draw(canvas);
        return bitmap;
    }

    public void colorpicker() {
        // The dialog opens at the last accepted color; cancelling changes nothing.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                pv.setRectColor(color);
                // After the new color is set, the current transparency is sent back to pv, then pv
                // is redrawn.
                pv.setRectTransparency(pv.getRectTransparency());
                pv.invalidate();
                currentColor = color;
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SketchActivity.this);
        // Back does not close the screen directly; the dialog can't be dismissed without choosing
        // Yes or No.
        builder.setMessage("All changes will be lost,Do you want to continue?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Yes closes the activity first and then shows an interstitial.
                        SketchActivity.this.finish();
                        admob.showAdmobInterstitial();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }






    /**
     * Builds a color sketch: grayscale, invert, Gaussian blur of radius 3, then a color dodge of
     * the original's colors by the blurred inverse.
     */
    public static Bitmap ColorSketch(Bitmap img) {
        int width = img.getWidth();
        int height = img.getHeight();
        int[] pixels = AndroidUtils.bitmapToIntArray(img);
        GrayscaleFilter grayFilt = new GrayscaleFilter();
        grayFilt.setDimensions(width, height);
        pixels = grayFilt.filter(pixels, width, height);
        Bitmap gre = Bitmap.createBitmap(pixels, width, height,
                Bitmap.Config.ARGB_8888);
        // Each filter stage works on an int pixel array, so every stage turns its result back into
        // a bitmap and reads the pixels again for the next filter.
        gre = Bitmap.createBitmap(gre);
        InvertFilter invertFilt = new InvertFilter();
        pixels = AndroidUtils.bitmapToIntArray(gre);
        pixels = invertFilt.filter(pixels, width, height);
        Bitmap inv = Bitmap.createBitmap(pixels, width, height,
                Bitmap.Config.ARGB_8888);
        inv = Bitmap.createBitmap(inv);


        int[] add = AndroidUtils.bitmapToIntArray(inv);
        GaussianFilter gaussianFilter = new GaussianFilter();
        gaussianFilter.setRadius(3);
        // gre has the same width and height as img, so these sizes match the earlier ones.
        pixels = gaussianFilter.filter(add, gre.getWidth(), gre.getHeight());
        Bitmap addBitmap = Bitmap.createBitmap(pixels, gre.getWidth(), gre.getHeight(), Bitmap.Config.ARGB_8888);

        addBitmap = Bitmap.createBitmap(addBitmap);

        // addBitmap is the base and img the layer, so in the blend img's channels are dodged by
        // the blurred inverse; translate is false, so the colors are kept.
        return Bitmap.createBitmap(ColorDodgeBlend(addBitmap, img, false));
    }

    /**
     * Color dodge of one channel: in1 is divided by the room left in in2, scaled by 256 and capped
     * at 255.
     */
    private static int colordodge(int in1, int in2) {
        float image = in2;
        // in2 of 255 gives 255 at once, which also avoids a zero divisor; for in1 100 and in2 100,
        // 25600 / 155 is about 165.2, giving 165; for in2 200, 25600 / 55 is over 255, so 255.
        return ((int) ((image == 255) ? image : Math.min(255, (((long) in1 << 8) / (255 - image)))));
    }

    /**
     * Blends layer into source pixel by pixel and returns a new mutable bitmap; both must have the
     * same pixel count, since one blend pixel is read per output pixel.
     */
    private static Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer,Boolean translate) {
        // Both inputs are copied, so the caller's bitmaps are never changed; base also becomes the
        // returned bitmap.
        Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);
        IntBuffer buffBase = IntBuffer.allocate(base.getWidth() * base.getHeight());
        base.copyPixelsToBuffer(buffBase);
        // copyPixelsToBuffer leaves the position at the end, so each buffer is rewound before it
        // is read from the start.
        buffBase.rewind();
        IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth() * blend.getHeight());
        blend.copyPixelsToBuffer(buffBlend);
        buffBlend.rewind();
        IntBuffer buffOut = IntBuffer.allocate(base.getWidth() * base.getHeight());
        buffOut.rewind();
        // The loop runs once per output pixel, reading one int from each input buffer in step.
        while (buffOut.position() < buffOut.limit()) {
            int filterInt = buffBlend.get();
            int srcInt = buffBase.get();
            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);
            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);
            // The layer's channel is the value dodged and the source's channel controls the dodge;
            // each of the three channels is handled alone.
            int red = colordodge(redValueFilter, redValueSrc);
            int green = colordodge(greenValueFilter, greenValueSrc);
            int blue = colordodge(blueValueFilter, blueValueSrc);
            // Alpha is set to 255, so transparency in either input does not reach the result.
            int pixel = Color.argb(255, red, green, blue);
            // When translate is true the pixel loses its saturation and its brightness is set to 0
            // or 1, 1 only above 0.9, leaving pure black or white.
            if(translate) {
                float[] hsb = new float[3];
                Color.colorToHSV(pixel, hsb);
                hsb[1] = 0;
                if (hsb[2] <= 0.9f) {
                    hsb[2] = 0;
                }else {
                    hsb[2] = 1;
                }
                pixel = Color.HSVToColor(hsb);
            }
            buffOut.put(pixel);
        }
        buffOut.rewind();
        // The buffer is rewound again so copyPixelsFromBuffer reads the blended pixels from the
        // start into base.
        base.copyPixelsFromBuffer(buffOut);
        // Only the blend copy is recycled; base is returned to the caller.
        blend.recycle();
        return base;
    }
}
