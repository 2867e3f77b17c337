/*
 * Wraps Google Mobile Ads for one screen, reusing the single AdRequest built in the constructor
 * for every banner and interstitial load. createAdmobInterstitial must run before
 * showAdmobInterstitial, which reads the interstitial field it sets. A new ad is requested after
 * each show and each close, so one can be ready for the next call.
 */
package com.ads;

import android.app.Activity;
import android.content.Context;

import com.dorsadex.pencil.color.touchsketches.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MyAdmob {

    private Context context;
    private InterstitialAd interstitial;
    private AdRequest adRequest;

    public MyAdmob(Context context) {
        this.context = context;
        this.adRequest = new AdRequest.Builder().build();
    }

    public void createAdmobInterstitial() {
        // The context is cast to Activity, so this class must be constructed with an Activity or
        // this line throws ClassCastException.
        interstitial = new InterstitialAd((Activity) context);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitial.loadAd(adRequest);
            }
        });
        interstitial.setAdUnitId(context.getString(R.string.ADMOB_ID_INTER));

        interstitial.loadAd(adRequest);
    }

    public void showAdmobInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitial.loadAd(adRequest);
        }
    }

    public void createAdmobBanner(Activity activity) {
        AdView mAdView = activity.findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
    }

}
