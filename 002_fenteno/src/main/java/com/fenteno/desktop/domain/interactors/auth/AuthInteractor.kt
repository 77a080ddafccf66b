/*
 * Runs sign-in and session restore for the desktop client by calling the auth, current-user,
 * endpoint and preference repositories in a set order. Password login and OpenID login (with a
 * code passed in, or a code obtained through SPNEGO) follow the same steps: resolve the REST
 * address, start the REST client, store the credentials, open the local database for the agent,
 * then fetch session data. If the fetched session belongs to a different agent than the stored
 * current user, the account is transferred and the app restarts. Otherwise the session is saved
 * and data is loaded. Each repository call depends on state an earlier call set up, such as the
 * client address or the database for the agent, so the order within each flow matters.
 */
package com.fenteno.desktop.domain.interactors.auth

import com.fenteno.desktop.base.data.proxy.ProxyInfo
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.datamodels.authcredentials.AuthTypesModel
import com.fenteno.desktop.data.enums.EndpointType
import com.fenteno.desktop.data.enums.ProxyConnectionState
import com.fenteno.desktop.data.repositories.auth.IAuthRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.data.services.api.exceptions.AuthException
import com.fenteno.desktop.data.services.api.responses.v1.AuthSessionResponse
import com.fenteno.desktop.utils.md5
import java.net.URI

