/*
 * Fixed set of rule files, each with its native slot index for updateYaraRules, its file name in a
 * RuleSource, and whether initRules loads it.
 */
package com.velrino.odd;

public enum RuleFile {
  BASE(0, "base.yar", true),
  MANIFEST(1, "manifest.yar", true),
  DEX(2, "dex.yar", true),
  APK(3, "apk.yar", false);

  public final int index;
  public final String fileName;
  public final boolean required;

  RuleFile(int index, String fileName, boolean required) {
    this.index = index;
    this.fileName = fileName;
    this.required = required;
  }

  public static RuleFile[] getAll() {
    return new RuleFile[] {BASE, MANIFEST, DEX, APK};
  }

  public String getFileName() {
    return fileName;
  }

  public int getIndex() {
    return index;
  }

  public boolean isRequired() {
    return required;
  }
}
