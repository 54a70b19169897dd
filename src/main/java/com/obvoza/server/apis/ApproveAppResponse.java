package com.obvoza.server.apis;

import app.api3.ServerApiRequest;

/**
 * Has no fields, so no response content is kept.
 */
public final class ApproveAppResponse
        implements ServerApiRequest {
}
