/*
 * Declares remote desktop settings: reconnect and password flags, stored passwords, proxy
 * parameters and the remote panel's initial position.
 */
package com.fenteno.rda.data.repositories

import com.fenteno.desktop.base.data.proxy.ProxyInfo

interface IRdaPreferenceRepository {

    var allowReconnectRDA: Boolean
    /**
     * This is read-only and nullable, so callers must handle the case where no proxy parameters
     * exist.
     */
    val connectionProxyParams: ProxyInfo?
    var connectionRDAByCodeWithPassword: Boolean
    var connectionRDAWithPassword: Boolean
    val initialRemotePanelPosition: Pair<Double, Double>
    var RDAByCodeConnectionPassword: String
    var RDAConnectionPassword: String

    fun getUserRdaPassword(userID: String): String
    fun saveRdaPasswordsFromCli()
}
