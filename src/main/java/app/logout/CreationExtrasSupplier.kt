/*
 * Supplies CreationExtras for building a ViewModel: the provider's extras if it gives any, else
 * the owner's defaults, else CreationExtras.Empty.
 */
package app.logout

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasSupplier(private val extrasProvider: (() -> CreationExtras?)?, private val ownerLazy: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The lazy owner is only forced when the provider is absent or returns null.
        return extrasProvider?.invoke() ?: ownerLazy.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }
}
