package app.auth

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.res.StringIds
import app.session.AuthSessionStore
import app.ui.state.ViewState
import app.user.UserRepository
import com.velrolio.sdk.utils.serverUrl.Environments
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * ViewModel responsible for handling authentication results from the redirect.
 */
class AuthViewModel(
    app: Application,
    private val authRepository: AuthSessionStore,
    private val userRepository: UserRepository,
) : AndroidViewModel(app) {

    /** A SharedFlow holding the latest authentication result. */
    val authResults: SharedFlow<ViewState>
        get() = mutableAuthResults.asSharedFlow()

    /** Internal mutable shared flow with a replay buffer of 1 (keeps last value). */
    private val mutableAuthResults = MutableSharedFlow<ViewState>(
        replay = 1,
        extraBufferCapacity = 0
    )

    /**
     * Applies environment-configuration values.
     *
     * - Stores the domain base URL; a custom environment is mapped to the US production domain.
     * - Stores the workspace (tenant) and sets it as the current session token.
     * - Updates [authRepository] with the provided ID token.
     * - Emits [ViewState.Idle] after applying values.
     *
     * @param domain Domain host parameter.
     * @param tenantId Workspace/tenant identifier.
     * @param idToken ID token.
     */
    fun handleEnvConfig(domain: String?, tenantId: String?, idToken: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            domain?.let {
                val baseDomainUrl =
                    if (Environments.fromDomain(it) == Environments.CUSTOM
                    ) {
                        Environments.US_PRODUCTION.baseDomainUrl
                    } else {
                        it
                    }
                userRepository.domainUrl = baseDomainUrl
            }
            tenantId?.let {
                userRepository.setWorkspace(it)
                userRepository.sessionToken = it
            }
            idToken?.let { authRepository.setSessionToken(it) }
            mutableAuthResults.emit(ViewState.Idle)
        }
    }

    /**
     * Parses an authentication redirect URI and forwards the extracted values
     * to [handleEnvConfig].
     *
     * Expected query parameters:
     * - `tenant_id`: workspace/tenant identifier
     * - `id_token`: ID token
     *
     * The host is used as the domain parameter.
     *
     * @param uri The full redirect [Uri] received from the authentication flow.
     */
    fun handleRedirectUri(uri: Uri) {
        val uriParts = Uri.parse(uri.toString().replace(getApplication<Application>().getString(StringIds.auth_scheme), "https").replace("#", "?"))
        val tenantId = uriParts.getQueryParameter("tenant_id")
        val idToken = uriParts.getQueryParameter("id_token")
        handleEnvConfig(uri.host, tenantId, idToken)
    }
}
