/*
 * Tests a proxy configuration entered on the general settings page and returns the
 * ProxyConnectionState reported by preferenceInteractor.
 */
package com.fenteno.desktop.settings.childs.generalpage.fragment

import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.core.data.enums.ProxyConnectionState

internal class ProxyConnectionCheck(
    private val fragment: GeneralSettingsFragment,
    private val proxyType: PrefsProxyConnectionType,
    private val host: String,
    private val port: Int,
    private val login: String,
    private val password: String
) {
    fun execute(): ProxyConnectionState {
        // The current user's agent login is passed as a separate argument, apart from the proxy
        // login and password given to the constructor.
        val appLogin = fragment.currentUserRepository.getCurrentUser().agentEntity.login
        return fragment.preferenceInteractor.checkProxyConnection(proxyType, host, port, login, password, appLogin)
    }
}
