/*
 * Supplies rule bytes and the key by file name, and keeps the versions loaded.
 */
package com.velrino.odd;

import java.io.IOException;

public interface RuleSource{
    boolean exists(String fileName);
    byte[]  readBytes(String fileName) throws IOException;
    String  getKey();
    void store(String version);
}
