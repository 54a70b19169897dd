/*
 * Bundles a risk string resource, categories, an optional certificate string resource and optional
 * extras.
 */
package app.torbetix

import androidx.annotation.StringRes
import com.obvoza.torbetix.model.Category

data class TorbeTixDetails (
    @StringRes val riskText: Int,
    val categories: List<Category>,
    @StringRes val sslCertificate: Int?,
    val extras: Map<Int, String?>?
)
