package com.gallarix.common.scan;

/**
 * The settings the loaded detection libraries are handed (SecurityModule passes the app's
 * SettingsStore in this slot); nothing in the app calls it.
 */
public interface NetworkInfo {
}
