/*
 * Logging sink that takes a priority and any number of message strings.
 */
package com.velrino.ato.interfaces

interface ATOLogger {

    fun log(priority: Int, vararg msg: String)
}
