/*
 * Asks Spring's TransactionSynchronizationManager, through reflection, whether the current thread
 * runs in a transaction, and works whether or not Spring is on the classpath. getCls loads that
 * class with the thread's context class loader. shouldContinue turns the outcome into a cached
 * flag, which both public methods check before calling the manager's static methods. The loader,
 * class and flag all live in ThreadLocals, so each thread does its own lookup once. Errors are
 * logged as warnings and yield false or the starting status.
 */
package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.lang.reflect.InvocationTargetException;

public class TransactionDetectionUtil {
    private static final ILog LOGGER = LogManager
            .getLogger(TransactionDetectionUtil.class);

    private static final String TSM_CLASS_NAME = "org.springframework.transaction.support.TransactionSynchronizationManager";
    private static final String TSM_METHOD_NAME = "isActualTransactionActive";

    /**
     * Per-thread cache: null until first checked, then whether the manager class loaded.
     */
    private final static ThreadLocal<Boolean> isSpringAvailable = new ThreadLocal<Boolean>();
    private final static ThreadLocal<ClassLoader> clsLoader = new ThreadLocal<ClassLoader>();
    private final static ThreadLocal<Class> cls = new ThreadLocal<Class>();

    public static boolean inSpringManagedTransaction() {
        try {
            if (shouldContinue()) {
                return isActualTransactionActive();
            } else {
                return Boolean.FALSE;
            }
        } catch (Exception e) {
            // its ok
            LOGGER.warn("TDUtils: inSpringManagedTransaction: ", e);
            return false;
        }
    }

    /**
     * Builds a short label. Without verbose it is "[+] " or "[-] " for active or not; with verbose
     * it is the transaction name in brackets, or "[no transaction] ". When Spring is absent or a
     * reflective call fails, the label keeps its starting value.
     */
    public static String getTransactionStatus(boolean verbose) {
        String status = verbose ? "[spring unavailable] " : "[x ]";
        try {
            if (shouldContinue()) {
                boolean isActive = isActualTransactionActive();

                // verbose means transaction name shows up
                if (!verbose) {
                    status = isActive ? "[+] " : "[-] ";
                } else {
                    final Class tsmClass = getCls();

                    final String transactionName = (String) tsmClass.getMethod(
                            "getCurrentTransactionName").invoke(null);

                    status = isActive ? "[" + transactionName + "] "
                            : "[no transaction] ";
                }
            }
        } catch (Exception e) {
            // its ok
            LOGGER.warn("TDUtils: getTransactionStatus: ", e);
        }
        return status;
    }

    private static boolean isActualTransactionActive()
            throws ClassNotFoundException, IllegalAccessException,
            InvocationTargetException, NoSuchMethodException {
        Boolean isActive = Boolean.FALSE;
        final Class tsmClass = getCls();

        if (tsmClass != null) {
            isActive = (Boolean) tsmClass.getMethod(TSM_METHOD_NAME).invoke(
                    null);
            // A null from the reflective call counts as no transaction.
            if (isActive == null) {
                isActive = Boolean.FALSE;
            }
        }
        return isActive;
    }

    private static final boolean shouldContinue() {
        Boolean b = isSpringAvailable.get();
        // Once the flag is FALSE for a thread, the class is not looked up again on that thread.
        if (b == null) {
            Class cls = getCls();
            if (cls == null) {
                b = Boolean.FALSE;
            } else {
                b = Boolean.TRUE;
            }
            isSpringAvailable.set(b);
        }

        return b.booleanValue();
    }

    private static final ClassLoader getClsLoader() {
        ClassLoader contextClassLoader = clsLoader.get();

        if (contextClassLoader == null) {
            contextClassLoader = Thread.currentThread()
                    .getContextClassLoader();
            clsLoader.set(contextClassLoader);
        }
        return contextClassLoader;
    }

    private static final Class getCls() {
        final ClassLoader contextClassLoader = getClsLoader();
        Class tsmClass = null;

        if (contextClassLoader != null) {
            tsmClass = cls.get();
            // A failed load is not cached here, but shouldContinue caches the resulting FALSE.
            if (tsmClass == null) {
                try {
                    tsmClass = contextClassLoader.loadClass(TSM_CLASS_NAME);
                    cls.set(tsmClass);
                } catch (ClassNotFoundException e) {
                    // its ok - most cases we just dont have this on the
                    // classpath
                }
            }
        }
        return tsmClass;
    }

}
