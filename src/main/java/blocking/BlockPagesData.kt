/*
 * Gson model mapping eight JSON keys to optional page bodies held as base64 strings, one field per
 * page kind.
 */
package blocking

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a page whose key is absent from the JSON stays null instead of
 * stopping the parse.
 */
data class BlockPagesData(
        @SerializedName("onp_general_page")
        val base64GeneralPage: String? = null,
        @SerializedName("onp_bad_ssl_page")
        val base64BadSSLPage: String? = null,
        @SerializedName("onp_download_page")
        val base64DownloadPage: String? = null,
        @SerializedName("onp_ZP_page")
        val base64ZeroPhishingPage: String? = null,
        @SerializedName("onp_te_block_page")
        val base64TEBlockPage: String? = null,
        @SerializedName("onp_te_fail_page")
        val base64TEFailPage: String? = null,
        @SerializedName("onp_te_progress_page")
        val base64TEProgressPage: String? = null,
        @SerializedName("onp_te_approved_page")
        val base64TEApprovedPage: String? = null
)
