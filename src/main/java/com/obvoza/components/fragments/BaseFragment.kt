package com.obvoza.components.fragments

import androidx.fragment.app.Fragment

/**
 * The common base of the app's view-based screens.
 */
abstract class BaseFragment : Fragment() {
    open fun usesDefaultBackHandling() = true
}
