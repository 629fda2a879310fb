/*
 * Holds one installed app's risk assessment: threat counters per category, the reasons found,
 * install details and a danger score. The constructor derives the isProblems flag from the score,
 * and getTotalThreats combines most counters into one total.
 */
package app.model;

import java.util.ArrayList;

public class AppRiskInfo {
    public String appName;
    public String packageName;
    public int countThreatLowInstalls;
    public int countThreatAppNotPublished;
    public int countThreatLowRating;
    public int countThreatNoReviews;
    public int countThreatNoSignature;
    public int countThreatPermissions;
    public int countThreatAlertPermissions;
    public double dangerScore;
    public String installationDate;
    public String installerPackage;
    public int trust;
    public boolean isChecked;
    public ArrayList<String> threatReasons;
    /**
     * Set only in the constructor, to 1 or 0, so later changes to dangerScore leave it unchanged.
     */
    public int isProblems;

    /**
     * Sums the threat counters, except the permissions counter.
     *
     * @return the total, at least 1
     */
    public int getTotalThreats() {
        int res = countThreatLowInstalls + countThreatAppNotPublished
                + countThreatNoSignature + countThreatLowRating + countThreatNoReviews + countThreatAlertPermissions;
        // A sum of zero or less is raised to 1, so the result is never zero; for example, all
        // counters at 0 gives 1.
        return res > 0 ? res : 1;
    }

    /**
     * installerPackage, trust and isChecked are not set here and keep their defaults of null, 0
     * and false until assigned.
     */
    public AppRiskInfo(String appName, String packageName, int countThreatLowInstalls
            , int countThreatAppNotPublished, int countThreatLowRating, int countThreatNoReviews
            , int countThreatNoSignature, int countThreatPermissions, int countThreatAlertPermissions, ArrayList<String> threatReasons, String installationDate, double dangerScore) {

        this.appName = appName;
        this.packageName = packageName;
        this.countThreatLowInstalls = countThreatLowInstalls;
        this.countThreatAppNotPublished = countThreatAppNotPublished;
        this.countThreatLowRating = countThreatLowRating;
        this.countThreatNoReviews = countThreatNoReviews;
        this.countThreatNoSignature = countThreatNoSignature;
        this.countThreatPermissions = countThreatPermissions;
        this.countThreatAlertPermissions = countThreatAlertPermissions;
        // The caller's list is kept by reference, so later changes to it show through this object.
        this.threatReasons = threatReasons;
        this.installationDate = installationDate;
        this.dangerScore = dangerScore;


        // The test matches dangerScore >= 6: a score of 5.9 gives 0.98 and isProblems 0, while 6.0
        // gives 1.0 and isProblems 1.
        if (dangerScore / 6 >= 1.0)
            isProblems = 1;
        else isProblems = 0;
    }


    @Override
    public String toString() {
        // The text leaves out threatReasons, countThreatAlertPermissions and appName's own label,
        // printing appName as name.
        return "AppModel{" +
                "packageName='" + packageName + '\'' +
                ", name='" + appName + '\'' +
                ", countThreatLowInstalls=" + countThreatLowInstalls +
                ", countThreatAppNotPublished=" + countThreatAppNotPublished +
                ", countThreatLowRating=" + countThreatLowRating +
                ", countThreatNoReviews=" + countThreatNoReviews +
                ", countThreatNoSignature=" + countThreatNoSignature +
                ", countThreatPermissions=" + countThreatPermissions +
                ", isProblems=" + isProblems +
                ", installationDate='" + installationDate + '\'' +
                ", installerPackage='" + installerPackage + '\'' +
                ", trust=" + trust +
                ", dangerScore=" + dangerScore +
                ", isChecked=" + isChecked +
                '}';
    }
}
