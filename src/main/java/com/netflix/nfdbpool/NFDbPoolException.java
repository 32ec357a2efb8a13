package com.netflix.nfdbpool;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Simple exception class that represents an error in the setup of a 
 * database connection pool.
 */
public class NFDbPoolException extends Exception {

    private static final long serialVersionUID = 1L;

    /** 
     * Creates a new exception.
     * @param msg the description of the exceptional situation that caused this 
     *        exception to be thrown
     */
    public NFDbPoolException(String msg) {
        super(msg);
    }

    /** 
     * Creates a new exception, wrapping an existing exception.
     * @param t base throwable object 
     */
    public NFDbPoolException(Throwable t) {
        super(t);
    }
    
    /** 
     * Creates a new exception, wrapping an existing exception or throwable.
     * @param errMsg custom error message
     * @param t base throwable object 
     */
    public NFDbPoolException(String errMsg, Throwable t) {
        // The message is prefixed with the cause's class name, so a SQLException cause with "x"
        // gives "java.sql.SQLException: x". A null t throws NullPointerException.
        super(t.getClass().getName() + ": " + errMsg, t);
    }
  
    @Override
    public void printStackTrace(PrintStream ps) {
        // The standard trace is printed first. Every cause in the chain then follows, each headed
        // "Nested exception: ", until getCause() returns null.
        super.printStackTrace(ps);
        Throwable t = super.getCause();
        while (t != null) {
            ps.println("Nested exception: ");
            t.printStackTrace(ps);
            t = t.getCause();
        }
    }
    
    @Override
    public void printStackTrace(PrintWriter pw) {
        super.printStackTrace(pw);
        Throwable t = super.getCause();
        while (t != null) {
            pw.println("Nested exception: ");
            t.printStackTrace(pw);
            t = t.getCause();
        }
    }

    @Override
    public void printStackTrace() {
    	// This is the same walk, written to System.err.
    	super.printStackTrace();
        Throwable t = super.getCause();
        while (t != null) {
            System.err.println("Nested exception: ");
            t.printStackTrace();
            t = t.getCause();
        }
    }
}
