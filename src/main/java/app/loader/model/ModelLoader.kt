/*
 * Converts a model of type T into a V using Coil request Options.
 */
package app.loader.model

import coil3.request.Options

interface ModelLoader<T, V> {
    fun map(data: T, options: Options): V
}
