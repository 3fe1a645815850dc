package s.lib.logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Instant;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public final class TLogger
{
    /**
     * Master switch checked before every write by internalLog_NoKey and by the redirectors' line
     * flush; when false, loggers write nothing and redirectors skip their normal echo and file
     * write.
     */
    public static boolean OUTPUT_PRINT_ENABLED = true;
    public static final String SEPARATOR_LINE = "****************************************************************************************************";
    /**
     * Captured once at class initialisation, before any redirect, so redirectors wrap the streams
     * in place at that time, the non-redirect branch of reconfigure can restore them, and console
     * echoes bypass the redirectors.
     */
    public static final PrintStream SYSTEMOUT = System.out;
    public static final PrintStream SYSTEMERR = System.err;
    
    public static final String getLogPath()
    {
        return _LOGPATH;
    }
    /**
     * Set once redirectors are installed, so repeated reconfigure calls do not wrap System.out
     * again; cleared when redirection is switched off.
     */
    private static boolean OUT_CONFIGURED;
    /**
     * Filled by register() from every constructor; getLogger falls back to the Global logger for
     * an unknown key.
     */
    private static final HashMap<String, TLogger> LOGGER_MAP = new HashMap<>();

    private static TUncaughtExceptionHandler EXCEPTION_HANDLER;
    
    private static final Properties PROPS = new Properties();
    /**
     * Set only by the full defaultConfiguration; the shorter overload and the redirector file
     * paths reuse whatever it holds.
     */
    private static String _LOGPATH;
    private static String _logFileName = "applicationLog.log";
    private static String _appenderType = "org.apache.log4j.DailyRollingFileAppender";
    public static final String _datePattern = "'.daily.'yyyy-MM-dd'.log'";
    private static final String _conversionPattern = "%d{yyyy-MM-dd HH:mm:ss.SSS} %m%n";
    private static boolean _dailyFile = true;
    
    private static TLogger _global;
    private static TLogger _forced;
    private static TLogger _toDo;

    /**
     * When true, registering a second logger under an existing key throws; when false, the
     * newcomer is not registered and the map keeps the first instance.
     */
    private static boolean _throwErrorOnDuplicated = true;
    
    /**
     * Remembered so that createNews can call reconfigure again with the same redirect choices.
     */
    private static boolean _useOutRedirector;
    private static String APP_LOG_HEADER;

    private static boolean _toDoQuiet;
    private static boolean _useFileOutputStream;
    
    private final String _description;
    private final String _key;
    private final boolean _isChangeable;

    private boolean _isActive;

    private static void register(final TLogger loggerValue_)
    {
        TLogger logger = LOGGER_MAP.get(loggerValue_.getKey());
        if (logger == null)
        {
            LOGGER_MAP.put(loggerValue_.getKey(), loggerValue_);
        } else
        {
            if (_throwErrorOnDuplicated)
            {
                // The anonymous subclass trims its stack and appends the key in toString(), so the
                // printed exception names the duplicate key; with three or fewer frames the trace
                // is left untouched.
                throw new RuntimeException()
                {

                    {
                        // Drop the internal frames so the trace starts at the caller
                        StackTraceElement[] stack = this.getStackTrace();
                        if (stack.length > 3)
                        {
                            StackTraceElement[] trimmedStack = new StackTraceElement[stack.length - 3];
                            System.arraycopy(stack, 3, trimmedStack, 0, trimmedStack.length);
                            this.setStackTrace(trimmedStack);
                        }
                    }

                    @Override
                    public String toString()
                    {
                        return super.toString() + ": Logger with key \"" + loggerValue_.getKey() + "\" already registered.";
                    }
                };
            }
        }
    }

    /**
     * Builds the default log4j properties from scratch, installs or removes the console
     * redirectors, creates the exception handler and then the default loggers. Because those
     * loggers register fixed keys, a second call throws on the duplicate Global key unless
     * duplicatedLoggerThrowError(false) was called first.
     */
    public static void defaultConfiguration(final Class mainClass_, final boolean useOutRedirector_, final String logPath_, final String fileName_, final String appLogHeader_, final Function<Boolean, Boolean> debuggerFunction_)
    {

        _LOGPATH = logPath_;
        new java.io.File(_LOGPATH).mkdirs();
        _logFileName = fileName_;
        
        // Clearing also drops the per-logger appender keys added by earlier createNews calls; the
        // logFileLoc value feeds the ${logFileLoc} placeholders below.
        PROPS.clear();
        PROPS.put("logFileLoc", _LOGPATH);
        PROPS.put("log4j.rootLogger", "INFO, fileAppender");
        // The chosen appender class is kept in _appenderType, so createNews gives per-key files
        // the same kind.
        if (_dailyFile)
        {
            _appenderType = "org.apache.log4j.DailyRollingFileAppender";
            PROPS.put("log4j.appender.fileAppender.DatePattern", _datePattern);
        } else
        {
            _appenderType = "org.apache.log4j.RollingFileAppender";
            PROPS.put("log4j.appender.file.MaxFileSize", "2MB");
            PROPS.put("log4j.appender.file.MaxBackupIndex", "2");
        }
        PROPS.put("log4j.appender.fileAppender", _appenderType);
        PROPS.put("log4j.appender.fileAppender.File", "${logFileLoc}/" + _logFileName);
        PROPS.put("log4j.appender.fileAppender.Append", "true");
        PROPS.put("log4j.appender.fileAppender.layout", "org.apache.log4j.PatternLayout");
        PROPS.put("log4j.appender.fileAppender.layout.ConversionPattern", _conversionPattern);
        // The debugger function's answer for FALSE (false when there is none) decides whether the
        // console redirectors also write to files.
        reconfigure(useOutRedirector_, debuggerFunction_ == null ? false : debuggerFunction_.apply(Boolean.FALSE));
        // Until this is set, logException and the java.util.logging bridge fall back to a one-line
        // entry on the Global logger.
        EXCEPTION_HANDLER = new TUncaughtExceptionHandler(SYSTEMERR);
        
        createDefaultLoggers(appLogHeader_, debuggerFunction_);
    }
    
    private static void createDefaultLoggers(final String appLogHeader_, final Function<Boolean, Boolean> debuggerFunction_)
    {
        _global = new TLogger("Logger de informações variadas de debug","Global", true, true, true);
        _global.internalLog_NoKey(SEPARATOR_LINE, true, SYSTEMOUT);

        APP_LOG_HEADER = appLogHeader_;
        _global.internalLog_NoKey(getInitHeader("INICIALIZANDO " + APP_LOG_HEADER, '*'), true, SYSTEMOUT);

        _global.internalLog_NoKey(SEPARATOR_LINE, true, SYSTEMOUT);
        _global.log("LogPATH: " + _LOGPATH);
         
        _toDo = new TLogger("Logger de coisas à fazer", "ToDo", true, (debuggerFunction_ == null ? false : debuggerFunction_.apply(Boolean.FALSE)), true);
        _forced = new TLogger("Log de informações forçadas no sistema", "Forced", true, (debuggerFunction_ == null ? false : debuggerFunction_.apply(Boolean.FALSE)), false);
    }
    
    public static TLogger getGlobal()
    {
        return _global;
    }
    
    /**
     * Replaces all properties with those loaded from the file and reapplies them; no default
     * loggers or exception handler are created here, and the redirector file paths still use
     * _LOGPATH from any earlier defaultConfiguration.
     */
    public static void configure(final Class mainClass_, final File log4jProperties_, final boolean useOutRedirector_, final boolean useFileOutputStream_) throws FileNotFoundException, IOException
    {
        PROPS.clear();
        try (FileInputStream in = new FileInputStream(log4jProperties_))
        {
            PROPS.load(in);
        }
        reconfigure(useOutRedirector_, useFileOutputStream_);
    }

    /**
     * Reuses the path and file name already held in _LOGPATH and _logFileName, so the path depends
     * on an earlier full call.
     */
    public static void defaultConfiguration(final Class mainClass_, final boolean useOutRedirector_, final String appLogHeader_, final Function<Boolean, Boolean> debuggerFunction_)
    {
        defaultConfiguration(mainClass_, useOutRedirector_, _LOGPATH, _logFileName, appLogHeader_, debuggerFunction_);
    }
    
    /**
     * Rebuilds log4j from PROPS as a whole: resetConfiguration drops every existing appender, so
     * any appender key missing from PROPS at this point stops being written to.
     */
    private static void reconfigure(final boolean useOutRedirector_, final boolean useFileOutputStream_)
    {
        _useOutRedirector = useOutRedirector_;
        _useFileOutputStream = useFileOutputStream_;
        if (_useOutRedirector)
        {
            // If System.out at class load was already a redirector, its toString returns a path
            // containing ConsoleOut and wrapping it again is skipped.
            boolean already = SYSTEMOUT.toString().contains("ConsoleOut");
            if (!OUT_CONFIGURED && !already)
            {
                System.setOut(new OutRedirector(SYSTEMOUT, _LOGPATH + "/ConsoleOut", _useFileOutputStream));
                System.setErr(new OutRedirector(SYSTEMERR, _LOGPATH + "/ConsoleErr", _useFileOutputStream));
                OUT_CONFIGURED = true;
            }
        } else
        {
            // Restores the streams captured at class load, replacing any installed redirectors.
            System.setOut(SYSTEMOUT);
            System.setErr(SYSTEMERR);
            OUT_CONFIGURED = false;
        }

        LogManager.resetConfiguration();
        PropertyConfigurator.configure(PROPS);
    }

    public static TLogger getLogger(final String key_)
    {
        final TLogger l = LOGGER_MAP.get(key_);
        return l == null ? _global : l;
    }

    public static void duplicatedLoggerThrowError(final boolean throwErrorOnDuplicated_)
    {
        _throwErrorOnDuplicated = throwErrorOnDuplicated_;
    }

    /**
     * Replaces every handler of the java.util.logging root logger with one bridge handler. Records
     * carrying a throwable go only to the exception handler; others are filtered, localised and
     * formatted, then written to Global and, for logger names ending in _FORCED, also to Forced.
     * Global must exist, so defaultConfiguration has to run first.
     */
    public static void redirectJavaUtilLogging()
    {
        java.util.logging.Logger logger = java.util.logging.Logger.getLogger("");
        Handler[] handlers = logger.getHandlers();
        for (Handler h : handlers)
        {
            logger.removeHandler(h);
        }
        
        logger.addHandler(new ConsoleHandler()
        {

            @Override
            public void publish(final LogRecord record_)
            {
                Throwable thrown = record_.getThrown();
                if (thrown != null)
                {
                    if (EXCEPTION_HANDLER != null)
                    {
                        EXCEPTION_HANDLER.logException(Thread.currentThread(), thrown);
                    } else
                    {
                        _global.internalLog("Exception while EXCEPTION HANDLER IS NULL: "
                                + thrown.getMessage(), true, SYSTEMOUT);
                    }
                } else
                {
                    String rName = record_.getLoggerName();
                    // The ignore set consulted is the one on the Global logger, filled through
                    // setIgnoredClassName.
                    if (_global.isIgnoredClassName(rName))
                    {
                        return;
                    }
                            
                    String m = record_.getMessage();
                    if (m == null)
                    {
                        return;
                    }
                        
                    // If the message text is a key of the record's bundle, the bundle's text
                    // replaces it before parameters are applied.
                    ResourceBundle r = record_.getResourceBundle();
                    if (r != null && r.containsKey(record_.getMessage()))
                    {
                        m = r.getString(record_.getMessage());
                    }
                    
                    Object[] params = record_.getParameters();
                    if (params != null)
                    {
                        // Substitutes positional placeholders by plain text replace, e.g. "x={0},
                        // y={1}" with parameters [5, null] becomes "x=5, y=null"; no MessageFormat
                        // quoting or number formatting is applied.
                        for (int i = 0; i < params.length; i++)
                        {
                            m = m.replace("{" + i + "}", String.valueOf(params[i]));
                        }
                    }
                    
                    if (rName != null && rName.endsWith("_FORCED") && !_global.isIgnoredClassName(rName))
                    {
                        // The Forced file is created on the first forced record, but only while
                        // Forced is active.
                        if (!_forced.isCreated() && _forced.isActive())
                        {
                            _forced.createNews(false);
                        }
                        // SEVERE records are echoed to the error stream, all other levels to
                        // standard out; Forced never echoes, Global always does.
                        _forced.internalLog_NoKey(rName + " - " + m, false, record_.getLevel() == Level.SEVERE ? SYSTEMERR : SYSTEMOUT);
                    }

                    _global.internalLog_NoKey(rName + " - " + m, true, record_.getLevel() == Level.SEVERE ? SYSTEMERR : SYSTEMOUT);
                }
            }
        });
    }
    
    /**
     * Re-runs createNews for each logger that already has its own file, keeping its globalAppend
     * choice, which rewrites its keys into PROPS after configure() or defaultConfiguration cleared
     * them; each re-run logs another FILE CREATED banner.
     */
    public static void reconfigureProps()
    {
        for (TLogger l : LOGGER_MAP.values())
            if (l._created)
                l.createNews(l._globalAppend);
    }
    
    public static final String getInitHeader(final String message_, final char pattern_)
    {
        String myTitle = " " + message_ + " ";
        // Integer halving gives the left padding and the loop below fills the rest on the right,
        // so a difference of 5 gives 2 left and 3 right. A title wider than the line gives a
        // negative count and comes back unpadded.
        int falta = (TLogger.SEPARATOR_LINE.length() - myTitle.length()) / 2;
        for (int i = 0; i < falta; i++)
        {
            myTitle = pattern_ + myTitle;
        }
        while (myTitle.length() < TLogger.SEPARATOR_LINE.length())
        {
            myTitle = myTitle + pattern_;
        }
        return myTitle;
    }
    
    private boolean _showConsole = false;
    private final Logger _myLogger;
    
    /**
     * _created marks that createNews added this key's own appender; _globalAppend records whether
     * the key stays additive, so reconfigureProps can restore it.
     */
    private boolean _created;
    private boolean _globalAppend;
    
    @Override
    public String toString()
    {
        return _description+" ("+_key+") {"+(_isChangeable?"Changeable, ":"Fixed, ")+(_isActive?"active}":"inactive}");
    }
    
    public TLogger(String description_, String key_, boolean isChangeable_, boolean isActive_)
    {
        this(description_, key_, isChangeable_, isActive_, false);
    }
    
    /**
     * Registers the instance under key_ before returning, so a second logger with an existing key
     * throws or is left out of the registry, as register() decides. Its log4j logger writes
     * through the root appender until createNews gives it its own file.
     */
    public TLogger(String description_, String key_, boolean isChangeable_, boolean isActive_, boolean printOnConsole_)
    {
        _description = description_;
        _key = key_;
        _isChangeable = isChangeable_;
        _isActive = isActive_;
        _showConsole = printOnConsole_;

        _myLogger = Logger.getLogger(_key);
        
        afterCreate();
    }
    
    /**
     * Deletes <logFileLoc>/<key>.log, the file createNews points this key at; logFileLoc comes
     * from PROPS, so after configure() it depends on the loaded file defining it.
     */
    public final void deletePrevious()
    {
        String logFileLoc = PROPS.getProperty("logFileLoc");
        String logFile = logFileLoc + "/" + _key + ".log";
        
        new File(logFile).delete();
    }
    
    public TLogger createNew(final boolean globalAppend_)
    {
        return null;
    }
    
    /**
     * Adds an appender named after the key, writing <logFileLoc>/<key>.log at DEBUG and above with
     * additivity off, then rebuilds log4j. The banner is written before additivity changes, so it
     * never reaches the root appender. With globalAppend_ true, additivity is switched on and
     * log4j is rebuilt a second time, so later entries also reach the root logger's appenders.
     */
    public TLogger createNews(final boolean globalAppend_)
    {
        _created = true;
        _globalAppend = false;
        
        if (_dailyFile)
        {
            PROPS.put("log4j.appender." + _key, _appenderType);
            PROPS.put("log4j.appender." + _key + ".DatePattern", _datePattern);
        } else
        {
            PROPS.put("log4j.appender." + _key + ".MaxFileSize", "2MB");
            PROPS.put("log4j.appender." + _key + ".MaxBackupIndex", "2");
        }
        PROPS.put("log4j.appender." + _key + ".File", "${logFileLoc}/" + _key + ".log");
        PROPS.put("log4j.appender." + _key + ".Append", "true");
        PROPS.put("log4j.appender." + _key + ".layout", "org.apache.log4j.PatternLayout");
        PROPS.put("log4j.appender." + _key + ".layout.ConversionPattern", _conversionPattern);
        PROPS.put("log4j.category." + _key, "DEBUG, " + _key);
        PROPS.put("log4j.additivity." + _key, "false");
        reconfigure(_useOutRedirector, _useFileOutputStream);
        
        internalLog_NoKey(getInitHeader("FILE CREATED: " + _key, '*'), false, SYSTEMOUT);

        if (globalAppend_)
        {
            _globalAppend = globalAppend_;
            PROPS.put("log4j.additivity." + _key, "" + globalAppend_);
            reconfigure(_useOutRedirector, _useFileOutputStream);
        }

        return this;
    }
    
    private void afterCreate()
    {
        register(this);
    }

    public void setConsolePrint(boolean consolePrint_)
    {
        _showConsole = consolePrint_;
    }

    public String getDescription()
    {
        return _description;
    }

    public String getKey()
    {
        return _key;
    }

    public boolean isChangeable()
    {
        return _isChangeable;
    }

    public boolean isActive()
    {
        return _isActive;
    }

    public void setActive(boolean isActive_)
    {
        _isActive = isActive_;
    }

    public final void info(String info_)
    {
        internalLog("{INFO} " + info_, _showConsole, SYSTEMOUT);
    }

    /**
     * Requires defaultConfiguration to have created Global.
     */
    public static void Log(String text_)
    {
        _global.log(text_);
    }

    public final void log(final String message)
    {
        internalLog(message, _showConsole, SYSTEMOUT);
    }

    public void log(final String message_, final boolean showConsole_)
    {
        internalLog(message_, showConsole_, SYSTEMOUT);
    }

    /**
     * Uses the caller's key as prefix instead of this logger's own key, while still writing to
     * this logger's file.
     */
    public void log(final String key_, final String message_, final boolean showConsole_)
    {
        internalLog_NoKey(key_ + " - " + message_, showConsole_, SYSTEMOUT);
    }

    /**
     * Differs from log only in the {ERROR} tag and in echoing, when enabled, to the error stream.
     */
    public final void err(String message)
    {
        internalLog("{ERROR} " + message, _showConsole, SYSTEMERR);
    }

    /**
     * Always echoes regardless of _showConsole, but still writes nothing while inactive or while
     * output is disabled.
     */
    public final void force(final String message)
    {
        internalLog(message, true, SYSTEMOUT);
    }

    /**
     * Also copies the message to Global without console echo; called on Global itself, the message
     * is logged twice.
     */
    public final void logGlobal(String message_)
    {
        internalLog(message_, _showConsole, SYSTEMOUT);
        if (_global != null)
        {
            _global.internalLog(message_, false, SYSTEMOUT);
        }
    }

    /**
     * The Global copy drops key_ and is prefixed with Global's own key instead.
     */
    public final void logGlobal(String key_, String message_)
    {
        log(key_, message_);
        
        if (_global != null)
        {
            _global.internalLog(message_, false, SYSTEMOUT);
        }
    }

    /**
     * For example, key Global and message "start" give "Global - start".
     */
    final void internalLog(String message_, final boolean showConsole_, final PrintStream out_)
    {
        internalLog_NoKey(_key + " - " + message_, showConsole_, out_);
    }
    
    public final void log(String key_, String message_)
    {
        internalLog_NoKey(key_ + " - " + message_, _showConsole, SYSTEMOUT);
    }

    /**
     * Every write ends here: both flags gate the log4j call and the echo together, and the log4j
     * entry is written at INFO whether or not it is echoed.
     */
    private void internalLog_NoKey(String message_, final boolean showConsole_, final PrintStream out_)
    {
        if (_isActive && OUTPUT_PRINT_ENABLED)
        {
            _myLogger.info(message_);
            if (showConsole_)
            {
                out_.println(message_);
            }
        }
    }
    
    /**
     * Wraps ex_ as the cause of a new exception carrying message_, so the logged trace is the
     * wrapper's, with ex_ as its cause.
     */
    public static void logException(String message_, Exception ex_)
    {
        logException(new Exception(message_, ex_));
    }
    
    /**
     * Without a handler only the message is logged, with no stack trace.
     */
    public static void logException(Exception ex_)
    {
        if (EXCEPTION_HANDLER != null)
        {
            EXCEPTION_HANDLER.logException(Thread.currentThread(), ex_);
        } else
        {
            _global.internalLog("Exception while EXCEPTION HANDLER IS NULL: " + ex_.getMessage(), true, SYSTEMOUT);
        }
    }
    
    public static void setToDoQuiet(boolean silent_)
    {
        _toDoQuiet = silent_;
    }

    public static void toDo(String key_, String messageToDo_)
    {
        if (!_toDo.isCreated() && _toDo.isActive())
        {
            _toDo.createNews(false);
        }
        
        if (_toDoQuiet)
        {
            toDoQuiet(key_, messageToDo_);
        } else
        {
            _toDo.internalLog_NoKey(key_ + " - " + messageToDo_, true, SYSTEMOUT);
        }
    }

    public static void toDoQuiet(String key_, String messageToDo_)
    {
        _toDo.internalLog_NoKey(key_ + " [QUIET] - " + messageToDo_, false, SYSTEMOUT);
    }
    
    /**
     * Replaces System.out or System.err: collects print(String) pieces into one line stamped with
     * the time of its first piece, and on println() echoes it to the wrapped stream prefixed with
     * "OutRedirector --->" and, when file output is on, appends it to <name>.txt. The buffer is
     * guarded by the stream's own lock.
     */
    private static class OutRedirector extends PrintStream
    {
        private String _bufferStr = "";
        private final PrintStream _target;
        private final String _targetName;
        private FileOutputStream _file;
        private final boolean _useFOS;
        /**
         * Stays false if opening the file fails, so the open is retried on the next line.
         */
        private boolean _fileCreated;

        @Override
        public String toString()
        {
            return _targetName;
        }
        
        public OutRedirector(PrintStream out, String fileName_, boolean useFileOutputStream_)
        {
            super(out);
            _target = out;
            _targetName = fileName_;
            _useFOS = useFileOutputStream_;
            _fileCreated = false;
        }

        @Override
        public void print(Object obj)
        {
            super.print(obj);
        }
                
        /**
         * print and println run under one lock, so another thread's text cannot land between this
         * line's text and its flush.
         */
        @Override
        public void println(String x_)
        {
            synchronized (this)
            {
                print(x_);
                println();
            }
        }
        
        @Override
        public synchronized void print(String s_)
        {
            // For example, print("a"), print("b"), println() emit one line "<instant>: ab".
            if (_bufferStr.equals(""))
            {
                _bufferStr = Instant.now()+": ";
            }
            _bufferStr = _bufferStr.concat(String.valueOf(s_));
        }

        @Override
        public void println(Object x)
        {
            String text = String.valueOf(x);
            synchronized (this)
            {
                print(text);
                println();
            }
        }
  
        @Override
        public synchronized void println()
        {
            // Lines mentioning EventQueue are echoed to the wrapped stream even when
            // OUTPUT_PRINT_ENABLED is false.
            if (_bufferStr.contains("EventQueue"))
            {
                _target.println("OutRedirector --->"+_bufferStr);
            }
            if (TLogger.OUTPUT_PRINT_ENABLED)
            {
                _target.println("OutRedirector --->"+_bufferStr);
                if (_file != null)
                {
                    executeWrite();
                } else if (_useFOS && !_fileCreated)
                {
                    // The file is opened in append mode on the first flushed line, and only when
                    // file output was requested.
                    try
                    {
                        _file = new FileOutputStream(_targetName + ".txt", true);
                        _fileCreated = true;
                        executeWrite();
                    } catch (FileNotFoundException ex)
                    {
                        java.util.logging.Logger.getLogger(TLogger.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
            
            // Reset even when output is disabled, so lines printed then are dropped rather than
            // held.
            _bufferStr = "";
        }
        
        /**
         * Writes with the platform default charset and a bare \n; on an IOException the error goes
         * to java.util.logging and the line is lost.
         */
        private void executeWrite()
        {
            try
            {
                _file.write(_bufferStr.getBytes());
                _file.write("\n".getBytes());
            } catch (IOException ex)
            {
                java.util.logging.Logger.getLogger(TLogger.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    /**
     * Lets TUncaughtExceptionHandler create the Exceptions file on first use.
     */
    boolean isCreated()
    {
        return _created;
    }
    
    /**
     * Formats only ex_'s own frames with CRLF endings, e.g. "java.io.IOException: x\r\n\tat
     * A.b(A.java:3)\r\n"; causes and suppressed exceptions are not included.
     */
    public static String parse(Throwable ex_)
    {
        String result = ex_.toString() + "\r\n";
        StackTraceElement[] trace = ex_.getStackTrace();
        for (StackTraceElement traceElement : trace)
        {
            result += "\tat " + traceElement + "\r\n";
        }
        return result;
    }
    /**
     * Each instance has its own set, but only the Global logger's set is read, by the
     * java.util.logging bridge.
     */
    final private Set<String> _ignoreClass = new HashSet<>();
    public void setIgnoredClass(Class classToIgnore)
    {
        setIgnoredClassName(classToIgnore.getName());
    }
    public void setIgnoredClassName(String className_)
    {
        _ignoreClass.add(className_);
    }
    public boolean isIgnoredClassName(String classToIgnore)
    {
        return _ignoreClass.contains(classToIgnore);
    }
}
