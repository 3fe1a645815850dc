/*
 * Public twin of the versioning registry: static fields hold every main version, the latest one
 * and the first one. subVersion notes go to the latest version, while the first version fixes its
 * compilation number. versionEnd trims the list to SHOW_QUANTITY entries, and a host-name check
 * gates debug behavior.
 */
package s.lib.version;

import java.util.ArrayList;

import s.lib.TIP;

public abstract class Version {

    public static int SHOW_QUANTITY = 3;
    public static final ArrayList<VersionValue> VERSION_LIST = new ArrayList<>();
    public static VersionValue LAST_VERSION;
    public static VersionValue MAIN_VERSION;

    public static void mainVersion(final String mainVersion_, final String versionInfo_) {

        LAST_VERSION = new VersionValue(mainVersion_);

        if (MAIN_VERSION == null) {
            MAIN_VERSION = LAST_VERSION;
        }

        VERSION_LIST.add(LAST_VERSION);
    }

    public static void subVersion(final int compilation_,
                                  final String informations_,
                                  final String escope_,
                                  final boolean show_) {

        // Hidden notes are skipped, but the main version still takes the compilation number.
        if (LAST_VERSION != null && show_)
            LAST_VERSION.subVersion(compilation_, informations_);

        if (MAIN_VERSION != null)
            MAIN_VERSION.check(compilation_);
    }

    public static void versionEnd() {
        // Drops the newest entries until at most SHOW_QUANTITY remain.
        while (VERSION_LIST.size() > SHOW_QUANTITY)
            VERSION_LIST.remove(VERSION_LIST.size() - 1);
    }

    public static String getVersion() {
        return MAIN_VERSION.getVersion();

    }

    public static boolean isGuedesDebugging(final boolean strictGuedes) {
        // Returns true whenever strict mode is off; in strict mode it is true only when
        // TIP.getLocalName() equals the fixed host name.
        return !strictGuedes || TIP.getLocalName().equals("workstation.example");
    }

}
