/*
 * Declares the authorization contract: suspend handlers for the different login paths (login and
 * password, an early step, OpenID, OpenID with SPNEGO, reusing an old session or killing one),
 * plain calls that set up and tear down API clients, logs and the profile database, and read-only
 * properties that describe the logged-in session. Most login handlers also take a restartCallback.
 */
package com.fenteno.desktop.domain.interactors.auth

import com.fenteno.desktop.base.data.proxy.ProxyInfo
import com.fenteno.desktop.data.datamodels.authcredentials.AuthTypesModel

interface IAuthInteractor {
    suspend fun handleColdAuthorization(
        login: String,
        password: String,
        rememberMe: Boolean,
        restartCallback: () -> Unit
    )
    suspend fun handleEarlyAuthorization()
    suspend fun handleAuthTypes(): AuthTypesModel
    suspend fun handleOpenIdAuthorization(
        code: String,
        redirectString: String,
        clientId: String,
        apiUrl: String,
        restartCallback: () -> Unit
    )
    /**
     * Unlike the other login handlers, this one returns a Boolean instead of Unit.
     */
    suspend fun handleOpenIdSpnegoAuthorization(
        url: String,
        host: String,
        redirectString: String,
        clientId: String,
        apiUrl: String,
        restartCallback: () -> Unit
    ): Boolean
    suspend fun handleOldSession(restartCallback: () -> Unit)
    suspend fun handleKillSession(restartCallback: () -> Unit)

    fun getNoIPServerURL(): String
    fun checkExistingProfileDataBase(): Boolean
    fun initApiClientsFromDatabase()
    fun destroyApiClients()
    fun initLogs()
    fun updateSessionReceivingTime(millis: Long)

    suspend fun loadUserData()

    val isUserLoggedIn: Boolean
    val sessionId: String
    fun getConnectionProxyParams(): ProxyInfo?
    val currentUserId: String
    val currentRememberMe: Boolean
}
