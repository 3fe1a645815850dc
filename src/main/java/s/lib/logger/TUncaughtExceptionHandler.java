/*
 * Logs each uncaught or reported exception under a FATAL banner carrying the exception's hash
 * code. The banner goes to the application log, banner plus stack trace to the Exceptions file,
 * and both to the given error stream. Then it calls an empty hook that subclasses may override.
 */
package s.lib.logger;

import java.io.PrintStream;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class TUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{

    /**
     * Created when the class is first loaded, so the Exceptions key is registered once however
     * many handlers exist.
     */
    private static final TLogger _logger = new TLogger("ExceptionLogger", "Exceptions", false, true, true);
    
    private final PrintStream _consoleErr;
    public TUncaughtExceptionHandler(final PrintStream consoleErr_)
    {
        _consoleErr = consoleErr_;
    }
    
    @Override
    public void uncaughtException(final Thread thread_, final Throwable ex_)
    {
        logException(thread_, ex_);
    }

    void logException(final Thread thread_, final Throwable ex_)
    {
        if (!_logger.isCreated())
        {
            _logger.createNews(false);
        }

        // The same hash appears in all three outputs, so the entries of one exception can be
        // matched.
        final int hash = ex_.hashCode();
        String identifier = "**************************************** EXCEPTION "+hash+" ****************************************";
        Logger applicationLog = Logger.getLogger(TUncaughtExceptionHandler.class.getName());
        applicationLog.log(Priority.FATAL, identifier, null);
        
        Logger myLogger = Logger.getLogger(_logger.getKey());
        myLogger.log(Priority.FATAL, identifier, ex_);
        
        _consoleErr.println(identifier);
        ex_.printStackTrace(_consoleErr);

        onExceptionCaught(thread_, ex_, hash);
    }
    
    protected void onExceptionCaught(final Thread thread_, final Throwable ex_, final int hash_)
    {
    }
}
