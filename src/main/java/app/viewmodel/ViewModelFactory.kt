package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(private val viewModels: Map<Class<out ViewModel>, Provider<ViewModel>>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var viewModelProvider = viewModels[modelClass]

        // try to find the class using isAssignableFrom in case a registered view model class is a sub class of modelClass
        if (viewModelProvider == null) {
            // First assignable entry wins, so with several subclasses registered the pick follows
            // map order.
            viewModelProvider = viewModels.entries.find { modelClass.isAssignableFrom(it.key) }?.value

            if (viewModelProvider == null) {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
        }

        // Cast holds when each provider builds its key class, a subtype of modelClass.
        @Suppress("UNCHECKED_CAST")
        return viewModelProvider.get() as T
    }
}
