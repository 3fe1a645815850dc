/*
 * Pairs a version string with the first compilation number reported to it. Notes for each
 * compilation are stored in a static map that every instance shares.
 */
package s.lib.version;

import java.util.LinkedHashMap;

class VersionValue {

    /**
     * Shared by all instances, so each printVersion lists every compilation noted so far, in
     * first-insertion order.
     */
    private static final LinkedHashMap<Integer, VersionInfo> INFO = new LinkedHashMap<>();

    private final String _version;
    private int _compilation = -1;

    @Override
    public String toString() {
        return _version + "." + _compilation;
    }

    public VersionValue(final String version_) {
        _version = version_;
    }

    protected final void subVersion(final int compilation_, final String informations_) {
        VersionInfo info = INFO.get(compilation_);

        // A compilation seen again reuses its entry, so repeated numbers append notes instead of
        // creating duplicates.
        if (info == null) {
            info = new VersionInfo(compilation_);
            INFO.put(compilation_, info);
        }

        info.setInformations(informations_);
        check(compilation_);

    }

    protected void check(final int compilation_) {
        
        // -1 marks "unset"; only the first compilation reported sticks, so reporting 120 then 121
        // keeps 120.
        if (_compilation == -1)
            _compilation = compilation_;
    }

    protected final void printVersion() {
        System.out.println("Version " + _version);

        for (final VersionInfo info : INFO.values())
            info.printVersion();
    }

    protected String getVersion() {
        // Before any compilation is reported this gives a "-1" suffix, for example "2.-1".
        return _version + "." + _compilation;
    }

    int getCompilation() {
        return _compilation;
    }

}
