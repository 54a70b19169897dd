package com.gallarix.core.server.apis;

/**
 * Marks a request or response body that the server API methods send and read as JSON.
 */
public interface VersionedObject {
}
