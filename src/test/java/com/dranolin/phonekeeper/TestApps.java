/*
 * Prepares the outside world the app's scans read: store writes catalogue lines to a temporary
 * CSV, serves them from a StorePageServer on a free port and publishes its URL through a system
 * property, while install registers a signed, launchable app with Robolectric's package manager.
 * The app reads the store URL from the process-wide property, so a test starts the server before
 * the scans run, and a later call to store replaces the URL set by an earlier one.
 */
package com.dranolin.phonekeeper;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import stubs.server.StorePageServer;

import java.io.File;
import java.nio.file.Files;

/** Apps a test installs in Robolectric's package manager, and the store pages the scans read for them. */
public final class TestApps {
    /** An X.509 certificate with serial number 4660, as a published app's signature. */
    private static final String CERT = "MIIBXjCCAQOgAwIBAgICEjQwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAwwBdDAgFw0yNjEyMTgxNDA1MjlaGA8yMTI2MTEy"
            + "NDE0MDUyOVowDDEKMAgGA1UEAwwBdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABDF9JvEfITb/1/n/9WXSFZCMoQWr+d1cHg66HD41CZFiB1F4"
            + "5ssXB1vgbpHP36pyPL4p7PfccQ2KavgZYEWxny6jUzBRMB0GA1UdDgQWBBRuYyNOPfWaPSY/GqtS4YtH8JHYWjAfBgNVHSMEGDAWgBRuYyNOPfWa"
            + "PSY/GqtS4YtH8JHYWjAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0kAMEYCIQDR8K3VOOGDLPRZbtQ0BdH8MZdIZcnf4OrMpCcb9MDZLgIh"
            + "ANMzt8whNWfM1HN+zADAvyHjS7IxQGLaLjm12BmZxS+F";

    /** Starts the stand-in store with the given catalogue lines and points the app at it. */
    public static StorePageServer store(String... catalogue) throws Exception {
        // The file goes when the JVM exits; lines are joined with "\n" and no trailing newline, so
        // no catalogue arguments give an empty file.
        File file = File.createTempFile("catalogue", ".csv");
        file.deleteOnExit();
        Files.write(file.toPath(), String.join("\n", catalogue).getBytes("UTF-8"));
        StorePageServer server = new StorePageServer(file.getPath());
        // Port 0 lets the system choose a free port, so repeated servers in one JVM do not
        // collide.
        server.start(0);
        System.setProperty("phonekeeper.store.url", server.getDetailsUrlPrefix());
        return server;
    }

    /** Installs a launchable user app from the Play store, signed with a published certificate. */
    public static PackageInfo install(String packageName, String... permissions) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        // The label is the last dot-separated segment, e.g. "org.demo.notes" gives "notes"; a name
        // without dots is kept whole, since lastIndexOf returns -1 and substring starts at 0.
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        info.requestedPermissions = permissions;
        // Install and update times are both set to now.
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis();
        // Shadow.newInstanceOf builds the SigningInfo, and its shadow holds the single signature
        // decoded from CERT.
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signing).setSignatures(new Signature[] {new Signature(Base64.decode(CERT, Base64.DEFAULT))});
        info.signingInfo = signing;
        shadowOf(pm).installPackage(info);
        // A plain green drawable is registered so icon lookups for the package succeed.
        shadowOf(pm).setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
        // An activity named "<package>.Main" with a MAIN/LAUNCHER filter makes the app appear in
        // launcher queries.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
        // The installer is set to the Play store package so the app counts as installed from the
        // store.
        pm.setInstallerPackageName(packageName, "com.android.vending");
        return info;
    }
}
