/*
 * Reply type for app approval; it declares no fields, so no reply data is kept.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.VersionedObject;

public final class ApproveAppResponse
        implements VersionedObject {
}
