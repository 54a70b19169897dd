package com.obvoza.components.fileprovider;

import fileprovider.FileProviderBase;

/**
 * All behaviour comes from FileProviderBase; this subclass only supplies a separate class name.
 */
public class SBMFileProvider extends FileProviderBase {
}
