/*
 * Drives on-device APK analysis with the native jdetect library. initialize holds lock while it
 * loads the library, deletes a leftover aapt file and pushes each required rule file from a
 * RuleSource to the native side. analyzeApk triggers that on first use, then opens an Analyzer per
 * APK and closes it in finally. The process-name helpers detect an isolated process whose name
 * carries the :odd suffix. loaded and initialized are volatile, so callers can check them without
 * the lock.
 */
package com.velrino.odd;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class OnDeviceDetection {
  public static String getProcessSuffix() {
    String processName = getProcessName();
    if (processName == null) {
      return null;
    }

    int firstColonIndex = processName.indexOf(':');
    if (firstColonIndex == -1) {
      return null;
    }

    // The suffix runs from the first colon to the next colon or the end, keeping the leading
    // colon: both app:odd:1 and app:odd give :odd.
    int secondColonIndex = processName.indexOf(':', firstColonIndex + 1);
    return processName.substring(
        firstColonIndex, secondColonIndex == -1 ? processName.length() : secondColonIndex);
  }

  public static String cachedProcessName;

  public static String getProcessName() {
    // From API 28 the platform method is used directly; older versions reflect into
    // ActivityThread, cache a non-null name and return null if reflection fails.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return Application.getProcessName();
    }

    String cached = cachedProcessName;
    if (cached != null) {
      return cached;
    }

    try {
      Class<?> clazz = Class.forName("android.app.ActivityThread");
      Object activityThread =
          clazz.getMethod("currentActivityThread").invoke(null);
      return cachedProcessName =
          (String) clazz.getMethod("getProcessName").invoke(activityThread);
    } catch (Exception e) {
      return null;
    }
  }

  @SuppressLint("NewApi")
  public static boolean isIsolatedOddProcess() {
    if (!android.os.Process.isIsolated()) {
      // if the process is not isolated then it's definitely not an ODD process.
      return false;
    }

    String processSuffix = getProcessSuffix();
    return processSuffix != null && processSuffix.equals(":odd");
  }

  public final Context appContext;
  public final Logger logger;
  public volatile boolean loaded;
  public volatile boolean initialized;
  public final Object lock;

  public final DetectionCallback callback;

  /**
   * generateKeys expects this array to hold exactly two entries.
   */
  private native static String[] nativeMethod2(boolean flag, String input, String secret, String extraInput);

  private native static String nativeMethod();

  /**
   * Sends one rule file's bytes and key for the slot given by index; the native side writes a
   * version string into version.
   */
  private native static boolean updateYaraRules(
      int index, byte[] data, String key, StringBuilder version);
  private native static boolean updateYaraRulesDebug(
    int index, String rules, StringBuilder version);
  public OnDeviceDetection(
      Context context, Logger logger, DetectionCallback callback) {
    appContext = context.getApplicationContext();
    this.logger = logger;
    loaded = false;
    initialized = false;
    lock = new Object();
    this.callback = callback;
    NativeCallbacks.register(logger, callback);
  }

  public boolean analyzeApk(
      String apkPath,
      String indicatorsFilePath,
      Set<String> indicators,
      StringBuilder sb,
      RuleSource ruleSource) {
      this.logger.info(String.format("Start ODD Analyze apk for: %s ", apkPath));
    // initialized becomes true only on success, so a failed init is retried on the next call.
    if (!initialized) {
      if (!initialize(ruleSource)) {
        logger.error("Failed to analyze apk cause we failed to init the analyzer");
        callback.onInitFailed();
        return false;
      }
    }

    long start = System.currentTimeMillis();
    final Analyzer analyzer;
    try {
      // A new Analyzer per call gives each APK its own native handle; only an UnsatisfiedLinkError
      // from init is handled here.
      analyzer = new Analyzer(apkPath, indicatorsFilePath);
    } catch (UnsatisfiedLinkError e) {
      logger.errorWithCause("Failed in libjdetect::init", e);
      return false;
    }

    final boolean result;
    // close runs in finally, so the handle is released even if analyze throws.
    try {
      result = analyzer.analyze(indicators, sb);
    } finally {
      analyzer.close();
    }
    long milliseconds = (System.currentTimeMillis() - start);

    logger.debug(
        String.format("ODD Analyze result took %s milliseconds, indicators %s, output %s: ",
        milliseconds, indicators, sb));
    return result;
  }

  public String readNativeString() {
    // The native string is Base64 text; flag 0 is Base64.DEFAULT, and the decoded bytes become a
    // String in the default charset.
    return new String(Base64.decode(OnDeviceDetection.nativeMethod(), 0));
  }

  public Pair<String, String> generateKeys(final boolean flag, final String input, String yaraSecretBase64, final String extraInput) {
    final String[] keys = nativeMethod2(flag, input, yaraSecretBase64, extraInput);
    // A null array, or one whose length is not 2, throws; otherwise the two entries become the
    // pair in order.
    if (keys == null) {
      throw new RuntimeException("Failed to generate keys");
    } else if (keys.length != 2) {
      throw new RuntimeException("Failed to generate all keys, received=" + keys.length);
    } else {
      return Pair.create(keys[0], keys[1]);
    }
  }

  public final boolean initialize(RuleSource ruleSource) {
    logger.info("Initializing ODD");
    long startTime = System.nanoTime();

    // loadLibrary takes the same lock; Java monitors are reentrant, so the nested acquire does not
    // block.
    synchronized (lock) {
      try {
        loadLibrary();
        cleanupAaptFile();
        // A false result leaves initialized unset, so ensureInitialized or analyzeApk tries again
        // later.
        if (!initRules(ruleSource)) {
          logger.warn("Could not init on-device-detection");
          return false;
        }

        long totalInitTime = System.nanoTime() - startTime;
        logger.info("Initialization time: " + TimeUnit.NANOSECONDS.toSeconds(totalInitTime) + " seconds");
        initialized = true;
        return true;
      } catch (Exception | UnsatisfiedLinkError e) {
        logger.errorWithCause("Failed to init on-device-detection",  e);
        return false;
      }
    }
  }

  public boolean ensureInitialized(RuleSource ruleSource) {
    if (!initialized) {
      if (!initialize(ruleSource)) {
        logger.error("Failed to analyze apk cause we failed to init the analyzer");
        return false;
      }
    }

    return true;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public final boolean initRules(RuleSource ruleSource) {
    boolean result = true;

    for (RuleFile rule : RuleFile.values()) {
      if (rule.isRequired()) {
        // &= keeps loading the remaining required files after one fails; if only DEX fails, BASE
        // and MANIFEST still load but the result is false, and APK is never loaded.
        result &=
            loadRules(
                rule,
                ruleSource);
      }
    }

    return result;
  }

  public void loadLibrary() {
    // loaded is set only after System.loadLibrary succeeds, so after a failure the next call tries
    // again.
    if (loaded) {
      return;
    }

    synchronized (lock) {
      try {
        System.loadLibrary("jdetect");
        loaded = true;
      } catch (UnsatisfiedLinkError ex) {
        logger.errorWithCause("Failed to load native library libjdetect", ex);
        // Rethrown so callers see the failure; initialize and loadRules catch it.
        throw ex;
      }
    }
  }

  public final void cleanupAaptFile() {
    File dir = appContext.getDir("odd", Context.MODE_PRIVATE);
    File aaptFile = new File(dir.getAbsolutePath() + "/", "aapt");
    if (aaptFile.exists()) {
      boolean wasDeleted = aaptFile.delete();
      if (!wasDeleted) {
        logger.error("Failed to delete aapt file in path: " + aaptFile.getAbsolutePath());
      }
    }
  }

  public boolean loadRules(RuleFile ruleFile, RuleSource ruleSource  ) {
    try {
      // loadRules can be called on its own, so it loads the library itself; this does nothing once
      // it is loaded.
      loadLibrary();
    } catch (Exception | UnsatisfiedLinkError e) {
      logger.errorWithCause("Failed to load odd library", e);
      return false;
    }

    String keyHexString = ruleSource.getKey();
    if (TextUtils.isEmpty(keyHexString)) {
      logger.error(
          "No yara files encryption key from device configuration, "
              + "can't decrypt file: "
              + ruleFile.getFileName());
      return false;
    }

    byte[] rulesData;


    if (!ruleSource.exists(ruleFile.getFileName())) {
      logger.error("Couldn't find file " + ruleFile.getFileName());
      return false;
    }
    try {
      rulesData = ruleSource.readBytes(ruleFile.getFileName());
    } catch (IOException ex) {
      logger.errorWithCause("Failed to load file " + ruleFile.getFileName(), ex);
      return false;
    }

    // An empty file is rejected before it reaches the native side.
    if (rulesData.length == 0) {
      logger.error("Empty yara file provided: " + ruleFile.getFileName());
      return false;
    }
    try {
      final StringBuilder version = new StringBuilder();
      if (!updateYaraRules(
          ruleFile.getIndex(),
          rulesData,
          keyHexString,
          version)) {
        logger.error("libjdetect::updateYaraRules returned failure. version: " + version);
        // The callback gets the file and whatever version text the native side wrote, which may be
        // empty.
        callback.onRuleUpdateFailed(ruleFile, version.toString());

        return false;
      }
      // A version is stored only after a successful update, once for each rule file loaded.
      ruleSource.store(version.toString());
      logger.info("Version " + version + " of file " + ruleFile.getFileName() + " initialized");
    } catch (UnsatisfiedLinkError ex) {
      logger.errorWithCause("Failed in libjdetect::updateYaraRules", ex);
      return false;
    }
    return true;
  }


}
