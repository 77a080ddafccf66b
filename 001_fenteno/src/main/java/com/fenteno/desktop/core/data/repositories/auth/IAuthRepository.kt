/*
 * Declares the authentication contract: route lookup, password and OIDC login, storage of the
 * token and credentials, setup of the local database, logs and API clients, and logout and account
 * transfer. Network steps are suspending functions, while setup and storage calls are plain
 * functions.
 */
package com.fenteno.desktop.core.data.repositories.auth

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.LoginEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.core.data.datamodels.authcredentials.AuthDataModel
import com.fenteno.desktop.core.data.datamodels.authcredentials.AuthTypesModel

import java.net.Proxy

import okhttp3.Authenticator

interface IAuthRepository {
    val authCredentials: AuthDataModel
    val currentRememberMe: Boolean
    val savedRoute: Pair<String, String>
    val anonymousServer: String

    fun writeAuthToken(token: String)

    fun writeAuthCredentials(userId: String, login: String, token: String, rememberMe: Boolean)

    /**
     * Takes two URLs, which matches the two-String Pair shape of savedRoute and getRoute.
     */
    fun saveRoute(restApiUrl: String, noipApiUrl: String)
    fun initLocalDatabase(userID: String)
    fun checkExistingProfileDataBase(userId: String): Boolean
    fun initLogs(currentUser: CurrentUserEntity)

    fun initRestApiClient(restApiUrl: String)
    fun destroyRestApiClient()

    fun initFileApiClient(fsApiUrl: String)

    fun updateSessionReceivingTime(millis: Long)

    suspend fun getRoute(login: String): Pair<String, String>

    suspend fun login(login: String, passwordHash: String): Triple<String, String, String>

    suspend fun getAuthTypes(): AuthTypesModel

    /**
     * Blocking rather than suspending. The proxy may be null, and unlike the other login calls the
     * result is nullable.
     */
    fun getCodeOIDCBySpnego(url: String, redirectUrl: String, host: String, proxy: Proxy?, authenticator: Authenticator): String?

    suspend fun sendCodeOIDC(code: String, redirectString: String, clientId: String): LoginEntity

    suspend fun getAgentShort(id: String): AgentShortEntity

    suspend fun logout()

    fun transferAccount(currentAgentId: String, newAgentId: String, newLoginNumber: String)

    suspend fun loadData()

    fun deleteLocalFiles()

    /**
     * The two flags choose proxy use and whether data is loaded too. restartCallback takes and
     * returns nothing.
     */
    suspend fun startCheckForAccountTransfer(useProxy: Boolean, withLoadData: Boolean, restartCallback: () -> Unit)
}
