/*
 * Names three device root states: one normal and two rooted variants.
 */
package app.detection.collect;

public enum RootStatus {
    Normal,
    RootedCommunity,
    RootedNonCommunity,
}
