/*
 * Keeps a count for the current local date from the system clock, plus the final count of the last
 * day on which increase was called before the date changed.
 */
package s.lib.data;

import java.time.LocalDate;

public class TDailyCounter {
    // Contador diário: ao virar o dia, guarda a contagem anterior e reinicia
    private int _currentCount     = 1;
    private int _previousCount    = 0;
    private LocalDate _today;

    /**
     * Starts both counts at zero, so the first increase on the creation day yields 1.
     */
    public TDailyCounter() {
        _today = LocalDate.now();
        _previousCount = 0;
        _currentCount  = 0;
    }

    @Override
    public String toString() {
        return Integer.toString(_currentCount);
    }

    public void increase() {
        LocalDate now = LocalDate.now();
        if (now.equals(_today)) {
            _currentCount++;
        } else {
            // Days with no calls in between are not recorded: the previous count is always that of
            // the last day with activity, and the first call of the new day already counts as one.
            _previousCount = _currentCount;
            _currentCount = 1;
            _today = now;
        }
    }

    public final int getCurrentCount() {
        return _currentCount;
    }

    public final int getPreviousCount() {
        return _previousCount;
    }
    
    /**
     * Replaces only the current count; the stored date and the previous count are left as they
     * are.
     */
    public void setValue(int counter_) {
        _currentCount = counter_;
    }
}
