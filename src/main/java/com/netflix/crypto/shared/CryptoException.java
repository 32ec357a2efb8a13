package com.netflix.crypto.shared;

import java.io.PrintStream;
import java.io.PrintWriter;

/** 
 *  Exception class for encryption issues
 *   
 */
public class CryptoException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * message constructor
   * 
   * @param msg Message
   */
  public CryptoException(String msg) {
    super(msg);
  }

  /**
   * throwable constructor
   * 
   * @param t Throwable
   */
  public CryptoException(Throwable t) {
    super(t);
  }

  /**
   * constructor
   * 
   * @param errMsg
   * @param t
   */
  public CryptoException(String errMsg, Throwable t) {
    // The cause must be non-null, since its class name heads the message, e.g.
    // "java.sql.SQLException: Could not encrypt data ".
    super(t.getClass().getName() + ": " + errMsg, t);
  }

  /**
   * prints stack trace for this exception and for the root cause.
   */
  public void printStackTrace(PrintStream ps) {
    // Prints this trace, then walks the cause chain and prints each cause with a "Nested
    // exception" header.
    super.printStackTrace(ps);
    Throwable t = super.getCause();

    while (t != null) {
      ps.println("Nested exception: ");
      t.printStackTrace(ps);
      t = t.getCause();
    }
  }

  /**
   * prints stack trace for this exception and for the root cause.
   */
  public void printStackTrace(PrintWriter pw) {
    super.printStackTrace(pw);
    Throwable t = super.getCause();

    while (t != null) {
      pw.println("Nested exception: ");
      t.printStackTrace(pw);
      t = t.getCause();
    }
  }

  /**
   * prints stack trace for this exception and for the root cause.
   */
  public void printStackTrace() {
    super.printStackTrace();
    Throwable t = super.getCause();

    while (t != null) {
      System.err.println("Nested exception: ");
      t.printStackTrace();
      t = t.getCause();
    }
  }
}
