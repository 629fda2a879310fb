/*
 * Combines store-page flags, the installer package, the signing certificate and the requested
 * permissions into one integer risk score. computeRiskScore calls each flag helper once and adds a
 * fixed weight for each flag that is 1. It then adds the highest weight among the requested
 * sensitive permissions. Permission weights are matched by index between getSensitivePermissions
 * and the array in computeRiskScore, so both must keep the same order and length.
 * getBitmapFromDrawable and getStoreCategory play no part in the score.
 */
package app.cleaner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Scores an installed app from a parsed store page (doc) plus local package data. Each helper
 * returns 1 or 0 as a flag. A null doc (the store gave no answer) sets none of the page's flags.
 */
public class AppRiskAnalyzer {
    public static final String TAG = "l";


    /**
     * The drawable as a bitmap (an app icon for a notification); adaptive icons are drawn onto a
     * bitmap of their own size.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        // A bitmap drawable hands back its own bitmap object rather than a new one. A null bitmap
        // falls through to drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no intrinsic size,
        // and createBitmap rejects sizes below 1, so each side is clamped to at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the canvas before draw, or the drawable renders at whatever bounds
        // it already had.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds a new list on each call, with 24 entries in a fixed order. That order is the index
     * into the weight array in computeRiskScore, so a permission added or moved here must be
     * matched there.
     */
    public static ArrayList<String> getSensitivePermissions() {
        ArrayList<String> sensitivePermission = new ArrayList<>(Arrays.asList("android.permission.ACCESS_FINE_LOCATION",
                "com.android.voicemail.permission.ADD_VOICEMAIL",
                "android.permission.ANSWER_PHONE_CALLS",
                "android.permission.BODY_SENSORS",
                "android.permission.CALL_PHONE",
                "android.permission.CAMERA",
                "android.permission.GET_ACCOUNTS",
                "android.permission.READ_CALENDAR",
                "android.permission.READ_CALL_LOG",
                "android.permission.READ_CONTACTS",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_NUMBERS",
                "android.permission.READ_PHONE_STATE",
                "android.permission.READ_SMS",
                "android.permission.RECEIVE_MMS",
                "android.permission.RECEIVE_SMS",
                "android.permission.RECEIVE_WAP_PUSH",
                "android.permission.RECORD_AUDIO",
                "android.permission.SEND_SMS",
                "android.permission.USE_SIP",
                "android.permission.WRITE_CALENDAR",
                "android.permission.WRITE_CALL_LOG",
                "android.permission.WRITE_CONTACTS",
                "android.permission.WRITE_EXTERNAL_STORAGE"));
        return sensitivePermission;
    }

