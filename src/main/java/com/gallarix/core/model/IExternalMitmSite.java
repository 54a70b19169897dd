package com.gallarix.core.model;

/**
 * An external site the MITM check may compare a network's answers with.
 */
public interface IExternalMitmSite {
}
