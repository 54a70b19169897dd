/*
 * Empty abstract class marked deprecated, with no members or behaviour.
 */
package app.agconnect.core;

@Deprecated
public abstract class LegacyConfig {}
