/*
 * Casts the supplier's result to ViewModelStoreOwner, throwing if it is null or not an owner.
 */
package app.logout

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerSupplier(private val supplier: () -> Any?) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return supplier() as ViewModelStoreOwner
    }
}
