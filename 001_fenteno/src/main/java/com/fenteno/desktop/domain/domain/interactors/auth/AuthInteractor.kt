package com.fenteno.desktop.domain.domain.interactors.auth

import com.fenteno.desktop.app.enums.EndpointType
import com.fenteno.desktop.commonutils.md5
import com.fenteno.desktop.context.models.ProxyInfo
import com.fenteno.desktop.core.data.datamodels.authcredentials.AuthTypesModel
import com.fenteno.desktop.core.data.enums.ProxyConnectionState
import com.fenteno.desktop.core.data.repositories.auth.IAuthRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.services.api.exceptions.AuthException

import java.net.URI

import javax.inject.Inject

/**
 * Drives the login flows by calling the repositories in a fixed order. Each flow points the REST
 * client at a route, stores credentials, opens the local database for the user and, except for the
 * early path, starts the account-transfer check with a flag for whether the proxy check succeeded.
 */
class AuthInteractor @Inject constructor(
    private val localPreferenceRepository: ILocalPreferenceRepository,
    private val authRepository: IAuthRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val endpointRepository: IEndpointRepository,
) : IAuthInteractor {
    
    override suspend fun handleColdAuthorization(
        login: String,
        password: String,
        rememberMe: Boolean,
        restartCallback: () -> Unit
    ) {
        // Local files are deleted before the input is checked, so a call rejected for an empty
        // login or password has still cleared them.
        authRepository.deleteLocalFiles()
        val correctLogin = login.trim()
        if (correctLogin.isEmpty()) {
            throw AuthException(AuthException.Type.EMPTY_LOGIN)
        }
        // The password is not trimmed, so a password made only of spaces passes this check and is
        // hashed as it is.
        if (password.isEmpty()) {
            throw AuthException(AuthException.Type.EMPTY_PASSWORD)
        }
        // Only the MD5 digest of the password is passed on, together with the trimmed login.
        handleFullAuthProcess(correctLogin, password.md5(), rememberMe, restartCallback)
    }
    
    /**
     * Uses only the stored credentials and saved route, with no login request: the local database
     * is opened for the stored user id and the REST client is pointed at the stored REST URL.
     */
    override suspend fun handleEarlyAuthorization() {
        val authCredentials = authRepository.authCredentials
        val (restUrl, _) = authRepository.savedRoute
        authRepository.initLocalDatabase(authCredentials.userId)
        authRepository.initRestApiClient(restUrl)
    }
    
    override suspend fun handleAuthTypes(): AuthTypesModel {
        return authRepository.getAuthTypes()
    }
    
    override suspend fun handleOpenIdAuthorization(
        code: String,
        redirectString: String,
        clientId: String,
        apiUrl: String,
        restartCallback: () -> Unit,
    ) {
        val urlRoute = getRoute(apiUrl)
        
        // The route is saved with an empty second value, and the client is set up before the code
        // exchange because that exchange goes through it.
        authRepository.saveRoute(urlRoute, "")
        authRepository.initRestApiClient(urlRoute)
        
        val oidcModel = authRepository.sendCodeOIDC(code, redirectString, clientId)
        
        authRepository.initLocalDatabase(oidcModel.agentID)
        // This first write stores the agent id and token with an empty login and rememberMe set to
        // false. The login is only known once getAgentShort returns.
        authRepository.writeAuthCredentials(oidcModel.agentID, "", oidcModel.token, false)
        
        val agent = authRepository.getAgentShort(oidcModel.agentID)
        
        authRepository.writeAuthToken(oidcModel.token)
        // The credentials are written again with the agent's login, and rememberMe is always true
        // for OpenID logins.
        authRepository.writeAuthCredentials(oidcModel.agentID, agent.login, oidcModel.token, true)
        
        val globalPrefState = getProxyState(agent.login)
        authRepository.startCheckForAccountTransfer(
            globalPrefState == ProxyConnectionState.PROXY_SUCCESS,
            true,
            restartCallback
        )
    }
    
    override suspend fun handleOpenIdSpnegoAuthorization(
        url: String,
        host: String,
        redirectString: String,
        clientId: String,
        apiUrl: String,
        restartCallback: () -> Unit,
    ): Boolean {
        // The proxy settings saved in the global preferences are turned into a proxy and an
        // authenticator for the SPNEGO request.
        val globalPrefs = localPreferenceRepository.globalApplicationPreferences
        val (proxy, proxyAuthenticator) = localPreferenceRepository.getProxyParams(
            globalPrefs.connectionProxyConnectionType,
            globalPrefs.connectionProxyHost,
            globalPrefs.connectionProxyPort,
            globalPrefs.connectionProxyLogin,
            globalPrefs.connectionProxyPass,
        )
        val code = authRepository.getCodeOIDCBySpnego(
            url = url,
            redirectUrl = redirectString,
            host = host,
            proxy = proxy,
            authenticator = proxyAuthenticator,
        )
        // A null code ends the flow with false, and no route, credentials or database are touched.
        if (code == null) return false
        handleOpenIdAuthorization(
            code = code,
            redirectString = redirectString,
            clientId = clientId,
            apiUrl = apiUrl,
            restartCallback = restartCallback
        )
        return true
    }
    
    // Reduces the URL to its scheme, host and (if given) port.
    private fun getRoute(url: String): String {
        val uri = URI(url)
        val scheme = uri.scheme
        val host = uri.host
        val port = uri.port
        return if (port == -1) "$scheme://$host/" else "$scheme://$host:$port/"
    }
    
    private suspend fun handleFullAuthProcess(
        trimmedLogin: String,
        passwordMD5: String,
        rememberMe: Boolean,
        restartCallback: () -> Unit,
    ) {
        // The proxy is set up before the route lookup and client setup, which both come after it.
        localPreferenceRepository.setupProxyConnection()
        
        // The REST URL is looked up for this login, and only the first part of the returned route
        // is used.
        val (restUrl, _) = authRepository.getRoute(trimmedLogin)
        
        authRepository.initRestApiClient(restUrl)
        
        val (userId, login, token) = authRepository.login(trimmedLogin, passwordMD5)
        
        // Credentials are stored with the user's own rememberMe choice before the local database
        // is opened for the returned user id.
        authRepository.writeAuthCredentials(userId, login, token, rememberMe)
        
        authRepository.initLocalDatabase(userId)
        
        val globalPrefState = getProxyState(trimmedLogin)
        authRepository.startCheckForAccountTransfer(
            globalPrefState == ProxyConnectionState.PROXY_SUCCESS,
            true,
            restartCallback
        )
    }
    
    override val currentRememberMe: Boolean
        get() = authRepository.currentRememberMe
    
    /**
     * Checks the proxy connection with the saved connection settings and the given login. Callers
     * only treat PROXY_SUCCESS as success, and every other state becomes false.
     */
    private fun getProxyState(login: String): ProxyConnectionState {
        val globalPrefs = localPreferenceRepository.globalApplicationPreferences
        return localPreferenceRepository.checkProxyClientConnection(
            globalPrefs.connectionProxyConnectionType,
            globalPrefs.connectionProxyHost,
            globalPrefs.connectionProxyPort,
            globalPrefs.connectionProxyLogin,
            globalPrefs.connectionProxyPass,
            login
        )
    }
    
    /**
     * Resumes a stored session. The route is looked up again for the stored login, and false is
     * passed as the second flag, where both fresh-login flows pass true.
     */
    override suspend fun handleOldSession(
        restartCallback: () -> Unit
    ) {
        val login = authRepository.authCredentials.login
        val (restUrl, _) = authRepository.getRoute(login)
        authRepository.initRestApiClient(restUrl)
        
        val globalPrefState = getProxyState(login)
        authRepository.startCheckForAccountTransfer(
            globalPrefState == ProxyConnectionState.PROXY_SUCCESS,
            false,
            restartCallback
        )
    }
    
    override suspend fun handleKillSession(
        restartCallback: () -> Unit
    ) {
        // Killing a session runs exactly the same steps as resuming an old one.
        handleOldSession(restartCallback)
    }
    
    override val noIPServerURL: String
        get() = authRepository.anonymousServer
    
    override fun checkExistingProfileDataBase(): Boolean {
        // The database check uses the stored user id, not the current user.
        val userId = authRepository.authCredentials.userId
        return authRepository.checkExistingProfileDataBase(userId)
    }
    
    override fun initLogs() {
        val user = currentUserRepository.getCurrentUser()
        authRepository.initLogs(user)
    }
    
    override fun updateSessionReceivingTime(millis: Long) {
        authRepository.updateSessionReceivingTime(millis)
    }
    
    override fun initApiClientsFromDatabase() {
        // The REST URL comes from the saved route, while the file client's URL comes from the FS
        // endpoint.
        val (restUrl, _) = authRepository.savedRoute
        val fsEndpoint = endpointRepository.getEndpoint(EndpointType.FS)
        localPreferenceRepository.setupProxyConnection()
        authRepository.initRestApiClient(restUrl)
        authRepository.initFileApiClient(
            "${fsEndpoint.scheme}://${fsEndpoint.host}${fsEndpoint.urlPath}"
        )
    }
    
    override fun destroyApiClients() {
        authRepository.destroyRestApiClient()
    }
    
    override fun isUserLoggedIn(): Boolean {
        // The user counts as logged in only when both the stored login and the token are
        // non-empty, and the user id is ignored.
        val (_, login, token) = authRepository.authCredentials
        return login.isNotEmpty() && token.isNotEmpty()
    }
    
    override suspend fun loadUserData() {
        authRepository.loadData()
    }
    
    override val sessionId: String
        get() = currentUserRepository.sessionID
    
    override val connectionProxyParams: ProxyInfo?
        get() = localPreferenceRepository.getConnectionProxyParams()
    
    override val currentUserId: String
        get() = currentUserRepository.currentUserID
    
    @Suppress("unused")
    private fun checkIfDatabaseNeedsMigration(): Boolean {
        // Reading currentUserID is used only as a probe, and no exception means no migration.
        try {
            currentUserRepository.currentUserID
            return false
        } catch (e: AuthException) {
            // Only the CURRENT_USER_DELETED type returns true, and any other AuthException is
            // rethrown to the caller.
            if (e.type == AuthException.Type.CURRENT_USER_DELETED) {
                return true
            } else throw e
        }
    }
}
