/*
 * FileProvider subclass with no added behaviour, giving the app its own provider class.
 */
package com.obvoza.components.fileprovider;

import androidx.core.content.FileProvider;

public class SBMFileProvider extends FileProvider {
}
