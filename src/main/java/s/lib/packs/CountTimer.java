package s.lib.packs;

/**
 * Measures the time between start and end, printing it only when a new maximum is reached.
 *
 */
public class CountTimer {

    /**
     * These fields are static and shared by all callers, so timings from several threads overwrite
     * each other.
     */
    private static long maxTimer;
    private static long tempoInicial;

    public static void start(String methodName_) {
        tempoInicial = System.currentTimeMillis();
        _methodName = methodName_;
    }

    private static String _methodName;

    public static void end() {
        long tempoFinal = System.currentTimeMillis();
        long elap = tempoFinal - tempoInicial;
        // Only new maxima are printed, so the output reports each longer time just once.
        if (elap > maxTimer) {
            System.out.println(_methodName + " Time: " + elap);
            maxTimer = elap;
        }
    }
}
