package app.imagerequest

import app.imageloader.CachedImage
import app.imagesource.DataSource
import image.cache.HistorySection

/**
 * Result of a request that produced an image, with its data source and the memory and disk cache
 * keys, if any.
 */
data class SuccessResult(
    /**
     * The image that was loaded.
     */
    override val image: CachedImage,

    override val request: ImageRequest,

    /**
     * The [DataSource] that the image was loaded from.
     */
    val dataSource: DataSource,

    /**
     * The cache key that the request was cached in memory under.
     */
    val memoryCacheKey: HistorySection.PersistenceManager?,

    /**
     * The cache key that the request was cached on disk under.
     */
    val diskCacheKey: String?,

    val isSampled: Boolean,

    val isPlaceholderCached: Boolean,
) : ImageResult
