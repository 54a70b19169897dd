package util

import android.content.Context
import android.widget.Toast

/** Shows a short toast with a given message. */
object ToastUtils {
    fun showShortToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
