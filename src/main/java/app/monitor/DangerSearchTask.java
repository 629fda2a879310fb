package app.monitor;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dranolin.phonekeeper.services.ForegroundService;

import app.security.scan.StorePage;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.jsoup.Jsoup;

import java.io.IOException;

public final class DangerSearchTask implements SingleOnSubscribe {
    public final ForegroundService.PackageAddedReceiver owner;
    public final Context context;

    @Override
    public final void subscribe(SingleEmitter res) throws IOException {
        ForegroundService.PackageAddedReceiver owner = this.owner;
        final Context context = this.context;

        try {
            // 4104 includes GET_PERMISSIONS (4096), which fills requestedPermissions read later.
            // On NameNotFoundException, packageInfo is dropped, so no earlier package is reported.
            owner.service.packageInfo = context.getPackageManager().getPackageInfo(owner.service.addedPackage, 4104);
            owner.service.storePage = Jsoup.connect(StorePage.detailsUrl(owner.service.addedPackage)).ignoreHttpErrors(true).get();
        } catch (PackageManager.NameNotFoundException e) {
            owner.service.packageInfo = null;
            e.printStackTrace();
        } catch (IOException e) {
            // no answer from the store: the app is rated without its page
            owner.service.storePage = null;
        }

        final String packageName = owner.service.addedPackage;

        // Reached after a NameNotFoundException too (the handler then skips the package), with the
        // store's error page (e.g. 404 for an unlisted app) and with no answer at all.
        res.onSuccess(packageName);
    }

    public DangerSearchTask(ForegroundService.PackageAddedReceiver owner, Context context) {
        this.owner = owner;
        this.context = context;
    }
}
