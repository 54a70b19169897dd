/*
 * Implements the login steps as cold flows that do their work only when collected. tenantCheck
 * emits a single tenant session result from the credential API on the IO dispatcher.
 * getInstallationId emits the stored installation id, first saving the Android ID when no id is
 * stored.
 */
package app.login

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.model.BaseDomainModel
import app.prefs.InstallationIdStore
import app.tenant.TenantCheckDomainModel
import app.user.UserRepository
import app.vpn.service.CredentialApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LoginInteractor : ILoginInteractor {

    //region --> Fields <--

    private val appContext: Context
    private val remoteRepository: CredentialApi
    private val deviceRepository: InstallationIdStore
    private val userRepository: UserRepository

    //endregion

    //region --> Constructors <--

    constructor(
        appContext: Context,
        remoteRepository: CredentialApi,
        deviceRepository: InstallationIdStore,
        userRepository: UserRepository
    ) {
        this.appContext = appContext
        this.remoteRepository = remoteRepository
        this.deviceRepository = deviceRepository
        this.userRepository = userRepository
    }

    //endregion

    //region --> Flow API methods <--
    override fun tenantCheck(tenantId: String): Flow<BaseDomainModel<TenantCheckDomainModel>> = flow {
        // Each collection makes a new call. An exception from tenantSessions ends the flow with
        // that error instead of emitting a value.
        emit(remoteRepository.tenantSessions(tenantId))
    }.flowOn(Dispatchers.IO)

    /**
     * There is no flowOn here, so the store read and the settings lookup run on the collector's
     * dispatcher.
     */
    override fun getInstallationId(): Flow<String> {
        return flow {
            val id = deviceRepository.getInstallationId().let { id ->
                if (id.orEmpty().isEmpty()) {
                    // A null or empty stored id makes this read ANDROID_ID and store the raw
                    // result, which may be null. The emitted value falls back to an empty string
                    // in that case.
                    readAndroidId().also { deviceRepository.setInstallationId(it) }.orEmpty()
                } else {
                    id.orEmpty()
                }
            }
            emit(id)
        }
    }

    /**
     * Lint flags reading hardware identifiers, so that warning is suppressed here. The returned
     * value can be null.
     */
    @SuppressLint("HardwareIds")
    private fun readAndroidId(): String? {
        return Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
    }

// endregion
}
