/*
 * Shows the image whose file path arrives as the launching Intent's data, and lets the user share
 * it to the Twitter app, share it through ShareLib with one of several sharing types, or leave.
 * onCreate decodes the file, replaces the stored Uri with a FileProvider content Uri and wires the
 * buttons, and every share handler reads that shared imageUriRec. Several buttons also request an
 * interstitial from MyAdmob, which onCreate prepares before wiring them. Back press offers a
 * rating dialog until a "rated" flag is saved. openStorePage serves both that dialog and the
 * Twitter install prompt.
 */
package com.dorsadex.pencil.color.touchsketches;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ads.MyAdmob;
import com.sharing.lib.ShareLib;

import java.io.File;
import java.util.List;

public class ShareActivity extends AppCompatActivity {
    /**
     * Starts as the incoming Uri; once the file decodes, it holds the FileProvider content Uri
     * that every share handler sends.
     */
    private Uri imageUriRec;
    private File finalImage;
    private final String TWITTER_APP_PACKAGE_NAME = "com.twitter.android";
    /**
     * Set in onCreate before clickListener wires any handler, so the handlers call it without a
     * null check.
     */
    MyAdmob admob;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);



        // Loading starts here so an interstitial may be ready by the first click; the banner looks
        // up R.id.adView, so setContentView has to run first.
        admob = new MyAdmob(ShareActivity.this);
        admob.createAdmobInterstitial();
        admob.createAdmobBanner(ShareActivity.this);


        ImageView img = findViewById(R.id.iv);
        Intent i = getIntent();
        imageUriRec = i.getData();

        // Only the path of the Uri is kept, so the decode below works only when that path names a
        // readable image file.
        finalImage = new File(imageUriRec.getPath());

        // A null bitmap means the path is missing or is not a decodable image, and the else branch
        // then closes the screen.
        Bitmap bmp = BitmapFactory.decodeFile(finalImage.toString());
        if (bmp != null) {
            img.setImageBitmap(BitmapFactory.decodeFile(finalImage.toString()));
            // Share targets can't read this app's files, so they get a content Uri instead.
            imageUriRec = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", finalImage);
        } else {
            Toast.makeText(ShareActivity.this, "Some  Problem Occured!! Please try again",
                    Toast.LENGTH_LONG).show();
            finish();
        }
        clickListener();
    }

    private void clickListener() {
        final ShareLib shareLib = new ShareLib(ShareActivity.this, 1, getString(R.string.app_name));
        // Only the Twitter handler sends this caption; the ShareLib handlers pass just the image
        // Uri.
        final String imageCaption = "My New Creation using\n" + getString(R.string.app_name) + "\nYou can download this app from Google Play Store: https://play.google.com/store/apps/details?id=" + getPackageName() + "\n";

        findViewById(R.id.twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ad call comes after the share; showAdmobInterstitial does nothing when no ad
                // has loaded yet.
                shareByTwitterApp(imageUriRec, imageCaption);
                admob.showAdmobInterstitial();


            }
        });
        findViewById(R.id.whattsup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One ShareLib instance serves all of these buttons, so each handler sets its type
                // and the current Uri right before Share rather than relying on what an earlier
                // click left behind.
                shareLib.setSharingType(5);
                shareLib.setImageUri(imageUriRec);
                shareLib.Share();
                admob.showAdmobInterstitial();


            }
        });
        findViewById(R.id.instragram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLib.setSharingType(2);
                shareLib.setImageUri(imageUriRec);
                shareLib.Share();
                admob.showAdmobInterstitial();


            }
        });
        // Unlike the Twitter, whattsup and instragram buttons, this one and mail share without
        // requesting an interstitial.
        findViewById(R.id.other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLib.setSharingType(4);
                shareLib.setImageUri(imageUriRec);
                shareLib.Share();
            }
        });
        findViewById(R.id.mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLib.setSharingType(3);
                shareLib.setImageUri(imageUriRec);
                shareLib.Share();
            }
        });
        findViewById(R.id.startover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() returns at once, so the ad request below still runs.
                ShareActivity.this.finish();
                admob.showAdmobInterstitial();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A stored "rated" of 1 goes straight to the default back behaviour; the default of 0
        // covers a run with nothing saved yet.
        SharedPreferences preferences = getSharedPreferences("add", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        if (preferences.getInt("rated", 0) == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ShareActivity.this);
            builder.setMessage("Hi Friends, We are constantly working to improve this app for you.If you enjoy using " + getString(R.string.app_name) + ", please take a moment to rate it. Thanks for Your Support!!!")
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle(getString(R.string.app_name))
                    .setCancelable(false)
                    .setNegativeButton("Rate 5 stars!", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            // Only this button saves the flag, so after the other button the
                            // dialog appears again on the next back press.
                            editor.putInt("rated", 1);
                            editor.commit();
                            openStorePage(getPackageName());
                            dialog.cancel();
                            ShareActivity.this.finish();
                        }
                    })
                    .setPositiveButton("No Thanks!", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                            ShareActivity.this.finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the store listing through a market: Uri; if no activity can handle it, a toast is
     * shown instead of the exception propagating.
     */
    private void openStorePage(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ShareActivity.this, "No app found to open the store", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Apart from the install prompt that doesTwitterAppExists shows, this does nothing when the
     * app is missing. The caption goes into both subject and text, and the read-permission flag
     * lets the receiving app open the content Uri.
     */
    private void shareByTwitterApp(Uri pictureUri, String caption) {
        if (doesTwitterAppExists()) {
            Intent tweetSharingIntent = new Intent(Intent.ACTION_SEND);
            tweetSharingIntent.setType("image/*");
            tweetSharingIntent.setPackage(TWITTER_APP_PACKAGE_NAME);
            tweetSharingIntent.putExtra(Intent.EXTRA_SUBJECT, caption);
            if (caption != null) {
                tweetSharingIntent.putExtra(Intent.EXTRA_TEXT, caption);
            }
            if (pictureUri != null) {
                tweetSharingIntent.putExtra(Intent.EXTRA_STREAM, pictureUri);
                tweetSharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // setPackage already limits the targets to the Twitter app, so the chooser offers only
            // its activities.
            Intent shareChooser = Intent.createChooser(tweetSharingIntent, "Share Via");
            startActivity(shareChooser);
        }
    }


    /**
     * Lists every activity that accepts an image ACTION_SEND and looks for one in the Twitter
     * package. When none is found it shows an install prompt before returning false, so callers do
     * not prompt on their own.
     */
    private boolean doesTwitterAppExists() {
        //check if twitter app is installed or not
        PackageManager pm = getPackageManager();
        final Intent tweetIntent = new Intent();
        tweetIntent.setAction(Intent.ACTION_SEND);
        tweetIntent.setType("image/*");

        final List<ResolveInfo> activityList = pm.queryIntentActivities(tweetIntent, PackageManager.GET_RESOLVED_FILTER);
        boolean isAvailable = false;
        for (final ResolveInfo app : activityList) {
            final String twitterPackageName = app.activityInfo.packageName;
            if (twitterPackageName != null && twitterPackageName.equals(TWITTER_APP_PACKAGE_NAME)) {
                isAvailable = true;
                break;
            }
        }
        if (!isAvailable) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ShareActivity.this);
            builder.setMessage("Please Install the Twitter Application to use this option.")
                    .setPositiveButton("Install Now", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            openStorePage(TWITTER_APP_PACKAGE_NAME);
                            dialog.cancel();

                        }
                    })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();

                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
        return isAvailable;

    }
}
