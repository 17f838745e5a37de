/*
 * Runs AppLauncher through JUnitCore from a main method. It prints each failure's stack trace and
 * exits with 0 on success or 1 otherwise, so the calling command sees the outcome.
 */
package com.ixvero.powercontrol;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The README's start command: mvn -q test-compile exec:exec@run-app [-DgraphicsMode=NATIVE] */
public class RunApp {
  public static void main(String[] args) {
    Result r = JUnitCore.runClasses(AppLauncher.class);
    for (Failure f : r.getFailures()) {
      System.out.println(f.getTrace());
    }
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
