package com.gallarix.core.components.fileprovider;

import androidx.core.content.FileProvider;

/**
 * Adds no behaviour to FileProvider. Only the class name differs.
 */
public class SDKFileProvider extends FileProvider {
}
