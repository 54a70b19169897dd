/*
 * Read access to response headers: the values for one name, or all headers as a map.
 */
package com.gallarix.common.net;

import java.util.List;
import java.util.Map;

public interface HttpHeaders {
    List<String> getValues(String name);
    Map<String, List<String>> asMap();
}
