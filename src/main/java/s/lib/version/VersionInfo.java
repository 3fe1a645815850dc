/*
 * Collects the text notes for one compilation number and prints them as an indented block.
 */
package s.lib.version;

class VersionInfo {

    private final int _compilation;
    private String[] _informations = new String[0];

    @Override
    public String toString() {
        return "Compilation " + _compilation;
    }

    public VersionInfo(final int compilation_) {
        _compilation = compilation_;
    }

    public final void setInformations(final String informations_) {
        // Grows the array by one slot per call, copying the old notes so they keep their order.
        String[] info = new String[_informations.length + 1];

        System.arraycopy(_informations, 0, info, 0, _informations.length);

        info[_informations.length] = informations_;

        _informations = info;
    }

    protected final void printVersion() {
        String comp = "" + _compilation;

        for (final String str : _informations) {
            System.out.println("\t" + comp + "\t- " + str);
            // The number is printed on the first line only; compilation 7 with notes a and b
            // prints "\t7\t- a" then "\t \t- b".
            comp = " ";
        }
    }

}
