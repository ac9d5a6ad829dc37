/*
 * Stand-in for the ad SDK's banner (an ad service that can't be reached here): an empty View. No ad
 * is served, so once its listener is set it is told noAdFound() on the main thread, unless the
 * banner is released first.
 */
package com.adsdk.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.adsdk.sdk.AdListener;

public class AdView extends View {

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private final Runnable noAd = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.noAdFound();
            }
        }
    };

    public AdView(Context context, String requestUrl, String integrationId, boolean animation, boolean includeLocation) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
        mainThread.post(noAd);
    }

    public void release() {
        mainThread.removeCallbacks(noAd);
        listener = null;
    }
}
