/*
 * Holds a single ad model for a native banner and publishes it through resultData. loadAd sends
 * the ad request when both keys are set, BannerLoadCallback fills adModel, bannerTarget adds the
 * round icon, and handleError clears clickability; each of these republishes the same object.
 * onBannerClick turns the stored click URL into a Uri on uriData. resultData and uriData are not
 * created here and must be assigned before the first publish or click.
 */
package e.f.a.v.nativebanner;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.dranolin.phonekeeper.AFApplication;

import app.network.ApiClient;
import app.network.base.NetworkBase;
import app.request.NativeAdRequest;
import app.item.AppInfo;
import app.analytics.AnalyticsLogger;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.lifecycle.MutableLiveData;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Locale;

public class ResultViewModel extends androidx.lifecycle.AndroidViewModel {

    public static final String TAG = "b";

    public final NetworkBase repository;

    // Ad data holder
    public final AppInfo adModel;

    // Live Data for Ad
    public MutableLiveData<AppInfo> resultData;
    // Live Data for Intent
    public MutableLiveData<Uri> uriData;

    /**
     * Both keys must be non-empty before loadAd will send a request, and they are sent as the
     * request's last two values.
     */
    public String firstKey;
    public String secondKey;

    public ResultViewModel(Application application) {
        super(application);
        // Reuses the shared ApiClient; the second check inside the lock keeps two threads that
        // both saw null from each creating a client.
        ApiClient client = ApiClient.instance;
        if (client == null) {
            synchronized (ApiClient.class) {
                client = ApiClient.instance;
                if (client == null) {
                    client = new ApiClient();
                    ApiClient.instance = client;
                }
            }
        }
        repository = client;
        adModel = new AppInfo();
    }

    public final Target bannerTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Log.d(TAG, "onBitmapLoaded: start");
            Resources res = getApplication().getResources();
            RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(res, bitmap);
            // make the drawable circular
            rounded.setCircular(true);
            // The radius is half the larger side; for example, a 120 by 80 pixel bitmap gives 60.
            rounded.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
            adModel.icon = rounded;
            notifyAdChanged();
        }

        @Override
        public void onBitmapFailed(Exception error, Drawable errorDrawable) {
            // OnBitmapFail
            Log.d(TAG, "onBitmapFailed: start");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // OnPrepare Load
            Log.d(TAG, "onPrepareLoad: start");
        }
    };

    /**
     * Without both keys only a log line is written, yet the 500 ms refresh is still posted. new
     * Handler() binds to the calling thread's Looper, so loadAd must run on a thread that has one.
     */
    public void loadAd() {
        if (firstKey == null || firstKey.isEmpty() || secondKey == null || secondKey.isEmpty()) {
            Log.d(TAG, "loadAd: " + "You should call prefetch() first");
        } else {
            NativeAdRequest request = new NativeAdRequest("10010",
                    AFApplication.getDeviceId(getApplication().getContentResolver()),
                    Locale.getDefault().getLanguage(),
                    firstKey,
                    secondKey);

            Log.d(TAG, "loadAd: request: " + request);
            Log.d(TAG, "loadAd: language: " + Locale.getDefault().getLanguage());

            BannerLoadCallback callback = new BannerLoadCallback(this);
            ((ApiClient) repository).service.fetchNativeAds("10010", request.uid, request.language,
                    request.subage, request.keywords).enqueue(callback);
            AnalyticsLogger.logEvent("request_native_banner");
        }

        /*
         * Calls for refreshing ui manually
         * */
        new Handler().postDelayed(new BannerRefreshRunnable(this), 500);

    }

    /**
     * Only clickable changes: title, icon and the other fields keep their last values, and the
     * message only goes to the log.
     */
    public final void handleError(String message, Throwable error) {
        Log.d(TAG, "handleError: message: " + message + ", error: " + error.getMessage());
        adModel.clickable = false;
        notifyAdChanged();
    }

    public void onBannerClick() {
        try {
            String clickUrl = adModel.clickUrl;
            // A missing URL is stored as an empty string after a load; neither opens anything.
            if (clickUrl == null || clickUrl.isEmpty()) return;

            // Uri.parse does not validate the string. A null uriData raises NullPointerException,
            // which the catch below swallows, so the click does nothing.
            uriData.postValue(Uri.parse(clickUrl));
            AnalyticsLogger.logEvent("click_native_banner");
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * postValue hands the value to the main thread, so several calls made before it runs are
     * delivered only once; every call publishes the same adModel object.
     */
    public final void notifyAdChanged() {
        resultData.postValue(adModel);
    }
}
