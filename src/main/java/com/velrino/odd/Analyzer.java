/*
 * Wraps one native analysis session: the constructor gets a handle from init, analyze runs the
 * indicator set against it, and close frees it once.
 */
package com.velrino.odd;

import java.util.Set;

class Analyzer {

  public final long handle;
  public volatile boolean destroyed;

  public Analyzer(String apkPath, String indicatorsFilePath) {
    handle = init(apkPath, indicatorsFilePath);
    destroyed = false;
  }

  /**
   * Synchronized with the destroyed flag so repeated calls free the handle at most once; the flag
   * is set in finally even if destroy throws.
   */
  public synchronized void close() {
    if (destroyed) {
      return;
    }
    try {
      destroy(handle);
    } finally {
      destroyed = true;
    }
  }

  public boolean analyze(Set<String> indicators, StringBuilder detectionReason) {
    return run(handle, indicators, detectionReason);
  }

  private native long init(String apkPath, String indicatorsFilePath);

  private native boolean run(
      long initResult, Set<String> indicators, StringBuilder detectionReason);

  private native void destroy(long initResult);
}
