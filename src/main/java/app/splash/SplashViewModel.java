/*
 * Splash view model that tells whether the remote config is stale and publishes ad unit IDs for
 * the rest of the app. loadAds reads four partner keys from RemoteConfigReader and falls back to
 * string resources for empty values. It writes the banner, interstitial and launch-interstitial
 * IDs into the static AdIds fields, then posts TRUE to adReadyLiveData so observers know the IDs
 * are set.
 */
package app.splash;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.config.RemoteConfigReader;
import app.prefs.PrefsManager;
import app.tools.AdIds;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import mobile.guru.app.R;

public class SplashViewModel extends AndroidViewModel {

    public static final String TAG = "g";

    public final SplashViewModelStarter starter = new SplashViewModelStarter(this);

    public final PrefsManager prefs;
    public final RemoteConfigReader configManager;
    /**
     * Observers learn through this that the AdIds fields are filled; postValue lets loadAds run
     * off the main thread.
     */
    public MutableLiveData<Boolean> adReadyLiveData;


    public SplashViewModel(Application application) {
        super(application);
        this.configManager = RemoteConfigReader.getInstance();
        this.prefs = PrefsManager.getInstance();
    }

    public final boolean isRemoteConfigExpired() {
        long lastLoaded = prefs.getLastFirebaseFetchTime();
        // one hour
        long timeout = 3600000L;
        // Example: a fetch stored 3,600,001 ms ago counts as expired, while one exactly 3,600,000
        // ms ago does not, because the comparison is strict.
        long timeElapsed = System.currentTimeMillis() - lastLoaded;
        return timeElapsed > timeout;
    }

    public final void loadAds() {
        Context app = getApplication().getApplicationContext();

        Log.d(TAG, "startImplementation: start");
        String appOpenPartner = configManager.getString("ads_block_partner_appopen");
        String bannerPartner = configManager.getString("ads_block_partner_banner");
        String interstitialPartner = configManager.getString("ads_block_partner_interstitial");
        String interstitialLaunchPartner = configManager.getString("ads_block_partner_interstitial_launch");

        if (TextUtils.isEmpty(appOpenPartner)) {
            app.getString(R.string.id_ad_block_app_open);
        }
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the bundled
        // resource ID.
        String interstitialId = TextUtils.isEmpty(interstitialPartner) ? app.getString(R.string.id_ad_block_interstitial) : interstitialPartner;
        String bannerId = TextUtils.isEmpty(bannerPartner) ? app.getString(R.string.id_ad_block_banner) : bannerPartner;
        String interstitialLaunchId = TextUtils.isEmpty(interstitialLaunchPartner) ? app.getString(R.string.id_ad_block_interstitial_launch) : interstitialLaunchPartner;

        AdIds.bannerAdId = bannerId;
        AdIds.interstitialAdId = interstitialId;
        AdIds.interstitialLaunchAdId = interstitialLaunchId;
        adReadyLiveData.postValue(Boolean.TRUE);

    }
}
