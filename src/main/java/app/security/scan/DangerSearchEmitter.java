/*
 * Runs one danger scan as a Single body on a background thread. For each launchable installed app
 * it skips anything that looks like a system or platform-signed package, fetches the app's store
 * page, and builds an AppRiskInfo from the page, signature and permissions. It stores that entry
 * in the app DAO when the score or the trust rules call for it, and posts each rated app to
 * dangerApp as it goes. Progress and cancellation live in the view model's index, response and
 * disposable fields, which this class reads and writes. When the loop ends it emits the DAO's
 * untrusted apps.
 */
package app.security.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.cleaner.AppRiskAnalyzer;
import app.dao.AppDaoImpl;
import app.model.AppRiskInfo;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

public final class DangerSearchEmitter implements SingleOnSubscribe {
    public final PackageManager packageManager;
    public final SecurityViewModel viewModel;

    public DangerSearchEmitter(SecurityViewModel securityViewModel, PackageManager packageManager) {
        this.viewModel = securityViewModel;
        this.packageManager = packageManager;
    }

    @Override
    public final void subscribe(SingleEmitter resultEmitter) {
        SecurityViewModel securityViewModel = this.viewModel;
        PackageManager pm = this.packageManager;
        // The loop below searches this list by name, so its entries, not the ApplicationInfo list,
        // supply the PackageInfo handed to the risk checks.
        List<PackageInfo> installedPackages = pm.getInstalledPackages(4168);
        // Only apps with a launch intent are visited, and the loop walks this list by the shared
        // index.
        List<ApplicationInfo> filterLaunchableApps = securityViewModel.filterLaunchableApps(pm.getInstalledApplications(128), pm);
        // System packages as listed by the package manager shell
        HashSet systemPackages = new HashSet();
        // If the shell command cannot start, the set stays empty and the other three system checks
        // below still apply.
        try {
            Process process = new ProcessBuilder("pm", "list", "packages", "-s").start();
            InputStream inputStream = process.getInputStream();
            Scanner scanner = new Scanner(inputStream);
            Pattern packageLine = Pattern.compile("^package:.+");
            // Tokens are read only while they match the pattern, so the first other token ends the
            // list; substring(8) drops the eight-character "package:" prefix, e.g. "package:a.b"
            // gives "a.b".
            while (scanner.hasNext(packageLine)) {
                systemPackages.add(scanner.next().substring(8));
            }
            scanner.close();
            process.destroy();
        } catch (IOException ignored) {
        }
        // index lives on the view model and only grows, so a later run resumes where the previous
        // one stopped rather than at 0. The loop also ends once disposable.isDisposed() returns true.
        while (true) {
            if (securityViewModel.index >= filterLaunchableApps.size() || securityViewModel.disposable.isDisposed()) {
                break;
            }
            String packageName = filterLaunchableApps.get(securityViewModel.index).packageName;
            // Every installed package is compared by name with the current launchable app, so a
            // name listed twice would be rated twice.
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo packageInfo = installedPackages.get(i);
                String installedName = packageInfo.packageName;
                // One fixed package name is never rated.
                if (packageName.equals(installedName) && !"com.dranolin.phonekeeper".equals(installedName)) {
                    // An app is rated only if it passes four system checks in turn: application
                    // flags, the shell system list, the install directory, and a signature match
                    // with the "android" package; any hit skips it.
                    boolean isSystem = false;
                    try {
                        // A package that cannot be found leaves isSystem false and goes on to the
                        // next checks.
                        ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
                        if (applicationInfo != null && ((applicationInfo.flags & 1) != 0 || (applicationInfo.flags & 128) != 0)) {
                            isSystem = true;
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    if (!isSystem && !systemPackages.contains(packageName)) {
                        boolean inSystemDir = false;
                        try {
                            // A package that cannot be found leaves inSystemDir false.
                            String sourceDir = pm.getApplicationInfo(packageName, 0).sourceDir;
                            if (sourceDir.startsWith("/system/app/") || sourceDir.startsWith("/system/priv-app/")) {
                                inSystemDir = true;
                            }
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        if (!inSystemDir) {
                            boolean platformSigned = false;
                            try {
                                PackageInfo appInfo = pm.getPackageInfo(packageName, 64);
                                PackageInfo platformInfo = pm.getPackageInfo("android", 64);
                                // Only the first signature of each package is compared; a null app
                                // info or signature array leaves platformSigned false.
                                if (!(appInfo == null || appInfo.signatures == null || !platformInfo.signatures[0].equals(appInfo.signatures[0]))) {
                                    platformSigned = true;
                                }
                            } catch (PackageManager.NameNotFoundException ignored) {
                            }
                            if (!platformSigned) {
                                Log.d(SecurityViewModel.TAG, "initSearchDangers: installer: (" + packageName + "): " + pm.getInstallerPackageName(packageName));
                                // A failed fetch (no answer from the store) leaves no page: the
                                // app is then rated from its installer, signature and permissions.
                                try {
                                    // Fetch the app's store page to rate the app
                                    Connection connection = Jsoup.connect(StorePage.detailsUrl(packageInfo.packageName));
                                    connection.userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0");
                                    // Each request is limited to five seconds; ignoreHttpErrors
                                    // makes an error status still yield a parsed page instead of
                                    // an IOException.
                                    connection.timeout(5000);
                                    connection.ignoreHttpErrors(true);
                                    // The page is kept on the shared view model field and
                                    // overwritten for every rated app, so the analyzer calls below
                                    // see the current app's page or null.
                                    securityViewModel.response = connection.get();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    securityViewModel.response = null;
                                }
                                // The label stays empty when the lookup fails.
                                String label = "";
                                try {
                                    label = pm.getApplicationLabel(pm.getApplicationInfo(packageInfo.packageName, 0)).toString();
                                } catch (PackageManager.NameNotFoundException ignored) {
                                }
                                // Null requested permissions give an empty list rather than a
                                // failure.
                                ArrayList permissions = new ArrayList();
                                String[] requestedPermissions = packageInfo.requestedPermissions;
                                if (requestedPermissions != null) {
                                    permissions.addAll(Arrays.asList(requestedPermissions));
                                }
                                // The install date is formatted as day.month.year in the default
                                // time zone; the last argument is the score from computeRiskScore
                                // over the page, package manager and package.
                                AppRiskInfo appRiskInfo = new AppRiskInfo(label, packageInfo.packageName, AppRiskAnalyzer.getInstallCount(securityViewModel.response), AppRiskAnalyzer.isUnpublishedThreat(securityViewModel.response, pm, packageInfo.packageName), AppRiskAnalyzer.hasLowRating(securityViewModel.response), AppRiskAnalyzer.hasNoRatings(securityViewModel.response), AppRiskAnalyzer.isSignatureSuspicious(pm, packageInfo.packageName), AppRiskAnalyzer.hasSensitivePermission(packageInfo), AppRiskAnalyzer.countSensitivePermissions(packageInfo), permissions, new SimpleDateFormat("dd.MM.yyyy").format(new Date(packageInfo.firstInstallTime)), AppRiskAnalyzer.computeRiskScore(securityViewModel.response, pm, packageInfo));
                                // The installer is set after construction and may be null when the
                                // system holds no installer record for the package.
                                appRiskInfo.installerPackage = pm.getInstallerPackageName(packageInfo.packageName);
                                // Each getWhitelist call parses remote config again. An app whose
                                // store category equals any whitelist entry gets trust 1 and is
                                // inserted or updated whatever its score.
                                if (securityViewModel.getWhitelist().size() > 0) {
                                    Iterator<String> it = securityViewModel.getWhitelist().iterator();
                                    while (true) {
                                        if (!it.hasNext()) {
                                            break;
                                        }
                                        String next = it.next();
                                        if (AppRiskAnalyzer.getStoreCategory(securityViewModel.response).equals(next)) {
                                            appRiskInfo.trust = 1;
                                            // A lookup by package name picks insert for a new
                                            // entry and update for an existing one.
                                            if (((AppDaoImpl) securityViewModel.getDangerStore()).getAppByPackageName(appRiskInfo.packageName) == null) {
                                                securityViewModel.getDangerStore().insertApp(appRiskInfo);
                                            } else {
                                                securityViewModel.getDangerStore().updateApp(appRiskInfo);
                                            }
                                        }
                                    }
                                }
                                // Read without the negations: the installer is non-null, the score
                                // divided by 6 is at least 1, and the installer equals "android";
                                // the app is then trusted and stored. A score of 6 gives 1.0 and
                                // qualifies; 5 gives about 0.83 and does not.
                                if (!(pm.getInstallerPackageName(appRiskInfo.packageName) == null || ((double) appRiskInfo.dangerScore) / ((double) 6) < 1.0d || !pm.getInstallerPackageName(appRiskInfo.packageName).equals("android"))) {
                                    appRiskInfo.trust = 1;
                                    ((AppDaoImpl) securityViewModel.getDangerStore()).insertApp(appRiskInfo);
                                }
                                // A score of 6 or more with trust still 0 stores the app as
                                // untrusted and records its not-published count; apps trusted by
                                // either rule above skip this.
                                if (((double) appRiskInfo.dangerScore) / ((double) 6) >= 1.0d && appRiskInfo.trust == 0) {
                                    ((AppDaoImpl) securityViewModel.getDangerStore()).insertApp(appRiskInfo);
                                    ((AppDaoImpl) securityViewModel.getDangerStore()).updateAppNotPublishedCount(appRiskInfo.packageName, appRiskInfo.countThreatAppNotPublished);
                                }
                                // Every rated app is posted here, stored or not, so observers see
                                // the scan progress app by app.
                                securityViewModel.dangerApp.postValue(appRiskInfo);
                            }
                        }
                    }
                }
            }
            // Advanced after each launchable app, rated or skipped, so a run stopped by disposal
            // leaves index at the next unvisited app.
            securityViewModel.index++;
        }
        // SearchSuccessConsumer ignores this value and only posts null, and a disposed Single
        // drops it.
        resultEmitter.onSuccess(((AppDaoImpl) securityViewModel.getDangerStore()).getUntrustedApps());
    }
}
