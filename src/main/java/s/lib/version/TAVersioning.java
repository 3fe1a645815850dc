/*
 * Keeps a process-wide version registry in static fields. Each mainVersion call appends a
 * VersionValue and makes it the target of later subVersion notes. The first one becomes the main
 * version reported by getVersion and getCompilation. Callers register main versions and their
 * subVersion notes, then call versionEnd to trim the list before printVersions.
 */
package s.lib.version;

import java.util.ArrayList;

public abstract class TAVersioning {

    /**
     * show ou hide atribute
     */
    public static final boolean SHOW = true;
    public static final boolean HIDE = false;

    private static int SHOW_QUANTITY = 3;
    private static final ArrayList<VersionValue> VERSION_LIST = new ArrayList<>();
    private static VersionValue LAST_VERSION;
    private static VersionValue MAIN_VERSION;
    /**
     * Only debugOnly sets this to true.
     */
    private static boolean DEBUG;

    protected static final void debugOnly() {

        // assume versão como DEBUG_ONLY
        mainVersion("DEBUG_ONLY");

        DEBUG = true;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * Inicia uma versão principal com uma string de texto e nenhuma compilação. A versão pode ser repetida.
     *
     * @param mainVersion_ Uma string e qualquer informação da versão.
     */
    protected static final void mainVersion(final String mainVersion_) {

        LAST_VERSION = new VersionValue(mainVersion_);

        // Only the first main version is kept here; later calls change LAST_VERSION only.
        if (MAIN_VERSION == null) {
            MAIN_VERSION = LAST_VERSION;
        }

        VERSION_LIST.add(LAST_VERSION);
    }

    protected static final void subVersion(final int compilation_,
                                           final String informations_,
                                           final boolean show_) {

        // A hidden note is not recorded, but its compilation number is still offered to the main
        // version.
        if (LAST_VERSION != null && show_) {
            LAST_VERSION.subVersion(compilation_, informations_);
        }

        if (MAIN_VERSION != null) {
            MAIN_VERSION.check(compilation_);
        }
    }

    protected static final void versionEnd() {
        // Removes from the end, keeping the oldest entries; with five versions and a limit of 3,
        // the fourth and fifth are dropped.
        while (VERSION_LIST.size() > SHOW_QUANTITY) {
            VERSION_LIST.remove(VERSION_LIST.size() - 1);
        }
    }

    protected static final void printVersions() {
        for (VersionValue v : VERSION_LIST) {
            v.printVersion();
        }
    }

    public static String getVersion() {
        // Requires at least one mainVersion call first, since MAIN_VERSION starts as null.
        return MAIN_VERSION.getVersion();
    }

    public static int getCompilation() {
        return MAIN_VERSION.getCompilation();
    }

}
