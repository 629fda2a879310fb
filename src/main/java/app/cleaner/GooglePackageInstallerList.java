/*
 * Installer package names that isUnpublishedThreat scores as 1, treating them as manual installs.
 */
package app.cleaner;

import java.util.ArrayList;

public final class GooglePackageInstallerList extends ArrayList<String> {

    public GooglePackageInstallerList(){
        add("com.google.android.packageinstaller");
        add("com.android.packageinstaller");
    }

}
