/*
 * Callback interface with one no-argument hook that signals a change in authentication state.
 */
package com.obvoza.vpn.sase

interface AuthStateListener {
    fun onAuthStateChanged()
}
