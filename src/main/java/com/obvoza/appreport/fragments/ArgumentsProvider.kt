/*
 * Supplies a fragment's arguments Bundle to lazy argument parsing, throwing IllegalStateException
 * when none are set.
 */
package com.obvoza.appreport.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class ArgumentsProvider(private val fragment: Fragment) : (() -> Bundle) {
    override fun invoke(): Bundle = fragment.run {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
}
