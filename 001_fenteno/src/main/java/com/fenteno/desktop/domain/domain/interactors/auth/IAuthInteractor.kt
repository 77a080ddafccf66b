/*
 * Declares the authentication contract without implementing it. It has several suspending ways to
 * sign in: login and password, an early start, an OpenID code, OpenID SPNEGO, and resuming an old
 * session. Five of these calls take a restart callback, and the SPNEGO call also reports a Boolean
 * result. Plain members set up and tear down API clients, start logging, check for a stored
 * profile database and expose read-only session and user state.
 */
package com.fenteno.desktop.domain.domain.interactors.auth

import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.core.data.datamodels.authcredentials.AuthTypesModel

interface IAuthInteractor {


    suspend fun handleColdAuthorization(
        login: String,
        password: String,
        rememberMe: Boolean,
        restartCallback: () -> Unit,
    )

    suspend fun handleEarlyAuthorization()

    suspend fun handleAuthTypes(): AuthTypesModel

    suspend fun handleOpenIdAuthorization(
        code: String,
        redirectString: String,
        clientId: String,
        apiUrl: String,
        restartCallback: () -> Unit,
    )

    suspend fun handleOpenIdSpnegoAuthorization(
        url: String,
        host: String,
        redirectString: String,
        clientId: String,
        apiUrl: String,
        restartCallback: () -> Unit,
    ): Boolean

    suspend fun handleOldSession(restartCallback: () -> Unit)

    suspend fun handleKillSession(restartCallback: () -> Unit)

    val noIPServerURL: String
    fun checkExistingProfileDataBase(): Boolean
    fun initApiClientsFromDatabase()
    fun destroyApiClients()

    fun initLogs()

    fun updateSessionReceivingTime(millis: Long)
    suspend fun loadUserData()
    fun isUserLoggedIn(): Boolean
    val sessionId: String
    val connectionProxyParams: ProxyInfo?
    val currentUserId: String
    val currentRememberMe: Boolean
}
