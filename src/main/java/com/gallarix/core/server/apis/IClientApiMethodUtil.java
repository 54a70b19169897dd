package com.gallarix.core.server.apis;

import java.io.File;
import java.util.List;

/**
 * Sends a JSON request to the server method named by its class name and hands back the reply.
 */
public interface IClientApiMethodUtil {
    String invokeRequest(String jsonRequest, String serverApiClass) throws Exception;

    void invokeMultipartRequest(List<File> files, String jsonRequest, String serverApiClass) throws Exception;
}
