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

import d.q.q;

import java.util.ArrayList;
import java.util.List;

public class SecurityViewModel extends d.q.a {
    public static final String TAG = "h";
    public f.a.l.b disposable;
    public q<AppRiskInfo> dangerApp;
    public q<ArrayList<AppRiskInfo>> dangerList;
    public int index = 0;
    public k.b.h.f_2 response = null;

    public SecurityViewModel(Application application) {
        super(application);
    }

    /**
     * Keeps apps that have a launch intent; a lookup that throws is logged and that app dropped.
     * Callers cast the result to ArrayList, so it must stay one.
     */
    public final List<ApplicationInfo> filterLaunchableApps(List<ApplicationInfo> list, PackageManager packageManager) {
        ArrayList arrayList = new ArrayList();
        for (ApplicationInfo applicationInfo : list) {
            try {
                if (packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null) {
                    arrayList.add(applicationInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Callers cast the result to AppDaoImpl.
     */
    public AppDao getDangerStore() {
        return AFApplication.INSTANCE.database.appDao();
    }

    public int getDangerCount() {
        return ((AppDaoImpl) getDangerStore()).getProblemCount();
    }

    public int getSafeCount() {
        return ((AppDaoImpl) getDangerStore()).getAppCount();
    }

    /**
     * A missing, empty or unparsable "av_whitelist" value yields an empty list. Every call
     * re-reads and re-parses the config and returns a fresh list.
     */
    public final ArrayList<String> getWhitelist() {
        RemoteConfigReader instance = RemoteConfigReader.getInstance();
        Gson gson = new Gson();
        List arrayList = new ArrayList();
        try {
            String string = instance.getString("av_whitelist");
            if (!string.isEmpty()) {
                arrayList = (List) gson.c(string, new TypeToken<List<String>>() {
                }.b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>(arrayList);
    }

    /**
     * The disposable is kept because DangerSearchEmitter checks it between apps. index is not
     * reset here.
     */
    public void startSearch(PackageManager packageManager) {
        new ArrayList();
        this.disposable = new f.a.o.e.c.a<>(new DangerSearchEmitter(this, packageManager)).e(f.a.q.a.b).a(f.a.k.a.a.a()).b(new SearchSuccessConsumer(this), LogErrorConsumer.instance);
    }

    @SuppressLint({"CheckResult"})
    public void loadDangerList(PackageManager packageManager) {
        ArrayList arrayList = new ArrayList();
        new f.a.o.e.c.a<>(new WhitelistFilterEmitter(this, packageManager, arrayList)).e(f.a.q.a.b).a(f.a.k.a.a.a()).b(new DangerListConsumer(this, arrayList), SilentErrorConsumer.instance);
    }
}
