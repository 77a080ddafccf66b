/*
 * Holds remote-access settings: password flags and passwords for normal and by-code connections,
 * reconnect permission, and lookups for per-user password, proxy and panel position.
 */
package com.fenteno.rda.core.data.interfaces

import com.fenteno.desktop.context.models.ProxyInfo

interface IRdaPreferenceRepository {
    var connectionRDAWithPassword: Boolean
    var connectionRDAByCodeWithPassword: Boolean

    var allowReconnectRDA: Boolean

    var RDAConnectionPassword: String
    var RDAByCodeConnectionPassword: String

    fun saveRdaPasswordsFromCli()

    fun getUserRdaPassword(userID: String): String

    fun getConnectionProxyParams(): ProxyInfo?

    fun getInitialRemotePanelPosition(): Pair<Double, Double>

}
