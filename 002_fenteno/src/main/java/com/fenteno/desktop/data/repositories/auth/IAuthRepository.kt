/*
 * Declares the sign-in and session contract: resolving routes for a login, storing credentials and
 * routes, authenticating by password hash or OIDC code, setting up the per-user database, logs and
 * API clients, and turning server message responses into local message records. Suspending members
 * must be called from a coroutine, while the rest are plain blocking calls.
 */
package com.fenteno.desktop.data.repositories.auth

import com.fenteno.db.data.ConferenceMessageData
import com.fenteno.db.data.P2pMessageData
import com.fenteno.db.data.SupportLineMessageData
import com.fenteno.desktop.data.datamodels.authcredentials.AuthDataModel
import com.fenteno.desktop.data.datamodels.authcredentials.AuthTypesModel
import com.fenteno.desktop.data.services.api.responses.v1.AgentShortResponse
import com.fenteno.desktop.data.services.api.responses.v1.AuthSessionResponse
import com.fenteno.desktop.data.services.api.responses.v1.LoginResponse
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import java.net.Proxy
import okhttp3.Authenticator

interface IAuthRepository {
    fun getAnonymousServer(): String

    /**
     * Returns a pair of strings, or null when no route is produced.
     */
    suspend fun getRoute(login: String): Pair<String, String>?

    fun saveRoute(restApiUrl: String, legacyApiUrl: String)
    /**
     * Both halves are nullable, so a saved route may be absent or partial.
     */
    fun getSavedRoute(): Pair<String?, String?>
    fun getAuthCredentials(): AuthDataModel
    fun writeAuthCredentials(userId: String, login: String, token: String, rememberMe: Boolean)

    fun writeAuthToken(token: String)
    fun getCurrentRememberMe(): Boolean
    fun initLocalDatabase(userID: String)
    fun checkExistingProfileDataBase(userId: String): Boolean
    fun initRestApiClient(restApiUrl: String)
    fun initFileApiClient(fsApiUrl: String)
    fun destroyRestApiClient()
    fun updateSessionReceivingTime(millis: Long)

    fun initLogs(currentUser: CurrentUserEntity)

    /**
     * Takes a password hash rather than plain text and yields three strings, or null.
     */
    suspend fun login(
        login: String,
        passwordHash: String
    ): Triple<String, String, String>?

    suspend fun getAuthTypes(): AuthTypesModel?
    suspend fun sendCodeOIDC(
        code: String,
        redirectString: String,
        clientId: String
    ): LoginResponse?

    fun getCodeOIDCBySpnego(
        url: String,
        redirectUrl: String,
        host: String,
        proxy: Proxy?,
        authenticator: Authenticator
    ): String?

    suspend fun getAgentShort(id: String): AgentShortResponse?
    suspend fun logout()
    suspend fun getSessionData(useProxy:Boolean): AuthSessionResponse
    suspend fun saveSessionData(authResponse: AuthSessionResponse)
    fun transferAccount(currentAgentId: String, newAgentId: String, newLoginNumber: String)
    suspend fun loadData()
    fun deleteLocalFiles()
    /**
     * The three builders convert a MessageResponseV2 into a P2P, support-line or conference
     * record, keyed by agent ID, by user plus support line ID, or by conference ID.
     */
    fun createP2pMessageData(agentId: String, message: MessageResponseV2): P2pMessageData

    fun createSupportLineMessageData(
        userId: String,
        supportLineId: String,
        message: MessageResponseV2
    ): SupportLineMessageData

    fun createConferenceMessageData(conferenceId: String, message: MessageResponseV2): ConferenceMessageData
}
