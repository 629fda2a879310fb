package app.monitor;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dranolin.phonekeeper.services.ForegroundService;

import e.g.a.a;

import f.a.h_2;
import f.a.j_2;

import java.io.IOException;

public final class DangerSearchTask implements j_2 {
    public final ForegroundService.PackageAddedReceiver owner;
    public final Context context;

    @Override
    public final void a(h_2 res) throws IOException {
        ForegroundService.PackageAddedReceiver owner = this.owner;
        final Context context = this.context;

        try {
            // 4104 includes GET_PERMISSIONS (4096), which fills requestedPermissions read later.
            // On NameNotFoundException, packageInfo and subscription keep their earlier values.
            owner.service.packageInfo = context.getPackageManager().getPackageInfo(owner.service.addedPackage, 4104);
            owner.service.subscription = a.q("https://play.google.com/store/apps/details?id=" + owner.service.addedPackage).b();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final String packageName = owner.service.addedPackage;

        // Reached after a NameNotFoundException too; an IOException propagates instead.
        res.b(packageName);
    }

    public DangerSearchTask(ForegroundService.PackageAddedReceiver owner, Context context) {
        this.owner = owner;
        this.context = context;
    }
}
