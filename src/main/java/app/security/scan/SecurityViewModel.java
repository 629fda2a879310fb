/*
 * Holds the state of the app danger scan and starts its two background jobs. startSearch runs
 * DangerSearchEmitter, which walks launchable apps from the index field, writes response for each
 * app, stops once disposable is disposed, and posts each rated app to dangerApp. refresh runs
 * WhitelistFilterEmitter and posts the stored untrusted apps to resultData. Both jobs read and
 * write the app DAO from the application database, and their handlers run on the main thread.
 */
package app.security.scan;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.config.RemoteConfigReader;
import app.dao.AppDao;
import app.dao.AppDaoImpl;
import app.model.AppRiskInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranolin.phonekeeper.AFApplication;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import org.jsoup.nodes.Document;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SecurityViewModel extends AndroidViewModel {
    public static final String TAG = "h";
    /**
     * Set by startSearch; the scan loop checks it before each app so it can stop early.
     */
    public Disposable disposable;
    public MutableLiveData<AppRiskInfo> dangerApp;
    public MutableLiveData<ArrayList<AppRiskInfo>> resultData;
    /**
     * Position in the launchable-app list; only DangerSearchEmitter advances it.
     */
    public int index = 0;
    /**
     * Store page of the app currently being rated, or null when its fetch failed.
     */
    public Document response = null;

    public SecurityViewModel(Application application) {
        super(application);
    }

    /**
     * Keeps apps that have a launch intent; a lookup that throws is logged and that app dropped.
     */
    public final List<ApplicationInfo> filterLaunchableApps(List<ApplicationInfo> list, PackageManager packageManager) {
        ArrayList launchableApps = new ArrayList();
        for (ApplicationInfo applicationInfo : list) {
            try {
                if (packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null) {
                    launchableApps.add(applicationInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return launchableApps;
    }

    /**
     * Each call fetches the DAO from the application's database; callers cast it to AppDaoImpl for
     * the extra queries.
     */
    public AppDao getDangerStore() {
        return AFApplication.instance.database.appModelDao();
    }

    public int getProblemCount() {
        return ((AppDaoImpl) getDangerStore()).getProblemCount();
    }

    public int getScanCount() {
        return ((AppDaoImpl) getDangerStore()).getAppCount();
    }

    public final ArrayList<String> getWhitelist() {
        RemoteConfigReader config = RemoteConfigReader.getInstance();
        Gson gson = new Gson();
        List whitelist = new ArrayList();
        try {
            // The value is a JSON string array stored under "av_whitelist"; an empty value or any
            // config or parse error leaves the list empty, and the result is copied into a new
            // ArrayList.
            String value = config.getString("av_whitelist");
            if (!value.isEmpty()) {
                whitelist = (List) gson.fromJson(value, new TypeToken<List<String>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>(whitelist);
    }

    public void startSearch(PackageManager packageManager) {
        // The work runs on the io scheduler and both handlers on the main thread; keeping the
        // Disposable lets the scan loop notice when it is cancelled.
        this.disposable = Single.create(new DangerSearchEmitter(this, packageManager)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SearchSuccessConsumer(this), LogErrorConsumer.instance);
    }

    @SuppressLint({"CheckResult"})
    public void refresh(PackageManager packageManager) {
        // This list goes to both the emitter, which fills it, and the consumer, which posts it;
        // errors are swallowed and the Disposable is not kept.
        ArrayList results = new ArrayList();
        Single.create(new WhitelistFilterEmitter(this, packageManager, results)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DangerListConsumer(this, results), SilentErrorConsumer.instance);
    }
}