class AuthInteractor(
    private val localPreferenceRepository: ILocalPreferenceRepository,
    private val authRepository: IAuthRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val endpointRepository: IEndpointRepository
) : IAuthInteractor {
    override suspend fun handleColdAuthorization(
        login: String,
        password: String,
        rememberMe: Boolean,
        restartCallback: () -> Unit
    ) {
        // Local files are deleted before any validation, so a login that is rejected as empty
        // still clears them.
        authRepository.deleteLocalFiles()

        val trimmedLogin = login.trim()
        // Only the login is trimmed, so "  " fails with EMPTY_LOGIN, while a password made only of
        // spaces passes and is hashed.
        if (trimmedLogin.isEmpty()) {
            throw AuthException(AuthException.Type.EMPTY_LOGIN)
        }
        if (password.isEmpty()) {
            throw AuthException(AuthException.Type.EMPTY_PASSWORD)
        }
        // handleFullAuthProcess and the repository login call receive this md5 hash, never the
        // plain password.
        val hashPassword = password.md5()
        handleFullAuthProcess(
            trimmedLogin,
            hashPassword,
            rememberMe,
            restartCallback
        )
    }

    /**
     * Rebuilds the clients from stored state without any login call: the database is opened for
     * the saved userId and the REST client for the saved route; the second element of the route
     * pair is ignored.
     */
    override suspend fun handleEarlyAuthorization() {
        val userID = authRepository.getAuthCredentials().userId
        val (restApiAddress, _) = authRepository.getSavedRoute()
        authRepository.initLocalDatabase(userID)
        authRepository.initRestApiClient(restApiAddress)
    }

    override suspend fun handleAuthTypes(): AuthTypesModel {
        return authRepository.getAuthTypes()
    }

    override suspend fun handleOpenIdAuthorization(
        code: String,
        redirectString: String,
        clientId: String,
        apiUrl: String,
        restartCallback: () -> Unit
    ) {
        val routeUrl = getRoute(apiUrl)
        // The route is saved with an empty second value before the code exchange, so that
        // getSavedRoute and initApiClientsFromDatabase later return this address.
        authRepository.saveRoute(routeUrl, "")

        authRepository.initRestApiClient(routeUrl)
        val sendCodeResult =
            authRepository.sendCodeOIDC(code, redirectString, clientId)

        authRepository.initLocalDatabase(sendCodeResult.agentID)
        // The login is unknown until getAgentShort returns, so credentials are first written with
        // an empty login and rememberMe false, then overwritten below with the real login and
        // true.
        authRepository.writeAuthCredentials(sendCodeResult.agentID, "", sendCodeResult.token, false)

        val getAgentShort = authRepository.getAgentShort(sendCodeResult.agentID)
        authRepository.writeAuthToken(sendCodeResult.token)
        authRepository.writeAuthCredentials(
            sendCodeResult.agentID,
            getAgentShort.login,
            sendCodeResult.token,
            true
        )

        // Session data is requested with the login returned by the server, not with anything the
        // user typed.
        val sessionData: AuthSessionResponse = getSessionData(getAgentShort.login)
        if (checkForAccountTransfer(sessionData, restartCallback)) {
            return
        }
        authRepository.saveSessionData(sessionData)
        authRepository.loadData()
    }

    override suspend fun handleOpenIdSpnegoAuthorization(
        url: String,
        host: String,
        redirectString: String,
        clientId: String,
        apiUrl: String,
        restartCallback: () -> Unit
    ): Boolean {
        // Proxy settings come from the global preferences; the first and second parts of the
        // resulting pair go to the SPNEGO code request.
        val proxyParams = localPreferenceRepository.getGlobalApplicationPreferences().let {
            localPreferenceRepository.getProxyParams(
                it.connectionProxyConnectionType,
                it.connectionProxyHost,
                it.connectionProxyPort,
                it.connectionProxyLogin,
                it.connectionProxyPass
            )
        }
        val actionCodeResult = authRepository.getCodeOIDCBySpnego(
            url,
            redirectString,
            host,
            proxyParams.first,
            proxyParams.second
        )
        // A null code returns false before any route, credentials or database state is written.
        return if (actionCodeResult != null) {
            handleOpenIdAuthorization(
                actionCodeResult,
                redirectString,
                clientId,
                apiUrl,
                restartCallback
            )
            true
        } else {
            false
        }
    }

    // private функции
    private fun getRoute(url: String): String {
        val standardUrl = URI(url)
        var intermediateRoute = standardUrl.scheme + "://" + standardUrl.host
        intermediateRoute += if (standardUrl.port == -1) {
            "/"
        } else {
            ":${standardUrl.port}/"
        }
        return intermediateRoute
    }

    private suspend fun handleFullAuthProcess(
        login: String,
        password: String,
        rememberMe: Boolean,
        restartApp: () -> Unit
    ) {
        // Check custom proxy setting
        localPreferenceRepository.setupProxyConnection()

        //Getting rest server
        val (restApiAddress, _) = authRepository.getRoute(login)

        //Init api with new address & auth
        authRepository.initRestApiClient(restApiAddress)
        // The login returned by the server is stored, but getSessionData below receives the login
        // that was passed in.
        val (agentId, agentLogin, token) = authRepository.login(login, password)
        authRepository.writeAuthCredentials(agentId, agentLogin, token, rememberMe)

        //Login success
        authRepository.initLocalDatabase(agentId)
        val sessionData: AuthSessionResponse = getSessionData(login)
        if (checkForAccountTransfer(sessionData, restartApp)) {
            return
        }
        authRepository.saveSessionData(sessionData)
        authRepository.loadData()
    }

    /**
     * Returns true only when a transfer ran and the restart action was invoked, and callers then
     * skip saveSessionData and loadData. An AuthException from getCurrentUserID means there is no
     * current user, so the result is false. Other exceptions propagate. For example, old id A and
     * new id B lead to transferAccount(A, B, login), then the session is saved, then the restart
     * runs.
     */
    private suspend fun checkForAccountTransfer(sessionData: AuthSessionResponse, restartAppAction: () -> Unit): Boolean {
        val oldAgentID: String = try {
            currentUserRepository.getCurrentUserID()
        } catch (e: AuthException) {
            // Нет текущего пользователя — переносить нечего
            return false
        }
        val newAgentID = sessionData.user.agent.id
        if (oldAgentID == newAgentID) {
            return false
        }
        LogUtils.info(
            "AuthInteractor",
            "Different agent ID detected. Old=$oldAgentID, New=$newAgentID. Go transfer account and restart!"
        )
        authRepository.transferAccount(oldAgentID, newAgentID, sessionData.user.agent.login)
        // The session is saved before the restart action, so it is stored even though callers
        // return early.
        authRepository.saveSessionData(sessionData)
        restartAppAction.invoke()
        return true
    }

    override fun getCurrentRememberMe(): Boolean {
        return authRepository.getCurrentRememberMe()
    }

    private suspend fun getSessionData(login: String): AuthSessionResponse {
        val globalPreferences = localPreferenceRepository.getGlobalApplicationPreferences()
        val result: ProxyConnectionState = localPreferenceRepository.checkProxyClientConnection(
            globalPreferences.connectionProxyConnectionType,
            globalPreferences.connectionProxyHost,
            globalPreferences.connectionProxyPort,
            globalPreferences.connectionProxyLogin,
            globalPreferences.connectionProxyPass,
            login
        )
        // Only PROXY_SUCCESS passes true; every other proxy state passes false.
        return authRepository.getSessionData(result == ProxyConnectionState.PROXY_SUCCESS)
    }

    /**
     * Uses the stored login and does not call login, setupProxyConnection or loadData, unlike
     * handleFullAuthProcess.
     */
    override suspend fun handleOldSession(restartCallback: () -> Unit) {
        val login = authRepository.getAuthCredentials().login
        //Getting rest server
        val (restApiAddress, _) = authRepository.getRoute(login)

        //Init api with new address & auth
        authRepository.initRestApiClient(restApiAddress)
        val sessionData = getSessionData(login)
        if (checkForAccountTransfer(sessionData, restartCallback)) {
            return
        }
        authRepository.saveSessionData(sessionData)
    }

    override suspend fun handleKillSession(restartCallback: () -> Unit) {
        // Behaves exactly like handleOldSession.
        handleOldSession(restartCallback)
    }

    override fun getNoIPServerURL(): String {
        return authRepository.getAnonymousServer()
    }

    override fun checkExistingProfileDataBase(): Boolean {
        val oldAgent: String = authRepository.getAuthCredentials().userId
        return authRepository.checkExistingProfileDataBase(oldAgent)
    }

    override fun initLogs() {
        authRepository.initLogs(currentUserRepository.getCurrentUser())
    }

    override fun updateSessionReceivingTime(millis: Long) {
        authRepository.updateSessionReceivingTime(millis)
    }

    override fun initApiClientsFromDatabase() {
        val (routeRest, _) = authRepository.getSavedRoute()

        val routeFs = endpointRepository.getEndpoint(EndpointType.FS)
        // The proxy is set up before either client is created.
        localPreferenceRepository.setupProxyConnection()

        authRepository.initRestApiClient(routeRest)
        authRepository.initFileApiClient(
            routeFs.scheme + "://" +
                    routeFs.host +
                    routeFs.urlPath
        )
    }

    override fun destroyApiClients() {
        // Only the REST client is destroyed; the file client is left as it is.
        authRepository.destroyRestApiClient()
    }

    override fun isUserLoggedIn(): Boolean {
        val credentials = authRepository.getAuthCredentials()
        // Both values must be non-empty. During OpenID login, the first credential write has an
        // empty login, so this returns false until the second write.
        return credentials.login.isNotEmpty() && credentials.token.isNotEmpty()
    }

    override suspend fun loadUserData() {
        authRepository.loadData()
    }

    override fun getSessionId() = currentUserRepository.getSessionID()

    override fun getConnectionProxyParams(): ProxyInfo? {
        return localPreferenceRepository.getConnectionProxyParams()
    }

    /**
     * Throws AuthException when there is no current user; checkForAccountTransfer depends on that
     * exception.
     */
    override fun getCurrentUserId(): String = currentUserRepository.getCurrentUserID()

    /**
     * CURRENT_USER_DELETED gives true, other AuthException types are rethrown, and a successful
     * lookup gives false.
     */
    private fun checkIfDatabaseNeedsMigration(): Boolean {
        try {
            currentUserRepository.getCurrentUserID()
        } catch (e: AuthException) {
            // Текущий пользователь удалён из базы — значит надо делать миграцию
            when (e.type) {
                AuthException.Type.CURRENT_USER_DELETED -> return true
                else -> throw e

            }
        }
        return false
    }
}
