package app.theme2

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import app.di2.AppComponent2
import com.obvoza.components.ObvozaApplication

/**
 * Each accessor throws ClassCastException unless the application class is ObvozaApplication.
 */
fun AppCompatActivity.getComponentFromActivity(): AppComponent2 {
    return (application as ObvozaApplication).sbmComponent
}

fun Fragment.getComponentFromFragment(): AppComponent2 {
    // requireContext throws IllegalStateException when the fragment is not attached.
    return (requireContext().applicationContext as ObvozaApplication).sbmComponent
}

fun AndroidViewModel.getComponentFromViewModel(): AppComponent2 {
    return (getApplication<Application>() as ObvozaApplication).sbmComponent
}

/** The same component, for the view models that pass themselves. */
@JvmName("componentOfViewModel")
fun getComponentFromViewModel(viewModel: AndroidViewModel): AppComponent2 = viewModel.getComponentFromViewModel()
