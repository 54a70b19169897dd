/*
 * Backs a VPN network list screen by turning the stored VPN profiles into a flat list of section
 * headers and network rows, published through stateFlow. loadNetworks is the single rebuild path.
 * It runs on every VPN state emission, on every networks-updated event, on each search change and
 * after switching networks. The search query lives in the state and is read back by the
 * classifying and mapping helpers, so it must be stored before a reload. The shared section's rows
 * are also kept in networks, so a header toggle can add or remove them without reloading.
 */
package app.networklist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.analysis.Logger
import app.vpn.VpnConnectionManager
import app.vpn.VpnController
import com.velrolio.sdk.publishers.ConnectionStateSource
import com.velrolio.sdk.publishers.EventSource
import app.vpn.service.ProfileRepository
import com.velrolio.sdk.states.VPNState
import com.velrolio.sdk.VpnProfile
import com.bravetro.android.ui.networks.data.repository.NetworksRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class NetworksViewModel(
    private val eventManager: EventSource,
    private val vpnConnection: VpnController,
    private val connectionStateManager: ConnectionStateSource,
    private val networksRepository: NetworksRepository,
    private val vpnProfilesRepository: ProfileRepository
) : ViewModel() {

    /**
     * Rows of the shared section from the latest load, assigned only when that section is
     * non-empty; toggleHeaderExpanded adds or removes exactly these items.
     */
    private var networks: List<NetworkListItem.Network> = emptyList()

    companion object

    private val _state = MutableStateFlow(NetworksUiState())
    val stateFlow: StateFlow<NetworksUiState> = _state.asStateFlow()

    init {
        // Reload the list on connection state changes and network updates
        observeConnectionStateChanges()
        observeExternalNetworkUpdates()
    }

    private fun observeConnectionStateChanges() {
        viewModelScope.launch {
            connectionStateManager.observeVpnState().collect {
                loadNetworks()
            }
        }
    }

    private fun observeExternalNetworkUpdates() {
        viewModelScope.launch(Dispatchers.IO) {
            eventManager.observeNetworksUpdatedEvents().collect {
                loadNetworks()
            }
        }
    }

    /**
     * Finds the header by equality in the current items and swaps in a copy with the flag flipped;
     * if it is not found, nothing changes. Expanding appends the shared rows at the end of the
     * list and collapsing removes every item equal to one of them, whichever header was toggled.
     */
    fun toggleHeaderExpanded(header: NetworkListItem.Header) {
        val state = _state.value
        val updatedHeader = header.copy(isExpanded = !header.isExpanded)

        val index = state.items.indexOf(header)

        if (index >= 0) {
            val list = state.items.toMutableList()
            list[index] = updatedHeader

            if (updatedHeader.isExpanded) {
                list.addAll(networks)
            } else {
                list.removeAll(networks)
            }

            _state.update { it.copy(items = list) }
        }
    }

    fun onSearchChanged(query: String) {
        viewModelScope.launch {
            // The query is written first because loadNetworks, classifyProfiles and toNetworkItems
            // all read it back from the state.
            _state.update { it.copy(query = query) }
            loadNetworks()
        }
    }

    fun onSelectProfileClicked(network: NetworkListItem.Network) {
        Logger.logWarning("NetworksViewModel", "onSelectProfileClicked network: ${network.name} (${network.id})")

        if (!VpnConnectionManager.isInternetOn()) {
            return
        }

        // The steps run in order on one coroutine: disconnect, delete the profile with the chosen
        // id, record that id as most recent, reconnect, then reload so the list reflects the new
        // recent entry.
        viewModelScope.launch(Dispatchers.IO) {
            vpnConnection.disconnect(disconnectRequestCaller = "NetworksViewModel - Network changed")
            vpnProfilesRepository.deleteProfile(network.id)
            networksRepository.addMostRecentProfile(network.id)
            vpnConnection.tryToConnect("NetworksViewModel - Network changed : ${network.name}")
            loadNetworks()
        }
    }

    /**
     * Publishes one of three outcomes: NOT_AVAILABLE when there are no profiles at all,
     * EMPTY_SEARCH when a non-blank query matches nothing, and otherwise HAS_RESULTS with sections
     * in the order quick access, private, shared. A blank query with no matching profiles still
     * gives HAS_RESULTS with an empty list.
     */
    private suspend fun loadNetworks() = withContext(Dispatchers.IO) {
        var shouldClearSearch = false

        if (vpnProfilesRepository.allProfiles().isEmpty()) {
            _state.update {
                it.copy(
                    status = NetworksLoadState.NOT_AVAILABLE,
                    items = emptyList()
                )
            }
        } else {
            val sharedList = ArrayList<VpnProfile>()
            val privateList = ArrayList<VpnProfile>()
            val quickAccessList = ArrayList<VpnProfile>()

            vpnProfilesRepository.classifyProfiles(sharedList, privateList, quickAccessList)

            val query = _state.value.query
            val hasNoResults = sharedList.isEmpty() && privateList.isEmpty() && quickAccessList.isEmpty()

            // Whitespace-only queries count as no query here, though classifyProfiles still
            // filters names by the untrimmed text.
            if (query.trim().isNotEmpty() && hasNoResults) {
                shouldClearSearch = true
            } else {
                _state.update { oldState ->
                    val result = mutableListOf<NetworkListItem>().apply {
                        if (quickAccessList.isNotEmpty()) {
                            add(NetworkListItem.Header(SectionType.QUICK_ACCESS))
                            addAll(quickAccessList.toNetworkItems(networkType = SectionType.QUICK_ACCESS))
                        }

                        if (privateList.isNotEmpty()) {
                            add(NetworkListItem.Header(SectionType.PRIVATE_NETWORK))
                            addAll(privateList.toNetworkItems(networkType = SectionType.PRIVATE_NETWORK))
                        }

                        if (sharedList.isNotEmpty()) {
                            add(NetworkListItem.Header(SectionType.SHARED_NETWORK))
                            // Shared rows are sorted by name, while the other sections keep the
                            // order that classifyProfiles produced.
                            networks = sharedList
                                .toNetworkItems(networkType = SectionType.SHARED_NETWORK)
                                .sortedBy { it.name }
                            addAll(networks)
                        }
                    }

                    oldState.copy(
                        status = NetworksLoadState.HAS_RESULTS,
                        items = result
                    )
                }
            }
        }

        if (shouldClearSearch) {
            _state.update {
                it.copy(
                    status = NetworksLoadState.EMPTY_SEARCH,
                    items = emptyList(),
                )
            }
        }
    }

    // Splits the profiles matching the search query into quick access (recently used), public and private ones
    private fun ProfileRepository.classifyProfiles(
        publicVpns: MutableList<VpnProfile>,
        privateVpns: MutableList<VpnProfile>,
        quickAccessVpns: MutableList<VpnProfile>
    ) {
        val query = _state.value.query
        val recentProfiles = networksRepository.getMostRecentProfiles()

        allProfiles()
            .filter { it.isPublic || it.isPrivate }
            .filter { it.name.contains(query, ignoreCase = true) }
            .forEach { profile ->
                when {
                    // A recently used profile goes to quick access whether it is public or
                    // private, so each profile appears in only one section; profiles that are not
                    // public fall through to private.
                    recentProfiles.any { it.id == profile.mId } -> quickAccessVpns.add(profile)
                    profile.isPublic -> publicVpns.add(profile)
                    else -> privateVpns.add(profile)
                }
            }

        // Most recently used first
        quickAccessVpns.sortByDescending { profile ->
            recentProfiles.firstOrNull { it.id == profile.mId }?.accessTimestamp ?: -1L
        }
    }

    private fun List<VpnProfile>.toNetworkItems(networkType: SectionType): List<NetworkListItem.Network> =
        mapIndexed { index, profile ->
            val query = _state.value.query

            // The highlight bounds mark the first case-insensitive match: query "lon" in "East
            // London" gives start 5 and end 8, while no query or no match gives -1 for both.
            val startSelection = if (query.isBlank()) {
                -1
            } else {
                profile.name.indexOf(query, ignoreCase = true)
            }

            val endSelection = if (startSelection != -1) query.length + startSelection else -1

            val id = profile.mId
            val flagUrl = profile.mFlagImageUrl
            val isSplitTunnel = profile.isSplitTunnel
            val isCustomDns = profile.isCustomDns
            val isDnsFiltering = profile.isDnsFiltering
            // Only the first quick access row, the most recently used profile, can show as
            // connected: it must be the active profile and the latest replayed VPN state must be
            // Connected, and an empty replay cache means not connected.
            val isConnected = if (networkType == SectionType.QUICK_ACCESS && index == 0) {
                val status = connectionStateManager.observeVpnState().replayCache.firstOrNull()
                val connectedId = vpnProfilesRepository.activeProfile()?.mId
                profile.mId == connectedId && status == VPNState.Connected
            } else {
                false
            }

            NetworkListItem.Network(
                id = id,
                type = networkType,
                name = profile.name,
                imageUrl = flagUrl,
                isSplitTunnel = isSplitTunnel,
                isCustomDns = isCustomDns,
                isDnsFiltering = isDnsFiltering,
                isConnected = isConnected,
                searchNameHighlightStart = startSelection,
                searchNameHighlightEnd = endSelection,
            )
        }
}
