/*
 * Inflates the onboarding binding and shows its root view; the lateinit binding is only set in
 * onCreate, so reading it any earlier throws.
 */
package com.bravetro.android.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ui.binding.OnBoardingBinding

class SaseOnBoardingActivity : AppCompatActivity() {
    lateinit var binding: OnBoardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = OnBoardingBinding.inflate(layoutInflater)
        val view = binding.rootView
        setContentView(view)
    }

    companion object
}
