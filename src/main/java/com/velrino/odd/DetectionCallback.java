/*
 * Receives results from the native detection layer: run types, rule update failures, init failures
 * and exceptions.
 */
package com.velrino.odd;

import com.velrino.odd.NativeCallbacks.DetectionException;
import com.velrino.odd.NativeCallbacks.RunType;

public interface DetectionCallback {

  void onRunType(RunType runType, String description);

  void onRuleUpdateFailed(RuleFile ruleFile, String version);

  void onInitFailed();

  void onException(DetectionException e);
}