    /**
     * Counts requested entries found in the list, so a permission listed twice in
     * requestedPermissions counts twice. A null requestedPermissions, which is what PackageInfo
     * holds when fetched without GET_PERMISSIONS, gives 0.
     */
    public static int countSensitivePermissions(PackageInfo packageInfo) {
        int count = 0;
        if (packageInfo.requestedPermissions!=null) {
            for (int i=0; i<packageInfo.requestedPermissions.length; i++) {
                if (getSensitivePermissions().contains(packageInfo.requestedPermissions[i])) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * Returns 1 at the first requested permission found in the list, and 0 when there is none or
     * requestedPermissions is null.
     */
    public static int hasSensitivePermission(PackageInfo packageInfo) {
        if (packageInfo.requestedPermissions!=null) {
            for (int i=0; i<packageInfo.requestedPermissions.length; i++) {
                if (getSensitivePermissions().contains(packageInfo.requestedPermissions[i])) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Each helper flag is 0 or 1. A low install count, a low rating and no ratings add 3 each; an
     * unpublished or sideloaded app and a suspicious signature add 12 each. hasLowRating and
     * hasNoRatings read the same nodes, so for a non-null doc at most one of them fires, and for a
     * null doc neither does. Example: a page with no rating node adds 3, an install through a
     * package installer adds 12, and CAMERA plus READ_CALENDAR adds 6, for 21 if the other flags
     * are 0.
     */
    public static int computeRiskScore(Document doc,
                                PackageManager packageManager,
                                 PackageInfo packageInfo) {

        int totalScore = 0;

        if(getInstallCount(doc) > 0){
            totalScore = totalScore + 3;
        }
        if(isUnpublishedThreat(doc, packageManager, packageInfo.packageName) > 0){
            totalScore = totalScore + 12;

        }
        if(hasLowRating(doc) > 0){
            totalScore = totalScore + 3;

        }
        if(hasNoRatings(doc) > 0){
            totalScore = totalScore + 3;
        }
        if(isSignatureSuspicious(packageManager, packageInfo.packageName) > 0){
            totalScore = totalScore + 12;
        }
        if(packageInfo.requestedPermissions!=null){
            // Weight j belongs to entry j of getSensitivePermissions: ACCESS_FINE_LOCATION (index
            // 0) weighs 2, CAMERA (index 5) weighs 6 and READ_CALENDAR (index 7) weighs 1.
            Integer[] riskScoreArray = new Integer[]{2, 1, 6, 1, 6, 6, 6, 1, 2, 6, 1, 6, 1, 6, 6, 6, 6, 6, 6, 6, 1, 2, 6, 1};
            ArrayList<Integer> riskScoreList = new ArrayList<>();

            for (int i=0; i<packageInfo.requestedPermissions.length; i++) {
                // some requested permissions are not in the sensitivePermission list,
                // so we check membership first
                if (getSensitivePermissions().contains(packageInfo.requestedPermissions[i])) {
                    // then we make a loop into the list of sensitivePermission
                    for (int j=0; j<getSensitivePermissions().size(); j++) {
                        // and take the score of the matching permission
                        String sensitivePermission = getSensitivePermissions().get(j);
                        if (sensitivePermission.equals(packageInfo.requestedPermissions[i])) {
                            int riskScore = riskScoreArray[j];
                            riskScoreList.add(riskScore);
                        }

                    }

                }
            }
            // Only the largest weight counts, not the sum, so CAMERA (6) plus READ_CALENDAR (1)
            // adds 6. The size check is needed because Collections.max throws on an empty list;
            // with no sensitive permission nothing is added.
            if(riskScoreList.size() > 0) {
                totalScore = totalScore + Collections.max(riskScoreList);
            }


        }
        return totalScore;
    }

    /**
     * Walks a fixed chain of store-page class selectors and returns the text of the first matching
     * span. A null doc or no match returns an empty string.
     */
    public static String getStoreCategory(Document doc){
        if (doc == null) return "";
        Elements categoryNodes = doc.select("main.LXrl4c").select("div.oQ6oV").select("div.D0ZKYe").select("div.rlnrKc").select("div.sIskre").select("div.jdjqLd").select("div.ZVWMWc").select("div.qQKdcc").select("span.T32cc");
        String category = "";
        if (categoryNodes.size() > 0) {
            category = !categoryNodes.isEmpty() ? categoryNodes.get(0).text() : "null";

        }

        return category;
    }

    /**
     * For an installer in validInstallers the result is the page flag: 1 only when the page title
     * is exactly "Not Found". For any other installer, a package installer gives 1, one in
     * TrustedInstallerList gives 0, and anything else, including no installer at all, gives 1.
     */
    public static int isUnpublishedThreat(Document doc, PackageManager packageManager,
                                           String packageName) {
        boolean isAppNotExistInPublishedAppStore;
        boolean isInstalledFromPlayStore;
        int returnVal;

        // A null doc means there is no page, so the app is not treated as missing from the store.
        isAppNotExistInPublishedAppStore = doc != null && doc.select("title")
                .text()
                .equals("Not Found");

        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback", "system"));
        Log.d(TAG, "isAppInstalledFromPlayStore: ");
        // getInstallerPackageName gives null when no installer is recorded; the same lookup is
        // repeated for each list below.
        String installerPackageName = packageManager.getInstallerPackageName(packageName);
        isInstalledFromPlayStore = installerPackageName != null && validInstallers.contains(installerPackageName);
        ArrayList<String> trustedInstallerList = new TrustedInstallerList();
        String storeInstallerName = packageManager.getInstallerPackageName(packageName);
        boolean isSamsungStoreOrFacebookStore;
        // A null or empty installer name counts as untrusted; any other name is trimmed before the
        // lookup.
        if (storeInstallerName == null || storeInstallerName.isEmpty()) {
            isSamsungStoreOrFacebookStore = false;
        } else {
            isSamsungStoreOrFacebookStore = trustedInstallerList.contains(storeInstallerName.trim());
        }
        boolean isNotSamsungStoreAndNotFacebookStore = !isSamsungStoreOrFacebookStore;

        ArrayList<String> googlePackageInstaller = new GooglePackageInstallerList();
        String googleInstallerName = packageManager.getInstallerPackageName(packageName);
        boolean isGoogleStore;
        if (googleInstallerName == null || googleInstallerName.isEmpty()) {
            isGoogleStore = false;
        } else {
            isGoogleStore = googlePackageInstaller.contains(googleInstallerName.trim());
        }

        // Worked cases: com.android.vending with a normal page gives 0,
        // com.google.android.packageinstaller gives 1, and a null installer matches neither list
        // and gives 1.
        if (isInstalledFromPlayStore) {
            returnVal = isAppNotExistInPublishedAppStore ? 1:0;
        } else {
            if (isGoogleStore) {
                //user download manually
                returnVal = 1;
            } else {
                returnVal = isNotSamsungStoreAndNotFacebookStore ? 1:0;
            }
        }
        Log.d(TAG, "getThreatAppNotPublished: " + isAppNotExistInPublishedAppStore
                + "|" + isInstalledFromPlayStore
                + " -> " + returnVal
              + " ->" + packageName);
        return returnVal;
    }

  /**
   * Returns 1 for 1000 or fewer installs. "1,000+" becomes 1000 and returns 1, while "5M+" becomes
   * 5000000. Text that does not parse, such as "1.5M+" becoming "1.5000000", falls back to 1001
   * and returns 0. Fewer than three nodes also fall back to 1001.
   */
  public static int getInstallCount(Document doc) {
    // A null doc returns 0 here rather than using the 1001 fallback, so a missing page never
    // counts as a low install count.
    if (doc == null) return 0;
    Elements node = doc.select("span.htlgb").select("div.IQ1z0d").select("span.htlgb");
    String installCount = "";
    long value;

    // The count comes from the third matching node, so fewer matches take the fallback branch.
    if (node.size() > 2) {
      installCount = node.get(2).text();
      installCount = installCount.replace(",", "")
              .replace("+", "")
              .replace("M", "000000");
    } else {
      installCount = "1001";
    }
    value = 1001;
    try {
      value = Long.parseLong(installCount);
    } catch(NumberFormatException ex) {
      Log.e(TAG, "NumberFormatException: ", ex);
    }

    return value <= 1000 ? 1 : 0;

  }

    /**
     * Parses the joined text of the matched rating nodes as one number; 3.0 or below returns 1, so
     * "2.9" gives 1 and "4.1" gives 0. A null doc or no node returns 0.
     */
    public static int hasLowRating(Document doc) {
        if (doc == null) return 0;
        Elements node = doc.select("main.LXrl4c").select("div.K9wGie").select("div.BHMmbe");
        if (node.size() > 0) {
            double rating = Double.parseDouble(node.text()) ;
            return rating <= 3 ? 1 : 0 ;
        } else {
            return 0;
        }

    }

    /**
     * Uses the same selector chain as hasLowRating and returns 1 only when it matches nothing. A
     * null doc returns 0, so a missing page is not counted as unrated.
     */
    public static int hasNoRatings(Document doc) {
        if (doc == null) return 0;
        Elements node = doc.select("main.LXrl4c").select("div.K9wGie").select("div.BHMmbe");
        if (node.isEmpty()) {
            return 1;
        } else {
            return 0 ;
        }

    }

    // reads the serial number of the app's signing certificate
    public static int isSignatureSuspicious(PackageManager packageManager,
                                             String packageName) {
        byte[] cert;
        Signature[] sig;
        BigInteger signatureResult = null;
        try {
            PackageInfo info;
            // From API 28, signing data comes from SigningInfo: the current signers when several
            // sign the APK, otherwise the signing history of the single signer.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                 info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = info.signingInfo;

                    if (signingInfo.hasMultipleSigners()) {
                        sig = signingInfo.getApkContentsSigners();
                    } else {
                        sig = signingInfo.getSigningCertificateHistory();
                    }

            } else {
                info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                sig = info.signatures;
            }

            // Each parsed certificate overwrites signatureResult, so the serial of the last one
            // wins. A certificate that fails to parse keeps the earlier value.
            for (Signature signature : sig) {
                cert = signature.toByteArray();
                InputStream certStream = new ByteArrayInputStream(cert);

                try {
                    CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                    X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);
                    signatureResult = x509Cert.getSerialNumber();
                } catch (CertificateException e) {
                    e.printStackTrace();
                }
            }

        } catch (NullPointerException np) {
            // A null signingInfo or a null signature array ends up here and leaves signatureResult
            // null.
            np.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int result;
        // intValue keeps only the low 32 bits of the serial, and a missing serial maps to 0.
        // Example: serial 1 or no readable certificate returns 1, while serial 12345 returns 0.
        result = signatureResult != null ? signatureResult.intValue() : 0;
        Log.d(TAG, "getSignature: result: "+result + " -> "+ packageName);

        return result == 1 || result == 0 ? 1 : 0;
    }

}
