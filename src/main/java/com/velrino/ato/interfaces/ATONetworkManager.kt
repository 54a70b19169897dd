package com.velrino.ato.interfaces

import android.webkit.WebView

import com.velrino.ato.network.ATOResponseError

import java.util.HashMap

/**
 * Interface to be used by the client in order to inject network manager.
 */
interface ATONetworkManager {

    /**
     * Execute http request and returns strings as result.
     */
    fun execute(url:String = "", method:Int = 2, headers:HashMap<String, String> = HashMap(), onSuccess: (String) -> Unit = {}, onFailure: (ATOResponseError) -> Unit = {}, body: String? = null, params: HashMap<String, String> = HashMap())
    /**
     * Separate from execute: this loads the url into the given WebView instead of returning
     * response text through callbacks.
     */
    fun loadIdp(view: WebView, url: String)
}
