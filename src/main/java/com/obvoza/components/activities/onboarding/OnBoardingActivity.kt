package com.obvoza.components.activities.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import app.onboarding2.OnBoardingScreen
import app.theme.AppTheme
import com.obvoza.components.activities.BaseActivity
import com.obvoza.components.activities.MainActivity

/**
 * Walks the user through the pending onboarding steps. Started for a result (from the main screen)
 * it only answers RESULT_OK; started by the launcher or registration it opens the main screen.
 */
class OnBoardingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                OnBoardingScreen(::onOnBoardingComplete)
            }
        }
    }

    private fun onOnBoardingComplete() {
        setResult(RESULT_OK)
        if (callingActivity == null) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }
}
