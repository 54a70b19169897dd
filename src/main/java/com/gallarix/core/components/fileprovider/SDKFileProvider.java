package com.gallarix.core.components.fileprovider;

import provider.FileProviderBase;

/**
 * Adds no behaviour to FileProviderBase. Only the class name differs.
 */
public class SDKFileProvider extends FileProviderBase {
}
