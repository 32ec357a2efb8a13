/*
 * Checks TransactionDetectionUtil against the thread-bound state of Spring's
 * TransactionSynchronizationManager, and on a thread whose context class loader cannot load
 * Spring. Status strings are bracketed and end in a space, so they can be put in front of log
 * text.
 */
package netflix.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/** Whether a Spring-managed transaction is active. */
public class TransactionDetectionUtilTest {

    @Test
    public void springTransactionsAreReported() {
        assertFalse(TransactionDetectionUtil.inSpringManagedTransaction());
        assertEquals("[-] ", TransactionDetectionUtil.getTransactionStatus(false));
        TransactionSynchronizationManager.setActualTransactionActive(true);
        TransactionSynchronizationManager.setCurrentTransactionName("tx1");
        try {
            assertTrue(TransactionDetectionUtil.inSpringManagedTransaction());
            assertEquals("[tx1] ", TransactionDetectionUtil.getTransactionStatus(true));
        } finally {
            // clear resets the thread-bound flags and name, so later tests on this thread see no
            // transaction.
            TransactionSynchronizationManager.clear();
        }
    }

    @Test
    public void withoutSpringThereIsNoTransaction() throws Exception {
        // Results are handed out through this array because an assertion that fails inside another
        // thread would not fail the test.
        final Object[] seen = new Object[2];
        Thread thread = new Thread() {
            public void run() {
                seen[0] = TransactionDetectionUtil.inSpringManagedTransaction();
                seen[1] = TransactionDetectionUtil.getTransactionStatus(true);
            }
        };
        // A class loader with no parent cannot find Spring classes, so the util reports no
        // transaction and "[spring unavailable] ".
        thread.setContextClassLoader(new ClassLoader(null) {
        });
        thread.start();
        thread.join();
        assertEquals(false, seen[0]);
        assertEquals("[spring unavailable] ", seen[1]);
    }
}
