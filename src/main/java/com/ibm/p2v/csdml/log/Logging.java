/*
 * Static wrapper around one java.util.logging logger named "CSDML", set up by init, by init with a
 * file name, or by initConsole. Callers pass the four int levels defined here, and init and
 * getLevel map them to java.util.logging levels. The handler field outlives each init call, so the
 * file or console choice made by the later two methods survives their call into init(int).
 */
package com.ibm.p2v.csdml.log;

import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class Logging {
    
    public static final String COPYRIGHT = "(C)Copyright Acme Software 2005";
    
    /**
     * These run from least to most verbose. ALL also lets through the FINER entry and exit
     * records.
     */
    public static final int SEVERE = 0;
    public static final int WARNING = 1;
    public static final int INFO = 2;
    public static final int ALL = 3;
    
    public static final int DEFAULT_LEVEL = INFO;

    // file rotation info
    private static final int limit = 1024 * 1000; // 1 mb
    /**
     * Up to five rotated files are kept, each closed after about 1,024,000 bytes. The %g in the
     * default pattern becomes the generation number, 0 to 4.
     */
    private static final int count = 5;

    private static Logger logger = null;
    private static Handler handler = null;
    
    public static void init(int level) throws IOException {
        
        logger = Logger.getLogger("CSDML");

        // Any value other than the four constants falls back to INFO, as getLevel also does.
        switch (level) {
        case SEVERE:
            logger.setLevel(Level.SEVERE);
            break;
        case WARNING:
            logger.setLevel(Level.WARNING);
            break;
        case INFO:
            logger.setLevel(Level.INFO);
            break;
        case ALL:
            logger.setLevel(Level.ALL);
            break;
        default:

            logger.setLevel(Level.INFO);
        }
        
        // The default rotating file in the working directory is made only when no earlier call
        // chose a handler. init(int, String) and initConsole set one first, so this step is
        // skipped for them.
        if (handler == null) {
            handler = new FileHandler("./CSDML%g.log", limit, count);
        }
        
        
        handler.setFormatter(new SimpleFormatter());
        
        // Without this, records would also reach the parent handlers, such as the root console
        // handler.
        logger.setUseParentHandlers(false);
        // A handler that an earlier init attached is taken off, and closed when it is replaced.
        Handler[] oldHandlers = logger.getHandlers();
        for (int i = 0; i < oldHandlers.length; i++) {
            logger.removeHandler(oldHandlers[i]);
            if (oldHandlers[i] != handler) {
                oldHandlers[i].close();
            }
        }
        logger.addHandler(handler);
    }
    
    public static void init(int level, String fileName) throws IOException {

        handler = new FileHandler(fileName, limit, count);
        init(level);

    }
    public static void initConsole(int level) throws IOException {

        handler = new ConsoleHandler();
        init(level);

    }

    /**
     * Logger.entering records at FINER, so these calls and exit show up only when init was given
     * ALL.
     */
    public static void entry(Object caller, String method, Object[] params) {
        logger.entering(caller.getClass().getName(), method, params);
    }

    public static void entry(Object caller, String method, Object parm) {
        logger.entering(caller.getClass().getName(), method, parm);
    }

    public static void entry(Object caller, String method) {
        logger.entering(caller.getClass().getName(), method);
    }

    public static void exit(Object caller, String method, Object result) {
        logger.exiting(caller.getClass().getName(), method, result);
    }

    public static void exception(int level, Throwable t) {
        logger.log(getLevel(level), t.getMessage(), t);
    }

    public static void text(int level, Object caller, String method, String text) {
        logger.logp(getLevel(level), caller.getClass().getName(), method, text);
    }
    
    /**
     * Returns false until init has run. This lets callers guard the other methods, which use the
     * logger without checking it.
     */
    public static boolean isLoggable(int level) {

        if (logger != null) {
            return logger.isLoggable(getLevel(level));
        } else {
            return false;
        }
        
    }
    
 
    
    private static Level getLevel(int level) {
        Level newLevel = null;
        switch (level) {
        case SEVERE:
            newLevel = Level.SEVERE;
            break;
        case WARNING:
            newLevel = Level.WARNING;
            break;
        case INFO:
            newLevel = Level.INFO;
            break;
        case ALL:
            newLevel = Level.ALL;
            break;
        default:
            newLevel = Level.INFO;
        }
        return newLevel;
    }
}
