/*
 * Installer package names for which isUnpublishedThreat returns 0 on its final branch.
 */
package app.cleaner;

import java.util.ArrayList;

public final class TrustedInstallerList extends ArrayList<String> {

    public TrustedInstallerList(){
        add("com.facebook.system");
        add("com.sec.android.app.samsungapps");
    }

}
