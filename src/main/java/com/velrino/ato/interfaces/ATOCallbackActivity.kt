package com.velrino.ato.interfaces

import androidx.fragment.app.Fragment

import com.velrino.ato.ATOError

/**
 * This callback notify the client if login process was successful or not.
 */
interface ATOCallbackActivity {

    /**
     * Notify the client about success login process and pass the new fragment to the client in order to be able to show this fragment.
     */
    fun onSuccess(fragment: Fragment)
    /**
     * Notify the client about failure login process.
     */
    fun onFailure(error: ATOError, fragment: Fragment)
}
