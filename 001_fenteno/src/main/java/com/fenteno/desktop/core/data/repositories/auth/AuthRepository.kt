package com.fenteno.desktop.core.data.repositories.auth

import com.fenteno.desktop.app.entities.LoginEntity
import com.fenteno.desktop.app.entities.agents.AgentShortEntity
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.datamodels.authcredentials.AuthDataModel
import com.fenteno.desktop.core.data.datamodels.authcredentials.AuthType
import com.fenteno.desktop.core.data.datamodels.authcredentials.AuthTypesModel
import com.fenteno.desktop.core.data.datamodels.authcredentials.Spnego
import com.fenteno.desktop.core.data.enums.AuthTypeEnum
import com.fenteno.desktop.core.data.factory.AgentEntityFactory
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory
import com.fenteno.desktop.core.data.factory.LinkedMessageInfoFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.desktop.core.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.desktop.core.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.desktop.core.data.repositories.pinned.IPinnedRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.api.exceptions.AuthException
import com.fenteno.desktop.data.services.api.responses.v1.AuthSessionResponse
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.logger.ILogService
import java.net.Proxy
import javax.inject.Inject
import okhttp3.Authenticator
import retrofit2.HttpException

/**
 * Implements IAuthRepository on top of the shared database and ConnectApiService. It covers the
 * steps before login (route, stored credentials, API clients) and the login calls themselves.
 */
