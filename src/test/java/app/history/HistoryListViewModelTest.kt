package app.history

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HistoryListViewModelTest {
    @Test
    fun aHistoryListLeftBeforeItLoadedIsClearedQuietly() {
        val store = ViewModelStore()
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(RuntimeEnvironment.getApplication())
        ViewModelProvider(store, factory)[HistoryListViewModel::class.java]
        store.clear()
    }
}