class AuthRepository @Inject constructor(
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val agentRepository: IAgentRepository,
    private val p2pMessagesRepository: IP2PMessagesRepository,
    private val supportLineMessageRepository: ISupportLineMessageRepository,
    private val conferenceMessageRepository: IConferenceMessageRepository,
    private val pinnedRepository: IPinnedRepository,
    private val context: IApplicationContext,
    private val currentUserRepository: ICurrentUserRepository,
    private val fileRepository: IFileRepository,
    private val agentShortEntityFactory: AgentShortEntityFactory,
    private val agentEntityFactory: AgentEntityFactory,
    private val linkedMessageInfoFactory: LinkedMessageInfoFactory,
    private val logService: ILogService,
) : IAuthRepository {
//@region[Preparing data stage]

    override fun getAnonymousServer(): String {
        val prefsGlobalDataQueries = dbService.getSharedDatabase().prefsGlobalDataQueries
        val noipApiUrl = prefsGlobalDataQueries.getNoIpApiUrl().executeAsOneOrNull()
        // A missing or empty cached URL is treated alike. The server is asked again and the answer
        // is stored, so the network call repeats until a non-empty value is saved.
        return if (noipApiUrl.isNullOrEmpty()) {
            val newNoIpApiUrl = connectApiService.getAnonymousServer().rda
            prefsGlobalDataQueries.updateNoIPApi(newNoIpApiUrl)
            newNoIpApiUrl
        } else noipApiUrl
    }

    @Throws(AuthException::class)
    override suspend fun getRoute(login: String): Pair<String, String> {
        try {
            val routeResponse = connectApiService.getRoute(login)
            val restApiUrl = routeResponse.rest
            val noipApiUrl = routeResponse.rda
            // The route is persisted before it is returned, so getSavedRoute can serve it on a
            // later start. The rda value is stored as legacyRestUrl.
            saveRoute(restApiUrl, noipApiUrl)
            return Pair(restApiUrl, noipApiUrl)
        } catch (e: HttpException) {
            // Only a 404 means the login is unknown. Every other HTTP status becomes a plain
            // AuthException, and non-HTTP failures propagate unchanged.
            if (e.code() == 404) throw AuthException(type = AuthException.Type.WRONG_LOGIN)
            else throw AuthException()
        }
    }

    override fun saveRoute(restApiUrl: String, noipApiUrl: String) {
        dbService.getSharedDatabase().prefsGlobalDataQueries.updateRoute(
            restUrl = restApiUrl,
            legacyRestUrl = noipApiUrl,
        )
    }

    @Throws(AuthException::class)
    override fun getSavedRoute(): Pair<String, String> {
        val route = dbService.getSharedDatabase().prefsGlobalDataQueries.getSavedRoute().executeAsOneOrNull()
        // No saved row means no route was ever stored. Callers get NO_ROUTE instead of null.
        if (route == null) throw AuthException(AuthException.Type.NO_ROUTE)
        val (restUrl, legacyRestUrl) = route
        return Pair(restUrl, legacyRestUrl)
    }

    override fun getAuthCredentials(): AuthDataModel {
        val authInfo = dbService.getSharedDatabase().authDataQueries.get().executeAsOneOrNull()
        // With no stored row this yields empty strings and rememberMe true. Callers must treat an
        // empty token as "not logged in".
        return AuthDataModel(authInfo?.userId ?: "", authInfo?.login ?: "", authInfo?.token ?: "", authInfo?.rememberMe ?: true)
    }

    override fun writeAuthCredentials(userId: String, login: String, token: String, rememberMe: Boolean) {
        val data = dbService.getSharedDatabase().authDataQueries.get().executeAsOneOrNull()
        // An existing row keeps its userId; only login, token and rememberMe change. The passed
        // userId is written only when no row exists yet.
        if (data != null)
            dbService.getSharedDatabase().authDataQueries.updateCredentials(login, token, rememberMe)
        else dbService.getSharedDatabase().authDataQueries.update(userId, login, token, 0, rememberMe)
    }

    override fun writeAuthToken(token: String) {
        val data = dbService.getSharedDatabase().authDataQueries.get().executeAsOneOrNull()
        if (data != null)
            dbService.getSharedDatabase().authDataQueries.updateCredentialsToken(token)
        else dbService.getSharedDatabase().authDataQueries.updateCredentialsToken(token)
    }

    override fun getCurrentRememberMe(): Boolean {
        // A missing row or null value counts as true, matching the default in getAuthCredentials.
        return dbService.getSharedDatabase().authDataQueries.getCurrentRememberMe().executeAsOneOrNull() != false
    }

    override fun initLocalDatabase(userID: String) {
        dbService.prepareDataDatabase(userID)
    }

    override fun checkExistingProfileDataBase(userId: String): Boolean {
        return dbService.isExistsDataDatabaseFile(userId)
    }

    override fun initRestApiClient(restApiUrl: String) {
        connectApiService.createApiClient(restApiUrl)
    }

    override fun initFileApiClient(fsApiUrl: String) {
        connectApiService.prepareFSApi(fsApiUrl)
    }

    override fun destroyRestApiClient() {
        connectApiService.destroyApiClient()
    }

    override fun updateSessionReceivingTime(millis: Long) {
    }
//@endregion

//@region[Login stage]

    @Throws(AuthException::class)
    override suspend fun login(login: String, passwordHash: String): Triple<String, String, String> {
        try {
            val loginEntity = connectApiService.login(login, passwordHash)
            // The login is echoed from the argument, not from the response. The result is
            // (agentID, login, token).
            return Triple(loginEntity.agentID, login, loginEntity.token)
        } catch (e: HttpException) {
            // 403 means a wrong password and 405 means the session limit was reached. Any other
            // HTTP status maps to ANOTHER.
            when (e.code()) {
                403 -> throw AuthException(type = AuthException.Type.WRONG_PASSWORD)
                405 -> throw AuthException(type = AuthException.Type.SESSION_LIMIT)
                else -> throw AuthException(type = AuthException.Type.ANOTHER)
            }
        }
    }

    override suspend fun getAuthTypes(): AuthTypesModel {
        // Each entry's type string goes through AuthTypeEnum.fromString. Spnego settings are built
        // only when the entry carries them.
        val authTypes = connectApiService.getAuthTypes().map {
            AuthType(
                type = AuthTypeEnum.fromString(it.type),
                clientId = it.clientId,
                authUrl = it.authUrl,
                redirectUrl = it.redirectUrl,
                apiUrl = it.apiUrl,
                spnego = it.spnego?.let { Spnego(it.realm, it.host) },
            )
        }
        return AuthTypesModel(authTypes)
    }

    override suspend fun sendCodeOIDC(
        code: String,
        redirectString: String,
        clientId: String
    ): LoginEntity {
        val response = connectApiService.sendCodeOIDC(
            code = code,
            redirectUrl = redirectString,
            clientId = clientId,
        )
        // Only agentID, createdAt, deletedAt and token are taken from the response.
        return LoginEntity(response.agentID, response.createdAt, response.deletedAt, response.token)
    }

    override fun getCodeOIDCBySpnego(
        url: String,
        redirectUrl: String,
        host: String,
        proxy: Proxy?,
        authenticator: Authenticator
    ): String? {
        val token = context.getKerberosSpnegoToken(host)
        // Without a Kerberos token no request is sent, and null signals that SPNEGO login is
        // unavailable.
        if (token == null) return null
        return connectApiService.getCodeOIDCBySpnego(
            clientUrl = url,
            redirectUrl = redirectUrl,
            ticket = token,
            proxy = proxy,
            auth = authenticator,
        )
    }

    override suspend fun getAgentShort(id: String): AgentShortEntity {
        return agentShortEntityFactory.createAgentShortEntity(connectApiService.getAgentShort(id))
    }

    override suspend fun logout() {
        connectApiService.logout()
    }

    suspend fun getSessionData(useProxy: Boolean): AuthSessionResponse {
        return connectApiService.getAuthSession(useProxy = useProxy)
    }

//@endregion
}
