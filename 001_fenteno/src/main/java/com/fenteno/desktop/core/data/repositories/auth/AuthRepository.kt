/*
 * Signs a user in and fills the local store from the server. It resolves and caches the route,
 * keeps credentials in the shared database and calls the password, OIDC and SPNEGO login
 * endpoints. It then saves the session and a snapshot of lines, contacts, conferences,
 * counterparts and tickets into the per-user data database. startCheckForAccountTransfer fetches
 * the session once; checkForAccountTransfer moves local data when the agent id changed, and
 * otherwise saveSessionData runs before loadData, which needs the current user id that
 * saveSessionData writes to the shared auth row. Private helpers turn each message into rows, and
 * loadDataTransaction writes them in one transaction.
 */
package com.fenteno.desktop.core.data.repositories.auth

import com.fenteno.desktop.app.entities.LoginEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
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
import com.fenteno.db.data.AgentData
import com.fenteno.db.data.CounterpartData
import com.fenteno.db.data.CounterpartDetailData
import com.fenteno.db.data.CounterpartResponsiblePersonsData
import com.fenteno.db.data.CurrentUserData
import com.fenteno.db.data.EndpointData
import com.fenteno.db.data.ExternalAccountsData
import com.fenteno.db.data.IceServerData
import com.fenteno.desktop.app.enums.EndpointType
import com.fenteno.desktop.date.calcDelta
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import com.fenteno.db.data.BusinessContactData
import com.fenteno.db.data.ClientUserData
import com.fenteno.db.data.ColleagueData
import com.fenteno.db.data.CommentData
import com.fenteno.db.data.ConferenceData
import com.fenteno.db.data.ConferenceFileTransferData
import com.fenteno.db.data.ConferenceMemberData
import com.fenteno.db.data.ConferenceMessageData
import com.fenteno.db.data.CounterpartParameterData
import com.fenteno.db.data.DepartmentData
import com.fenteno.db.data.LastReadMessageData
import com.fenteno.db.data.P2pFileTransferData
import com.fenteno.db.data.P2pMessageData
import com.fenteno.db.data.PinnedData
import com.fenteno.db.data.SupportLineData
import com.fenteno.db.data.SupportLineFileTransferData
import com.fenteno.db.data.SupportLineMessageData
import com.fenteno.db.data.SupportLineScheduleData
import com.fenteno.db.data.TicketChannelsData
import com.fenteno.db.data.TicketKindsData
import com.fenteno.db.data.TicketStatusesData
import com.fenteno.db.data.TicketTypesData
import com.fenteno.desktop.app.entities.tickets.TicketDbAdditionalField
import com.fenteno.desktop.app.enums.ConferenceState
import com.fenteno.desktop.app.enums.SupportLineType
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.enums.ConferenceMemberStatus
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.PinnedEntity
import com.fenteno.desktop.app.enums.ChatFileStatus
import com.fenteno.desktop.app.enums.ChatType
import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.core.utils.PinnedUtils
import com.fenteno.desktop.date.toDateTime
import java.io.File
import com.fenteno.desktop.app.entities.LinkedMessageDataEntity
import com.fenteno.desktop.core.data.mappers.ConferenceMessageResponseMapper
import com.fenteno.desktop.core.data.mappers.P2PMessageResponseMapper
import com.fenteno.desktop.core.data.mappers.SupportLineMessageResponseMapper
import com.fenteno.desktop.data.services.api.responses.v2.LinkedMessageV2
import app.cash.sqldelight.TransactionWithoutReturn
import com.fenteno.db.data.PartnerNotificationData
import com.fenteno.db.data.PartnerReportData
import com.fenteno.db.data.TicketsData
import com.fenteno.db.data.TreatmentQualitieData
import com.fenteno.desktop.app.entities.ExternalAccountEntity
import com.fenteno.desktop.data.services.api.responses.v2.PinnedInfo
import com.fenteno.desktop.core.utils.parseTicketResponse
import java.util.ArrayList
import com.fenteno.db.data.UnreadTicketsData
import kotlin.jvm.internal.Ref
import com.fenteno.desktop.core.data.services.database.interfaces.IFileTransferData

/**
 * Implements IAuthRepository on top of the shared database and ConnectApiService. It covers the
 * steps before login (route, stored credentials, API clients) and the login calls themselves.
 *
 * Persists the session returned by the auth API across the data and shared databases. Account
 * transfer is passed to DatabaseService. Every data database call goes through a nullable
 * reference, so when that database is absent those writes are skipped silently, while the shared
 * database update still runs.
 * Turns server responses into database rows. Every write goes through a nullable dataDatabase, so
 * while it is null each write is skipped without any error.
 * Stores the data loaded at sign-in. Most rows go straight to the local database, agents go
 * through the agent repository and pinned messages go to the pinned cache.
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

    override val anonymousServer: String get() {
        // Reads the cached no-IP API address from the shared preferences. When it is null or
        // empty, the getter asks the server through getAnonymousServer, stores the returned rda
        // value with updateNoIPApi and returns it. Only a read that finds no usable cached value
        // makes a network call. A stored non-empty value is returned unchanged and is never
        // refreshed by this getter, so a changed server address is picked up only after the cache
        // is overwritten elsewhere, for example by saveRoute.
        val prefsGlobalDataQueries = dbService.sharedDatabase.prefsGlobalDataQueries
        val noipApiUrl = prefsGlobalDataQueries.getNoIpApiUrl().executeAsOneOrNull()
        return if (noipApiUrl.isNullOrEmpty()) {
            val newNoIpApiUrl = connectApiService.getAnonymousServer().rda
            prefsGlobalDataQueries.updateNoIPApi(newNoIpApiUrl)
            newNoIpApiUrl
        } else noipApiUrl
    }

    @Throws(AuthException::class)
    override suspend fun getRoute(login: String): Pair<String, String> {
        // Asks the server which addresses serve this login and returns them as (rest URL, rda
        // URL). If the request throws, saveRoute below is never reached, so a failed lookup leaves
        // the previously stored route untouched. Only HttpException is translated; any other
        // exception, such as an I/O failure, propagates to the caller as it is.
        try {
            val routeResponse = connectApiService.getRoute(login)
            val restApiUrl = routeResponse.rest
            val noipApiUrl = routeResponse.rda
            // The route is persisted before it is returned, so getSavedRoute can serve it on a
            // later start. The rda value is stored as noipApiUrl.
            saveRoute(restApiUrl, noipApiUrl)
            return Pair(restApiUrl, noipApiUrl)
        } catch (e: HttpException) {
            // Example: a login the server does not know answers 404 and becomes WRONG_LOGIN; a 500
            // or 403 becomes an AuthException built with its default arguments, so callers can
            // tell only the unknown-login case apart.
            if (e.code() == 404) throw AuthException(type = AuthException.Type.WRONG_LOGIN)
            else throw AuthException()
        }
    }

    override fun saveRoute(restApiUrl: String, noipApiUrl: String) {
        // Writes both addresses in one updateRoute call, with the rda value in the noipApiUrl
        // column. getSavedRoute reads the pair back, so getRoute and this method must agree on
        // which value goes into which column.
        dbService.sharedDatabase.prefsGlobalDataQueries.updateRoute(
            apiUrl = restApiUrl,
            noipApiUrl = noipApiUrl,
        )
    }

    @get:Throws(AuthException::class)
    override val savedRoute: Pair<String, String> get() {
        // Reads the route stored by saveRoute. With no stored row it throws NO_ROUTE instead of
        // returning empty strings, so a caller gets a typed failure it can react to. The returned
        // pair is built from the row's first two components, in the order the query returns them.
        val route = dbService.sharedDatabase.prefsGlobalDataQueries.getSavedRoute().executeAsOneOrNull()
        if (route == null) throw AuthException(AuthException.Type.NO_ROUTE)
        val (restUrl, legacyRestUrl) = route
        return Pair(restUrl, legacyRestUrl)
    }

    override val authCredentials: AuthDataModel get() {
        val authInfo = dbService.sharedDatabase.authDataQueries.get().executeAsOneOrNull()
        // Never returns null. When there is no auth row, or a column is null, each text field
        // becomes an empty string and rememberMe becomes true. Example: with no row at all, the
        // result is AuthDataModel("", "", "", true), which callers see as a user with no stored
        // login or token.
        return AuthDataModel(authInfo?.userId ?: "", authInfo?.login ?: "", authInfo?.token ?: "", authInfo?.rememberMe ?: true)
    }

    override fun writeAuthCredentials(userId: String, login: String, token: String, rememberMe: Boolean) {
        // When get() finds a row, only login, token and rememberMe are changed, and the stored
        // userId stays as it was. The userId argument is therefore used only when the row is first
        // created, together with 0 as the fourth value passed to update.
        val data = dbService.sharedDatabase.authDataQueries.get().executeAsOneOrNull()
        if (data != null)
            dbService.sharedDatabase.authDataQueries.updateCredentials(login, token, rememberMe)
        else dbService.sharedDatabase.authDataQueries.update(userId, login, token, 0, rememberMe)
    }

    override fun writeAuthToken(token: String) {
        // With an existing row only the token changes. With none, a row is created with an empty
        // userId and login, 0 as the fourth value and rememberMe true, so authCredentials reads
        // back an empty login until writeAuthCredentials runs.
        val data = dbService.sharedDatabase.authDataQueries.get().executeAsOneOrNull()
        if (data != null)
            dbService.sharedDatabase.authDataQueries.updateCredentialsToken(token)
        else dbService.sharedDatabase.authDataQueries.update("", "", token, 0, true)
    }

    override val currentRememberMe: Boolean get() {
        // Any result other than an explicit false counts as true, so both a missing row and a null
        // column mean that remember me is on.
        return dbService.sharedDatabase.authDataQueries.getCurrentRememberMe().executeAsOneOrNull() != false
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
            // The returned triple is (agent id from the server, the login exactly as passed in,
            // the session token). The password arrives already hashed and is forwarded unchanged.
            // Nothing is stored here; the caller decides whether to pass the result to
            // writeAuthCredentials.
            val loginEntity = connectApiService.login(login, passwordHash)
            return Triple(loginEntity.agentID, login, loginEntity.token)
        } catch (e: HttpException) {
            // HTTP 403 maps to WRONG_PASSWORD, 405 to SESSION_LIMIT and every other status to
            // ANOTHER. Exceptions that are not HttpException are not caught and reach the caller
            // unchanged.
            when (e.code()) {
                403 -> throw AuthException(type = AuthException.Type.WRONG_PASSWORD)
                405 -> throw AuthException(type = AuthException.Type.SESSION_LIMIT)
                else -> throw AuthException(type = AuthException.Type.ANOTHER)
            }
        }
    }

    override suspend fun getAuthTypes(): AuthTypesModel {
        // Each server auth type is mapped in list order. The type string goes through
        // AuthTypeEnum.fromString, and the Spnego part, with its realm and host, is built only
        // when the response carries one; otherwise it stays null.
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
        // Exchanges an OIDC authorization code for a session and copies the agent id, creation and
        // deletion times and the token into a LoginEntity. Unlike login, HTTP failures are not
        // translated into AuthException here, so they reach the caller as thrown by the service.
        val response = connectApiService.sendCodeOIDC(
            code = code,
            redirectString = redirectString,
            clientId = clientId,
        )
        return LoginEntity(response.agentID, response.createdAt, response.deletedAt, response.token)
    }

    override fun getCodeOIDCBySpnego(
        url: String,
        redirectUrl: String,
        host: String,
        proxy: Proxy?,
        authenticator: Authenticator
    ): String? {
        // A Kerberos SPNEGO token for the host is requested from the application context first.
        // When none can be obtained the method returns null without any network call. Otherwise
        // the token, proxy and authenticator go to the service, whose result, which may itself be
        // null, is returned unchanged.
        val token = context.getKerberosSpnegoToken(host)
        if (token == null) return null
        return connectApiService.getCodeOIDCBySpnego(
            url = url,
            redirectUrl = redirectUrl,
            token = token,
            proxy = proxy,
            authenticator = authenticator,
        )
    }

    override suspend fun getAgentShort(id: String): AgentShortEntity {
        // Fetches one agent's short profile from the server and converts it through the factory;
        // nothing is written to either database.
        return agentShortEntityFactory.createAgentShortEntity(connectApiService.getAgentShort(id))
    }

    override suspend fun logout() {
        // Only the server session is ended here; stored credentials, the route and the local
        // databases are left as they are.
        connectApiService.logout()
    }

    suspend fun getSessionData(useProxy: Boolean): AuthSessionResponse {
        // Fetches the full session description that saveSessionData persists and
        // startCheckForAccountTransfer checks; useProxy is forwarded to the service unchanged.
        return connectApiService.getAuthSession(useProxy = useProxy)
    }

//@endregion

    suspend fun saveSessionData(authResponse: AuthSessionResponse) {
        // The existing current-user row is read first only to keep its usedAppVersion. On a first
        // save, or while the data database is null, the app version reported by the context is
        // used instead, so this column records the version seen at the first save rather than the
        // current one.
        val currentUserData = dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()?.executeAsOneOrNull()

        // The current user row is built entirely from the session response. beforeCallStatus
        // always starts null, the XMPP and media passwords come from the server groups, and
        // accessToBusinessContacts is true unless the server sends an explicit false, so a missing
        // flag grants access.
        val currentUserDatabaseModel = CurrentUserData(
                id = authResponse.user.agent.id,
                whiteIP = authResponse.whiteIP,
                allowSearchMe = authResponse.user.allowSearchMe,
                hideMyInfo = authResponse.user.hideMyInfo,
                accessOnMobile = authResponse.user.accessOnMobile,
                accessToPartnerAPI = authResponse.user.accessToPartnerApi,
                accessToSoftphone = authResponse.user.accessToSoftphone,
                accessToServiceDesk = authResponse.user.accessToServiceDesk,
                accessToReplyTemplates = authResponse.user.accessToReplyTemplates,
                fileSizeLimitForUpload = authResponse.user.fileSizeToUploadLimit,
                fileStoragePeriod = authResponse.user.fileStoragePeriod,
                gmtServerDate = authResponse.timeGMT,
                secondsToMessageEdit = authResponse.user.secondsToEditAllowed,
                itsRequestState = authResponse.user.itsRequest,
                sessionId = authResponse.sessionID,
                beforeCallStatus = null,
                xmppPassword = authResponse.servers.xmpp.password,
                mediaPassword = authResponse.servers.media.password,
                accessToVcs = authResponse.user.accessToVcs,
                usedAppVersion = currentUserData?.usedAppVersion ?: context.appVersion,
                accessToRemoteByCode = authResponse.user.accessToRemoteByCode,
                accessToBusinessContacts = authResponse.user.accessToBusinessContacts != false
        )

        // The agent row for the current user. Absent avatar URLs and lastSessionEnd become empty
        // strings, externalSipPhone is always empty, and the patronymic is stored in the lastName
        // column. The department is referenced only by id; no department row is written by
        // saveSessionData.
        val currentUserAgentDatabaseModel = AgentData(
                id = authResponse.user.agent.id,
                agentType = authResponse.user.agent.agentType,
                login = authResponse.user.agent.login,
                name = authResponse.user.agent.name,
                surname = authResponse.user.agent.surname,
                lastName = authResponse.user.agent.patronymic,
                birthday = authResponse.user.agent.birthday,
                phone = authResponse.user.agent.phone,
                email = authResponse.user.agent.email,
                avatarOriginal = authResponse.user.agent.avatarUrl.orEmpty(),
                avatarSmall = authResponse.user.agent.avatarSmallUrl.orEmpty(),
                post = authResponse.user.agent.post,
                departmentID = authResponse.user.agent.department?.id,
                externalSipPhone = "",
                utcTimeOffset = authResponse.user.agent.utcTimeOffset,
                timeZone = authResponse.user.agent.timeZone,
                xmppDomain = authResponse.user.agent.xmppDomain,
                hasMobileDevice = authResponse.user.agent.hasMobileDevice,
                counterpartID = authResponse.user.agent.counterpart.id,
                partnerOwnerID = authResponse.user.agent.counterpartOwner.id,
                lastStatusChange = authResponse.user.agent.lastSessionEnd.orEmpty()
        )

        // Only one external account kind is read from the response. When it is present it becomes
        // one row with the type string set here, the auth client id and URLs, and a login that is
        // null when the account part is missing; otherwise the list stays empty.
        val currentUserExternalAccounts = ArrayList<ExternalAccountsData>()

        authResponse.user.externalAccounts?.portal1c?.let {
            currentUserExternalAccounts.add(
                    ExternalAccountsData(
                            accountType = "portal-1c",
                            clientId = it.auth.clientId,
                            authUrl = it.auth.authUrl,
                            redirectUrl = it.auth.redirectUrl,
                            accountLogin = it.account?.login
                    )
            )
        }

        // Existing accounts are read before the transaction, so saveExternalAccounts can compare
        // them by client id with the server list and decide which rows to update, insert or
        // remove.
        val existingAccounts = currentUserRepository.getCurrentUserExternalAccountsInfo()

        // This transaction is separate from the one at the end of the method, so the external
        // accounts are committed even if the later session write fails. With a null data database
        // nothing is written and no error is raised.
        dbService.dataDatabase?.transaction {
            saveExternalAccounts(currentUserExternalAccounts, existingAccounts, this@AuthRepository, this)
        }

        // These lists collect rows for the user's own counterpart and, further down, for the owner
        // counterpart, plus endpoints and ICE servers. They are only written inside the final
        // transaction.
        val currentUserCounterpartsDatabaseModels = ArrayList<CounterpartData>()
        val counterpartDetailsDatabaseModels = ArrayList<CounterpartDetailData>()
        val counterpartResponsiblePersonDatabaseModels = ArrayList<CounterpartResponsiblePersonsData>()
        val endpointDatabaseModels = ArrayList<EndpointData>()
        val iceServerDatabaseModels = ArrayList<IceServerData>()

        currentUserCounterpartsDatabaseModels.add(
                CounterpartData(
                        id = authResponse.user.counterpart.id,
                        shortName = authResponse.user.counterpart.shortName,
                        brandName = authResponse.user.counterpart.brandName,
                        regionName = authResponse.user.counterpart.nameOfRegion,
                )
        )

        // Details keep only the first TIN and the first ITS entry. An empty list gives null fields
        // rather than an error; for example an empty itsInfo leaves productSerialNumber, itsLevel,
        // itsFrom and itsTo all null.
        counterpartDetailsDatabaseModels.add(
                CounterpartDetailData(
                        id = authResponse.user.counterpart.id,
                        vat = authResponse.user.counterpart.tin.firstOrNull(),
                        productSerialNumber = authResponse.user.counterpart.itsInfo.firstOrNull()?.regNumber,
                        itsLevel = authResponse.user.counterpart.itsInfo.firstOrNull()?.level,
                        itsFrom = authResponse.user.counterpart.itsInfo.firstOrNull()?.from,
                        itsTo = authResponse.user.counterpart.itsInfo.firstOrNull()?.to
                )
        )

        // Each responsible person gets the key "agentId-counterpartId"; agent a7 on counterpart c2
        // gives "a7-c2". The same agent can therefore appear for both the own and the owner
        // counterpart under two distinct keys.
        counterpartResponsiblePersonDatabaseModels.addAll(
                authResponse.user.counterpart.responsible.map {
                    CounterpartResponsiblePersonsData(
                            responsiblePersonKey = "${it.agent.id}-${authResponse.user.counterpart.id}",
                            agentID = it.agent.id,
                            counterpartID = authResponse.user.counterpart.id,
                            responsibilityPost = it.post,
                            postType = it.postType
                    )
                }
        )

        // The owner counterpart is added with the same three kinds of rows only when its id
        // differs from the user's own counterpart, so one session never queues the same
        // counterpart twice.
        if (authResponse.user.counterpart.id != authResponse.user.counterpartOwner.id) {
            currentUserCounterpartsDatabaseModels.add(
                    CounterpartData(
                            id = authResponse.user.counterpartOwner.id,
                            shortName = authResponse.user.counterpartOwner.shortName,
                            brandName = authResponse.user.counterpartOwner.brandName,
                            regionName = authResponse.user.counterpartOwner.nameOfRegion
                    )
            )

            counterpartDetailsDatabaseModels.add(
                    CounterpartDetailData(
                            id = authResponse.user.counterpartOwner.id,
                            vat = authResponse.user.counterpartOwner.tin.firstOrNull(),
                            productSerialNumber = authResponse.user.counterpartOwner.itsInfo.firstOrNull()?.regNumber,
                            itsLevel = authResponse.user.counterpartOwner.itsInfo.firstOrNull()?.level,
                            itsFrom = authResponse.user.counterpartOwner.itsInfo.firstOrNull()?.from,
                            itsTo = authResponse.user.counterpartOwner.itsInfo.firstOrNull()?.to
                    )
            )

            counterpartResponsiblePersonDatabaseModels.addAll(
                    authResponse.user.counterpartOwner.responsible.map {
                        CounterpartResponsiblePersonsData(
                                responsiblePersonKey = "${it.agent.id}-${authResponse.user.counterpartOwner.id}",
                                agentID = it.agent.id,
                                counterpartID = authResponse.user.counterpartOwner.id,
                                responsibilityPost = it.post,
                                postType = it.postType
                        )
                    }
            )
        }

        // Inside apply, fs, xmpp, media, noip, rda, tunnel, log and vcs are the server groups of
        // the response. Every group becomes endpoint rows whose priority is the position in its
        // list, so the first entry of a group has priority 0. Null domain, host, url and protocol
        // become empty strings, and a null port becomes 0.
        authResponse.servers.apply {

            // Example: three fs endpoints produce keys ending in -0, -1 and -2 with priorities 0,
            // 1 and 2. The key prefix comes from EndpointType.FS, while the stored type column is
            // the literal FS.
            fs.forEachIndexed { index, endpoint ->
                endpointDatabaseModels.add(
                        EndpointData(
                                key = "${EndpointType.FS}-$index",
                                type = "FS",
                                priority = index,
                                domain = endpoint.domain ?: "",
                                host = endpoint.host ?: "",
                                port = endpoint.port ?: 0,
                                urlPath = endpoint.url ?: "",
                                protocol = endpoint.protocol ?: "",
                                secure = endpoint.secure
                        )
                )
            }

            // XMPP endpoints come from the xmpp group's endpoint list; the password of that group
            // was already copied into the current user row above.
            xmpp.endpoints.forEachIndexed { index, endpoint ->
                endpointDatabaseModels.add(
                        EndpointData(
                                key = "${EndpointType.XMPP}-$index",
                                type = "XMPP",
                                priority = index,
                                domain = endpoint.domain ?: "",
                                host = endpoint.host ?: "",
                                port = endpoint.port ?: 0,
                                urlPath = endpoint.url ?: "",
                                protocol = endpoint.protocol ?: "",
                                secure = endpoint.secure
                        )
                )
            }

            // Media endpoints follow the same key and priority rule. The same media group also
            // carries the ICE server list, which is mapped after the endpoint loops.
            media.endpoints.forEachIndexed { index, endpoint ->
                endpointDatabaseModels.add(
                        EndpointData(
                                key = "${EndpointType.MEDIA}-$index",
                                type = "MEDIA",
                                priority = index,
                                domain = endpoint.domain ?: "",
                                host = endpoint.host ?: "",
                                port = endpoint.port ?: 0,
                                urlPath = endpoint.url ?: "",
                                protocol = endpoint.protocol ?: "",
                                secure = endpoint.secure
                        )
                )
            }

            // noip entries are stored with type NOIP. Their index starts again at 0, so keys stay
            // distinct between groups only through the type prefix.
            noip.forEachIndexed { index, endpoint ->
                endpointDatabaseModels.add(
                        EndpointData(
                                key = "${EndpointType.NOIP}-$index",
                                type = "NOIP",
                                priority = index,
                                domain = endpoint.domain ?: "",
                                host = endpoint.host ?: "",
                                port = endpoint.port ?: 0,
                                urlPath = endpoint.url ?: "",
                                protocol = endpoint.protocol ?: "",
                                secure = endpoint.secure
                        )
                )
            }

            // rda endpoints are mapped the same way, with their own index counting from 0 and type
            // RDA.
            rda.forEachIndexed { index, endpoint ->
                endpointDatabaseModels.add(
                        EndpointData(
                                key = "${EndpointType.RDA}-$index",
                                type = "RDA",
                                priority = index,
                                domain = endpoint.domain ?: "",
                                host = endpoint.host ?: "",
                                port = endpoint.port ?: 0,
                                urlPath = endpoint.url ?: "",
                                protocol = endpoint.protocol ?: "",
                                secure = endpoint.secure
                        )
                )
            }

            // tunnel endpoints are mapped the same way, with type TUNNEL and their own index
            // counting from 0.
            tunnel.forEachIndexed { index, endpoint ->
                endpointDatabaseModels.add(
                        EndpointData(
                                key = "${EndpointType.TUNNEL}-$index",
                                type = "TUNNEL",
                                priority = index,
                                domain = endpoint.domain ?: "",
                                host = endpoint.host ?: "",
                                port = endpoint.port ?: 0,
                                urlPath = endpoint.url ?: "",
                                protocol = endpoint.protocol ?: "",
                                secure = endpoint.secure
                        )
                )
            }

            // log endpoints are mapped the same way, with type LOG and their own index counting
            // from 0.
            log.forEachIndexed { index, endpoint ->
                endpointDatabaseModels.add(
                        EndpointData(
                                key = "${EndpointType.LOG}-$index",
                                type = "LOG",
                                priority = index,
                                domain = endpoint.domain ?: "",
                                host = endpoint.host ?: "",
                                port = endpoint.port ?: 0,
                                urlPath = endpoint.url ?: "",
                                protocol = endpoint.protocol ?: "",
                                secure = endpoint.secure
                        )
                )
            }

            // ICE servers are copied one to one with url, username and password;
            // saveSessionDataEntries writes them only after deleting all stored ICE rows.
            iceServerDatabaseModels.addAll(
                    media.ice.map {
                        IceServerData(
                                url = it.url,
                                username = it.username,
                                password = it.password
                        )
                    }
            )

            // The vcs group may be absent, and then nothing is added. When it is present, each
            // entry still gets an index-based key, but priority is always 0 and domain always
            // empty, whatever its position in the list.
            vcs?.let { vcsServers ->
                vcsServers.forEachIndexed { index, endpoint ->
                    endpointDatabaseModels.add(
                            EndpointData(
                                    key = "${EndpointType.VCS}-$index",
                                    type = "VCS",
                                    priority = 0,
                                    domain = "",
                                    host = endpoint.host ?: "",
                                    port = endpoint.port ?: 0,
                                    urlPath = endpoint.url ?: "",
                                    protocol = endpoint.protocol ?: "",
                                    secure = endpoint.secure
                            )
                    )
                }
            }
        }

        // This shared-database update runs even when the data database is null. It sets the agent
        // id and a time offset, computed by calcDelta from the server's GMT time and the current
        // UTC milliseconds, on the auth row matched by the session login. loadData later reads the
        // current user id from this same auth data.
        dbService.sharedDatabase.authDataQueries.updateUserIdAndTimeDeltaByLogin(
                userId = authResponse.user.agent.id,
                timeDelta = calcDelta(authResponse.timeGMT, DateTime(DateTimeZone.UTC).millis),
                login = authResponse.user.agent.login
        )

        // Every row for the data database is written in one outer transaction, so a failure part
        // way leaves none of them.
        dbService.dataDatabase?.transaction {
            // this@AuthRepository is passed explicitly because inside the transaction lambda this
            // refers to the transaction, which is handed over as the last argument.
            saveSessionDataEntries(
                    this@AuthRepository,
                    currentUserDatabaseModel,
                    currentUserAgentDatabaseModel,
                    currentUserCounterpartsDatabaseModels,
                    counterpartDetailsDatabaseModels,
                    counterpartResponsiblePersonDatabaseModels,
                    endpointDatabaseModels,
                    iceServerDatabaseModels,
                    this
            )
        }
    }

    override fun transferAccount(
            currentAgentId: String,
            newAgentId: String,
            newLoginNumber: String
    ) {
        // Delegates moving the local data of the current agent id to the new agent id and login to
        // DatabaseService. checkForAccountTransfer calls it before saving the new session.
        dbService.transferAccount(currentAgentId, newAgentId, newLoginNumber)
    }

    // Loads support lines, contacts, agents, counterparts and ticket data from the server
    // and writes everything to the local database in one transaction.
    override suspend fun loadData() {
        // Fails with SAVING_USER before any network request when the shared database holds no
        // current user id; saveSessionData is the step that writes it.
        val currentUserID = dbService.sharedDatabase.authDataQueries
            .getCurrentUserId()
            .executeAsOneOrNull() ?: throw AuthException(AuthException.Type.SAVING_USER)

        // Rows are gathered in memory while the API is called and written only in the final
        // transaction. Linked messages are the exception: the message helpers hand them to the
        // message repositories as they are met. Maps keyed by id keep the last agent, department
        // and counterpart detail seen for each id.
        val agentDatabaseModels = HashMap<String, AgentData>()
        // shortAgentIDs collects agents known only by id, such as appointed specialists and
        // conference members, for one getAgents call later. shortCounterpartIDs likewise feeds a
        // single getCounterparts call.
        val shortAgentIDs = HashSet<String>()
        val counterpartDatabaseModels = ArrayList<CounterpartData>()
        val counterpartDetailsDatabaseModels = HashMap<String, CounterpartDetailData>()
        val counterpartParameterDatabaseModels = ArrayList<CounterpartParameterData>()
        val counterpartResponsiblePersonDatabaseModels = ArrayList<CounterpartResponsiblePersonsData>()
        val shortCounterpartIDs = HashSet<String>()
        val departmentDatabaseModels = HashMap<String, DepartmentData>()
        val supportLineDatabaseModels = ArrayList<SupportLineData>()
        val supportLineScheduleDatabaseModels = ArrayList<SupportLineScheduleData>()
        val clientUserDatabaseModels = ArrayList<ClientUserData>()
        val colleagueDatabaseModels = ArrayList<ColleagueData>()
        val businessContactDatabaseModels = ArrayList<BusinessContactData>()
        val conferenceDatabaseModels = ArrayList<ConferenceData>()
        val conferenceMemberDatabaseModels = ArrayList<ConferenceMemberData>()
        val supportLineMessageDatabaseModels = ArrayList<SupportLineMessageData>()
        val p2pMessageDatabaseModels = ArrayList<P2pMessageData>()
        val conferenceMessageDatabaseModels = ArrayList<ConferenceMessageData>()
        val lastReadMessageDatabaseModels = ArrayList<LastReadMessageData>()
        val p2pFileTransferDatabaseModels = ArrayList<P2pFileTransferData>()
        val supportLineFileTransferDatabaseModels = ArrayList<SupportLineFileTransferData>()
        val conferenceFileTransferDatabaseModels = ArrayList<ConferenceFileTransferData>()
        val treatmentQualityDatabaseModels = ArrayList<TreatmentQualitieData>()
        val reportDatabaseModels = ArrayList<PartnerReportData>()
        val notificationDatabaseModels = ArrayList<PartnerNotificationData>()
        val commentDatabaseModels = ArrayList<CommentData>()
        val ticketDatabaseModels = ArrayList<TicketsData>()
        val ticketChannelDatabaseModels = ArrayList<TicketChannelsData>()
        val ticketKindDatabaseModels = ArrayList<TicketKindsData>()
        val ticketStatusDatabaseModels = ArrayList<TicketStatusesData>()
        val ticketTypeDatabaseModels = ArrayList<TicketTypesData>()
        val unreadTicketsList = ArrayList<String>()
        val pinnedData = ArrayList<PinnedEntity>()

        // The user's communicationPeriod preference is passed with the support line request; the
        // response holds a received and a provided list.
        val communicationPeriod = currentUserRepository.getApplicationPreferences().communicationPeriod
        val supportLines = connectApiService.getSupportLines(communicationPeriod)

        // Lines from received are stored with type RECEIVED. They carry subscription, appointment
        // and unread data but no user list, so potentialUsers is 0 and users is an empty set.
        supportLines.received.forEach { supportLine ->
            val botMenu: ArrayList<List<String>> = arrayListOf()
            // Each bot menu row keeps only the text of its elements; a null menu leaves an empty
            // list in the line row.
            supportLine.botMenu?.forEach { elem -> botMenu.add(elem.map { it.text }) }
            supportLineDatabaseModels.add(
                SupportLineData(
                    supportLineID = supportLine.line.id,
                    avatarOriginal = supportLine.line.avatarUrl.orEmpty(),
                    avatarSmall = supportLine.line.avatarSmallUrl.orEmpty(),
                    supportLineType = SupportLineType.RECEIVED.value,
                    name = supportLine.line.name,
                    voiceAvailable = supportLine.line.isVoiceAvailable,
                    chatAvailable = supportLine.line.isChatAvailable,
                    remoteAccessAvailable = supportLine.line.isRdaAvailable,
                    notifyExpireBeforeDays = supportLine.line.notifyExpireBeforeDays,
                    description = supportLine.line.description,
                    webLink = supportLine.line.webLink,
                    vendorID = supportLine.line.vendor?.id,
                    potentialUsers = 0,
                    users = HashSet(),
                    treatmentID = supportLine.appointedInfo?.treatmentID,
                    treatmentInitialized = supportLine.appointedInfo?.treatmentStart,
                    appointedID = supportLine.appointedInfo?.specialist?.id,
                    expirationDate = supportLine.subscriptionExpiresAt,
                    canFirstLine = supportLine.line.isFirstLineAvailable,
                    subscriptionState = supportLine.subscriptionState,
                    colleaguesOnThisLine = HashSet(),
                    unreadCounter = supportLine.unreadCount,
                    publicID = supportLine.line.publicLinkID,
                    botAvailable = supportLine.line.isBotAvailable,
                    partnerID = supportLine.line.partnerID ?: supportLine.line.counterpart.id,
                    isAdvertising = supportLine.line.isAdvertising,
                    botMenuData = botMenu,
                    isAllowAiHelpForSpec = supportLine.line.isAllowAiHelpForSpec,
                    isAllowAiHelpForUser = supportLine.line.isAllowAiHelpForUser,
                    isAllowSpecAddDraft = supportLine.line.isAllowSpecAddDraft,
                    fileSizeLimitForUpload = supportLine.line.fileSizeLimit,
                    pinnedPosition = supportLine.pinnedPosition
                )
            )
            // The line's counterpart, its vendor and the appointed specialist are only queued by
            // id here; their rows come from the batch requests made after all lists are read.
            shortCounterpartIDs.add(supportLine.line.counterpart.id)
            supportLine.line.vendor?.let { vendor -> shortCounterpartIDs.add(vendor.id) }
            supportLine.appointedInfo?.specialist?.let { specialist -> shortAgentIDs.add(specialist.id) }
            // Own and vendor schedules share one table and differ by isImported and the key
            // suffix. Example: line L1 with a MONDAY entry in both lists gives keys
            // L1-MONDAY-false and L1-MONDAY-true.
            supportLine.line.schedule?.let { supportLineScheduleDatabaseModels.addAll(it.map { response ->
                SupportLineScheduleData(
                    key = supportLine.line.id + "-" + response.day.name + "-false",
                    supportLineID = supportLine.line.id,
                    dayOfWeek = response.day.name,
                    start = response.start,
                    finish = response.end,
                    isImported = false
                )
            }) }
            supportLine.line.vendorSchedule?.let { supportLineScheduleDatabaseModels.addAll(it.map { response ->
                SupportLineScheduleData(
                    key = supportLine.line.id + "-" + response.day.name + "-true",
                    supportLineID = supportLine.line.id,
                    dayOfWeek = response.day.name,
                    start = response.start,
                    finish = response.end,
                    isImported = true
                )
            }) }
            // Received lines pass a null agent id, so their messages and files belong to the
            // current user. Both lastMessage and lastPinnedMessage go through the same helper,
            // which does nothing for a null message.
            processSupportLineMessage(
                currentUserID,
                supportLine.line.id,
                null,
                supportLine.lastMessage,
                supportLineMessageDatabaseModels,
                supportLineFileTransferDatabaseModels,
                notificationDatabaseModels,
                reportDatabaseModels,
                treatmentQualityDatabaseModels,
                ticketDatabaseModels,
                ticketChannelDatabaseModels,
                ticketStatusDatabaseModels,
                ticketKindDatabaseModels,
                ticketTypeDatabaseModels,
                pinnedData
            )
            processSupportLineMessage(
                currentUserID,
                supportLine.line.id,
                null,
                supportLine.lastPinnedMessage,
                supportLineMessageDatabaseModels,
                supportLineFileTransferDatabaseModels,
                notificationDatabaseModels,
                reportDatabaseModels,
                treatmentQualityDatabaseModels,
                ticketDatabaseModels,
                ticketChannelDatabaseModels,
                ticketStatusDatabaseModels,
                ticketKindDatabaseModels,
                ticketTypeDatabaseModels,
                pinnedData
            )
            // For received lines the last-read marker is keyed by the line id alone, with chat
            // type SUPPORT_LINE and state IS_SENT.
            supportLine.lastReadMessageID?.let {
                lastReadMessageDatabaseModels.add(
                    LastReadMessageData(
                        entityID = supportLine.line.id,
                        lastReadMessageID = it,
                        chatType = "SUPPORT_LINE",
                        state = "IS_SENT"
                    )
                )
            }
        }

        // Provided lines have no subscription or appointment fields and an unread counter of 0.
        // Their users set holds the client agent ids, and each client also yields a client-user
        // row, an agent row and its own messages.
        supportLines.provided.forEach { line ->
            val users = HashSet<String>()
            line.clients.forEach { users.add(it.agent.id) }
            supportLineDatabaseModels.add(
                SupportLineData(
                    supportLineID = line.line.id,
                    avatarOriginal = line.line.avatarUrl.orEmpty(),
                    avatarSmall = line.line.avatarSmallUrl.orEmpty(),
                    supportLineType = SupportLineType.PROVIDED.value,
                    name = line.line.name,
                    voiceAvailable = line.line.isVoiceAvailable,
                    chatAvailable = line.line.isChatAvailable,
                    remoteAccessAvailable = line.line.isRdaAvailable,
                    notifyExpireBeforeDays = line.line.notifyExpireBeforeDays,
                    description = line.line.description,
                    webLink = line.line.webLink,
                    vendorID = line.line.vendor?.id,
                    treatmentID = null,
                    treatmentInitialized = null,
                    appointedID = null,
                    expirationDate = null,
                    canFirstLine = line.line.isFirstLineAvailable,
                    subscriptionState = null,
                    colleaguesOnThisLine = HashSet(),
                    unreadCounter = 0,
                    publicID = line.line.publicLinkID,
                    botAvailable = line.line.isBotAvailable,
                    partnerID = line.line.partnerID ?: line.line.counterpart.id,
                    isAdvertising = line.line.isAdvertising,
                    botMenuData = arrayListOf(),
                    potentialUsers = line.potentialUsers,
                    users = users,
                    isAllowAiHelpForSpec = line.line.isAllowAiHelpForSpec,
                    isAllowAiHelpForUser = line.line.isAllowAiHelpForUser,
                    isAllowSpecAddDraft = line.line.isAllowSpecAddDraft,
                    fileSizeLimitForUpload = line.line.fileSizeLimit,
                    pinnedPosition = null
                )
            )
            shortCounterpartIDs.add(line.line.counterpart.id)
            line.line.vendor?.let { vendor -> shortCounterpartIDs.add(vendor.id) }
            // The subscription id joins client and line; client a5 on line L2 gives a5-L2. Each
            // client's state starts as LOCAL, with waitingNss false.
            line.clients.forEach { client ->
                clientUserDatabaseModels.add(
                    ClientUserData(
                        subscriptionID = client.agent.id + "-" + line.line.id,
                        supportLineID = line.line.id,
                        agentID = client.agent.id,
                        purchaseDate = client.subscriptionSet,
                        expirationDate = client.subscriptionExpiresAt.orEmpty(),
                        shadowing = client.isFavorite,
                        thirdPartyClients = false,
                        treatmentID = client.appointedInfo?.treatmentID,
                        treatmentInitialized = client.appointedInfo?.treatmentStart,
                        appointedID = client.appointedInfo?.specialist?.id,
                        unreadCounter = client.unreadCount,
                        lastActiveTime = client.lastActiveTime,
                        state = "LOCAL",
                        waitingNss = false,
                        pinnedPosition = client.pinnedPosition
                    )
                )
                // Agent rows go into a map keyed by id, so an agent met again later, as a
                // colleague, business contact or through getAgents, replaces this entry. A
                // birthday equal to the literal in the comparison is stored as null; any other
                // value is copied.
                agentDatabaseModels[client.agent.id] = AgentData(
                    id = client.agent.id,
                    agentType = client.agent.agentType,
                    avatarSmall = client.agent.avatarSmallUrl.orEmpty(),
                    avatarOriginal = client.agent.avatarUrl.orEmpty(),
                    counterpartID = client.agent.counterpart.id,
                    partnerOwnerID = client.agent.counterpartOwner.id,
                    birthday = if (client.agent.birthday == "0001-01-01") null else client.agent.birthday,
                    email = client.agent.email,
                    externalSipPhone = "",
                    login = client.agent.login,
                    name = client.agent.name,
                    lastName = client.agent.patronymic,
                    phone = client.agent.phone,
                    post = client.agent.post,
                    surname = client.agent.surname,
                    timeZone = client.agent.timeZone,
                    hasMobileDevice = client.agent.hasMobileDevice,
                    utcTimeOffset = client.agent.utcTimeOffset,
                    xmppDomain = client.agent.xmppDomain,
                    departmentID = client.agent.department?.id,
                    lastStatusChange = client.agent.lastSessionEnd.orEmpty()
                )
                // Departments are kept in a map keyed by id, so each department is stored once and
                // the last name seen wins.
                client.agent.department?.let { department ->
                    departmentDatabaseModels[department.id] = DepartmentData(
                        id = department.id,
                        name = department.name
                    )
                }
                // Specialists are queued for the batch agent request even when they are already in
                // the map; the fetched data then replaces that entry.
                client.appointedInfo?.specialist?.let { specialist -> shortAgentIDs.add(specialist.id) }
                shortCounterpartIDs.add(client.agent.counterpart.id)
                shortCounterpartIDs.add(client.agent.counterpartOwner.id)
                // The client's agent id is passed here, so the message row is owned by that client
                // and a pin on it gets the chat id clientId-lineId.
                processSupportLineMessage(
                    currentUserID,
                    line.line.id,
                    client.agent.id,
                    client.lastMessage,
                    supportLineMessageDatabaseModels,
                    supportLineFileTransferDatabaseModels,
                    notificationDatabaseModels,
                    reportDatabaseModels,
                    treatmentQualityDatabaseModels,
                    ticketDatabaseModels,
                    ticketChannelDatabaseModels,
                    ticketStatusDatabaseModels,
                    ticketKindDatabaseModels,
                    ticketTypeDatabaseModels,
                    pinnedData
                )
                processSupportLineMessage(
                    currentUserID,
                    line.line.id,
                    client.agent.id,
                    client.lastPinnedMessage,
                    supportLineMessageDatabaseModels,
                    supportLineFileTransferDatabaseModels,
                    notificationDatabaseModels,
                    reportDatabaseModels,
                    treatmentQualityDatabaseModels,
                    ticketDatabaseModels,
                    ticketChannelDatabaseModels,
                    ticketStatusDatabaseModels,
                    ticketKindDatabaseModels,
                    ticketTypeDatabaseModels,
                    pinnedData
                )
                // Provided-line markers use entityID clientId-lineId, the same form as the
                // subscription id, with chat type CLIENT_USER.
                client.lastReadMessageID?.let {
                    lastReadMessageDatabaseModels.add(
                        LastReadMessageData(
                            entityID = client.agent.id + "-" + line.line.id,
                            lastReadMessageID = it,
                            chatType = "CLIENT_USER",
                            state = "IS_SENT"
                        )
                    )
                }
            }
            line.line.schedule?.let { supportLineScheduleDatabaseModels.addAll(it.map { response ->
                SupportLineScheduleData(
                    key = line.line.id + "," + "-" + response.day.name + "-false",
                    supportLineID = line.line.id,
                    dayOfWeek = response.day.name,
                    start = response.start,
                    finish = response.end,
                    isImported = false
                )
            }) }
            line.line.vendorSchedule?.let { supportLineScheduleDatabaseModels.addAll(it.map { response ->
                SupportLineScheduleData(
                    key = line.line.id + "," + "-" + response.day.name + "-true",
                    supportLineID = line.line.id,
                    dayOfWeek = response.day.name,
                    start = response.start,
                    finish = response.end,
                    isImported = true
                )
            }) }
        }

        // Contacts hold colleagues, business contacts and conferences. They are read after all
        // support lines, so the conference member check below sees every agent gathered from lines
        // and contacts.
        val contactsResponse = connectApiService.getContacts()

        // Colleague rows keep only the agent id, unread count, pin position and a LOCAL state; the
        // profile itself goes into the shared agent map.
        contactsResponse.colleagues.forEach { colleagueResponse ->
            colleagueDatabaseModels.add(
                ColleagueData(
                    agentID = colleagueResponse.agent.id,
                    unreadCounter = colleagueResponse.unreadCount,
                    searchableState = "LOCAL",
                    pinnedPosition = colleagueResponse.pinnedPosition
                )
            )
            colleagueResponse.agent.let { agent ->
                agentDatabaseModels[agent.id] = AgentData(
                    id = agent.id,
                    agentType = agent.agentType,
                    avatarSmall = agent.avatarSmallUrl.orEmpty(),
                    avatarOriginal = agent.avatarUrl.orEmpty(),
                    counterpartID = agent.counterpart.id,
                    partnerOwnerID = agent.counterpartOwner.id,
                    birthday = if (agent.birthday == "0001-01-01") null else agent.birthday,
                    email = agent.email,
                    externalSipPhone = "",
                    login = agent.login,
                    name = agent.name,
                    lastName = agent.patronymic,
                    phone = agent.phone,
                    post = agent.post,
                    surname = agent.surname,
                    timeZone = agent.timeZone,
                    hasMobileDevice = agent.hasMobileDevice,
                    utcTimeOffset = agent.utcTimeOffset,
                    xmppDomain = agent.xmppDomain,
                    departmentID = agent.department?.id,
                    lastStatusChange = agent.lastSessionEnd.orEmpty()
                )
                agent.department?.let { department ->
                    departmentDatabaseModels[department.id] = DepartmentData(
                        id = department.id,
                        name = department.name
                    )
                }
                // Both the last message and the last pinned message are processed; the helper does
                // nothing when either is null.
                processColleagueMessage(
                    agent.id,
                    colleagueResponse.lastMessage,
                    p2pMessageDatabaseModels,
                    p2pFileTransferDatabaseModels,
                    currentUserID,
                    pinnedData
                )
                processColleagueMessage(
                    agent.id,
                    colleagueResponse.lastPinnedMessage,
                    p2pMessageDatabaseModels,
                    p2pFileTransferDatabaseModels,
                    currentUserID,
                    pinnedData
                )
                shortCounterpartIDs.add(agent.counterpart.id)
                shortCounterpartIDs.add(agent.counterpartOwner.id)
                // Colleague markers are keyed by the agent id with chat type COLLEAGUE; business
                // contacts below use the same id with BUSINESS.
                colleagueResponse.lastReadMessageID?.let {
                    lastReadMessageDatabaseModels.add(
                        LastReadMessageData(
                            entityID = agent.id,
                            lastReadMessageID = it,
                            chatType = "COLLEAGUE",
                            state = "IS_SENT"
                        )
                    )
                }
            }
        }
        // Business contact rows also keep both sides' relationship states and the hideInfo flag as
        // sent by the server, with a LOCAL searchable state.
        contactsResponse.businessContacts.forEach { businessContactResponse ->
            businessContactDatabaseModels.add(
                BusinessContactData(
                    agentID = businessContactResponse.agent.id,
                    myState = businessContactResponse.myState,
                    theirState = businessContactResponse.theirState,
                    hideInfo = businessContactResponse.hideInfo,
                    unreadCounter = businessContactResponse.unreadCount,
                    searchableObjectState = "LOCAL",
                    pinnedPosition = businessContactResponse.pinnedPosition
                )
            )
            // The profile, department and counterparts of a business contact are handled as for
            // colleagues, and an entry for an agent already in the map is replaced.
            businessContactResponse.agent.let { agent ->
                agentDatabaseModels[agent.id] = AgentData(
                    id = agent.id,
                    agentType = agent.agentType,
                    avatarSmall = agent.avatarSmallUrl.orEmpty(),
                    avatarOriginal = agent.avatarUrl.orEmpty(),
                    counterpartID = agent.counterpart.id,
                    partnerOwnerID = agent.counterpartOwner.id,
                    birthday = if (agent.birthday == "0001-01-01") null else agent.birthday,
                    email = agent.email,
                    externalSipPhone = "",
                    login = agent.login,
                    name = agent.name,
                    lastName = agent.patronymic,
                    phone = agent.phone,
                    post = agent.post,
                    surname = agent.surname,
                    timeZone = agent.timeZone,
                    hasMobileDevice = agent.hasMobileDevice,
                    utcTimeOffset = agent.utcTimeOffset,
                    xmppDomain = agent.xmppDomain,
                    departmentID = agent.department?.id,
                    lastStatusChange = agent.lastSessionEnd.orEmpty()
                )
                agent.department?.let { department ->
                    departmentDatabaseModels[department.id] = DepartmentData(
                        id = department.id,
                        name = department.name
                    )
                }
                processBusinessContactMessage(
                    agent.id,
                    businessContactResponse.lastMessage,
                    currentUserID,
                    p2pMessageDatabaseModels,
                    p2pFileTransferDatabaseModels,
                    pinnedData
                )
                processBusinessContactMessage(
                    agent.id,
                    businessContactResponse.lastPinnedMessage,
                    currentUserID,
                    p2pMessageDatabaseModels,
                    p2pFileTransferDatabaseModels,
                    pinnedData
                )
                shortCounterpartIDs.add(agent.counterpart.id)
                shortCounterpartIDs.add(agent.counterpartOwner.id)
                businessContactResponse.lastReadMessageID?.let {
                    lastReadMessageDatabaseModels.add(
                        LastReadMessageData(
                            entityID = agent.id,
                            lastReadMessageID = it,
                            chatType = "BUSINESS",
                            state = "IS_SENT"
                        )
                    )
                }
            }
        }
        // Members become an id set on the conference row and one member row each.
        contactsResponse.conferences.forEach { conferenceResponse ->
            val members = HashSet(conferenceResponse.members.map { it.agentID })
            // State 2 with a non-empty closedAt gives CLOSED. State 1 with exactly one member who
            // is the current user gives LEFT if that member has a leave time, else AVAILABLE.
            // Every other case, including state 2 without closedAt, gives AVAILABLE.
            val conferenceState = when {
                conferenceResponse.state == 2 && conferenceResponse.closedAt.isNotNullOrEmpty() -> ConferenceState.CLOSED
                conferenceResponse.state == 1 &&
                        conferenceResponse.members.size == 1 &&
                        conferenceResponse.members[0].agentID == currentUserID ->
                    if ((conferenceResponse.members[0].leaveTime.orEmpty()).isNotEmpty()) ConferenceState.LEFT else ConferenceState.AVAILABLE
                else -> ConferenceState.AVAILABLE
            }
            // closeDate is always stored empty and subjectCall 0; the state column holds the name
            // of the enum chosen above.
            conferenceDatabaseModels.add(
                ConferenceData(
                    conferenceId = conferenceResponse.id,
                    ownerId = conferenceResponse.agentOwnerID,
                    name = conferenceResponse.name,
                    avatarOriginal = conferenceResponse.avatarUrl.orEmpty(),
                    avatarSmall = conferenceResponse.avatarSmallUrl.orEmpty(),
                    creationDate = conferenceResponse.createdAt,
                    closeDate = "",
                    allowViewFullHistory = conferenceResponse.allowViewFullHistory,
                    allowAddMembersByMembers = conferenceResponse.allowAddMembersByMembers,
                    accessByPublicLink = conferenceResponse.accessByPublicLink,
                    state = conferenceState.name,
                    members = members,
                    xmppDomain = conferenceResponse.xmppDomain,
                    publicID = conferenceResponse.publicLinkID.orEmpty(),
                    publicLink = conferenceResponse.publicLink.orEmpty(),
                    unreadCounter = conferenceResponse.unreadCount,
                    subjectCall = 0,
                    notificationsEnabled = conferenceResponse.notificationsEnabled,
                    pinnedPosition = conferenceResponse.pinnedPosition
                )
            )
            // Every member starts as OFFLINE with key agentId-conferenceId. Members not yet in the
            // agent map are queued for getAgents, so only agents not met among lines and contacts
            // are fetched for conferences.
            conferenceResponse.members.forEach { conferenceMemberResponse ->
                conferenceMemberDatabaseModels.add(
                    ConferenceMemberData(
                        memberKey = conferenceMemberResponse.agentID + "-" + conferenceResponse.id,
                        conferenceId = conferenceResponse.id,
                        agentId = conferenceMemberResponse.agentID,
                        joinTime = conferenceMemberResponse.joinTime,
                        leaveTime = conferenceMemberResponse.leaveTime,
                        permissionLevel = conferenceMemberResponse.permissionLevel,
                        status = ConferenceMemberStatus.OFFLINE.value
                    )
                )
                if (!agentDatabaseModels.containsKey(conferenceMemberResponse.agentID)) shortAgentIDs.add(
                    conferenceMemberResponse.agentID
                )
            }
            // processConferenceMessage takes a non-null message, unlike the other message helpers,
            // so the null check is made here for both messages.
            conferenceResponse.lastMessage?.let {
                processConferenceMessage(
                    conferenceResponse.id,
                    it,
                    conferenceMessageDatabaseModels,
                    conferenceFileTransferDatabaseModels,
                    pinnedData
                )
            }
            conferenceResponse.lastPinnedMessage?.let {
                processConferenceMessage(
                    conferenceResponse.id,
                    it,
                    conferenceMessageDatabaseModels,
                    conferenceFileTransferDatabaseModels,
                    pinnedData
                )
            }
            // Conference markers are keyed by the conference id with chat type CONFERENCE.
            conferenceResponse.lastReadMessageID?.let {
                lastReadMessageDatabaseModels.add(
                    LastReadMessageData(
                        entityID = conferenceResponse.id,
                        lastReadMessageID = it,
                        chatType = "CONFERENCE",
                        state = "IS_SENT"
                    )
                )
            }
        }

        // One batch request fetches every queued agent. Results replace map entries with the same
        // id, and their counterparts and owners are queued too, so this must run before the
        // counterpart request.
        if (shortAgentIDs.isNotEmpty()) {
            connectApiService.getAgents(shortAgentIDs).forEach {
                agentDatabaseModels[it.id] = AgentData(
                    id = it.id,
                    agentType = it.agentType,
                    avatarSmall = it.avatarSmallUrl.orEmpty(),
                    avatarOriginal = it.avatarUrl.orEmpty(),
                    counterpartID = it.counterpart.id,
                    partnerOwnerID = it.counterpartOwner.id,
                    birthday = if (it.birthday == "0001-01-01") null else it.birthday,
                    email = it.email,
                    externalSipPhone = "",
                    login = it.login,
                    name = it.name,
                    lastName = it.patronymic,
                    phone = it.phone,
                    post = it.post,
                    surname = it.surname,
                    timeZone = it.timeZone,
                    hasMobileDevice = it.hasMobileDevice,
                    utcTimeOffset = it.utcTimeOffset,
                    xmppDomain = it.xmppDomain,
                    departmentID = it.department?.id,
                    lastStatusChange = it.lastSessionEnd.orEmpty()
                )
                it.department?.let { department ->
                    departmentDatabaseModels[department.id] = DepartmentData(
                        id = department.id,
                        name = department.name
                    )
                }
                shortCounterpartIDs.add(it.counterpart.id)
                shortCounterpartIDs.add(it.counterpartOwner.id)
            }
        }

        // The user's own counterpart is always requested, so its row is refreshed even when no
        // line or contact refers to it.
        val currentCounterpartID = currentUserRepository.getCurrentUser().agentEntity.counterpartId

        if (!shortCounterpartIDs.contains(currentCounterpartID)) shortCounterpartIDs.add(currentCounterpartID)

        if (shortCounterpartIDs.isNotEmpty()) {
            // The first-TIN and first-ITS rule from saveSessionData applies here too. Details go
            // into a map keyed by id, so a repeated id keeps only the last details, while plain
            // counterpart rows are appended to a list.
            connectApiService.getCounterparts(shortCounterpartIDs).forEach {
                counterpartDatabaseModels.add(
                    CounterpartData(
                        id = it.id,
                        shortName = it.shortName,
                        brandName = it.brandName,
                        regionName = it.nameOfRegion
                    )
                )
                counterpartDetailsDatabaseModels[it.id] = CounterpartDetailData(
                    id = it.id,
                    vat = it.tin.firstOrNull(),
                    productSerialNumber = it.itsInfo.firstOrNull()?.regNumber,
                    itsLevel = it.itsInfo.firstOrNull()?.level,
                    itsFrom = it.itsInfo.firstOrNull()?.from,
                    itsTo = it.itsInfo.firstOrNull()?.to
                )
                // Parameters with a null or empty value are dropped. Each key joins the
                // counterpart id, the hash codes of name, value and color, and the parameter id
                // with dashes, so a change in any of those fields yields a different key.
                counterpartParameterDatabaseModels.addAll(
                    it.parameters.filter { parameter -> parameter.value.isNotNullOrEmpty() }
                        .map { parameter ->
                            CounterpartParameterData(
                                key = it.id + "-" + parameter.name.hashCode() + "-" + parameter.value.hashCode() + "-" + parameter.color.hashCode() + "-" + parameter.id,
                                name = parameter.name,
                                parameterValue = parameter.value,
                                color = parameter.color,
                                counterpartID = it.id,
                                parameterID = parameter.id
                            )
                        }
                )
                // Responsible persons use the key agentId-counterpartId, the same form as in
                // saveSessionData, and are written after the old ones of each counterpart are
                // removed.
                counterpartResponsiblePersonDatabaseModels.addAll(
                    it.responsible.map { responsible ->
                        CounterpartResponsiblePersonsData(
                            responsiblePersonKey = responsible.agent.id + "-" + it.id,
                            agentID = responsible.agent.id,
                            counterpartID = it.id,
                            responsibilityPost = responsible.post,
                            postType = responsible.postType
                        )
                    }
                )
            }
        }

        // Without Service Desk access and without provided lines only the unread tickets are kept
        val response = dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()
            ?.executeAsOneOrNull()?.let { currentUserData ->
                if (!currentUserData.accessToServiceDesk && !supportLineDatabaseModels.any { it.supportLineType != SupportLineType.RECEIVED.value }) {
                    // The current agent row stored by saveSessionData supplies the counterpart id
                    // for the ticket request; when that row is missing, no ticket request is made.
                    val currentUserAgent = dbService.dataDatabase?.agentDataQueries?.getAgentsById(currentUserID)
                        ?.executeAsOneOrNull()
                    if (currentUserAgent != null) {
                        val ticketData = connectApiService.getTicketsData(currentUserAgent.counterpartID)
                        ticketData?.unreadTickets?.let { unreadTicketsList.addAll(it) }
                    }
                    // Returning null skips the catalog mapping below, so only the unread ticket
                    // ids and whatever processSupportLineMessage collected from ticket messages
                    // are stored.
                    null
                } else {
                    // With Service Desk access or a provided line, the full ticket data for the
                    // user's counterpart is requested. If the data database or the current user
                    // row is missing, the whole expression is null and no request is made.
                    dbService.dataDatabase?.agentDataQueries?.getAgentsById(currentUserID)
                        ?.executeAsOneOrNull()?.let { currentUserAgent ->
                            connectApiService.getTicketsData(currentUserAgent.counterpartID)
                        }
                }
            }
        // Null catalog lists in the response become empty ones, and id lists become HashSets, with
        // null giving an empty set. These rows are added after any taken from ticket messages.
        response?.let { ticketsData ->
            ticketChannelDatabaseModels.addAll(ticketsData.channels?.map { response ->
                TicketChannelsData(
                    id = response.id,
                    ownerID = response.ownerID,
                    name = response.name,
                    type = response.type,
                    isDefault = response.isDefault,
                    isDeleted = response.isDeleted
                )
            } ?: emptyList())
            ticketKindDatabaseModels.addAll(ticketsData.kinds?.map { response ->
                TicketKindsData(
                    id = response.id,
                    ownerID = response.ownerID,
                    name = response.name,
                    description = response.description,
                    isDeleted = response.isDeleted,
                    typeIDs = response.typeIDs?.toHashSet() ?: HashSet(),
                    supportLineIDs = response.supportLineIDs?.toHashSet() ?: HashSet()
                )
            } ?: emptyList())
            ticketStatusDatabaseModels.addAll(ticketsData.statuses?.map { response ->
                TicketStatusesData(
                    id = response.id,
                    ownerID = response.ownerID,
                    name = response.name,
                    type = response.type,
                    nextStatusesForReceiverIDs = response.nextStatusesForReceiverIDs?.toHashSet() ?: HashSet(),
                    nextStatusesIDs = response.nextStatusesIDs?.toHashSet() ?: HashSet(),
                    isDeleted = response.isDeleted
                )
            } ?: emptyList())
            ticketTypeDatabaseModels.addAll(ticketsData.types?.map { response ->
                TicketTypesData(
                    id = response.id,
                    ownerID = response.ownerID,
                    name = response.name,
                    additionalFields = response.additionalFields?.map {
                        // Only the id, name, hint and visibility of each additional field are kept
                        // in the ticket type row.
                        TicketDbAdditionalField(
                            id = it.id,
                            name = it.name,
                            hint = it.hint,
                            isVisible = it.isVisible
                        )
                    } ?: emptyList(),
                    isDeleted = response.isDeleted
                )
            } ?: emptyList())
            // Unread ticket ids from the full response go into the same list that the restricted
            // branch fills.
            unreadTicketsList.addAll(ticketsData.unreadTickets ?: emptyList())
        }
        // All table writes of this load happen in this single transaction; with a null data
        // database the gathered rows are simply discarded.
        dbService.dataDatabase?.transaction {
            loadDataTransaction(
                supportLineDatabaseModels,
                supportLineScheduleDatabaseModels,
                clientUserDatabaseModels,
                colleagueDatabaseModels,
                businessContactDatabaseModels,
                conferenceDatabaseModels,
                conferenceMemberDatabaseModels,
                agentDatabaseModels,
                counterpartDatabaseModels,
                counterpartDetailsDatabaseModels,
                counterpartParameterDatabaseModels,
                counterpartResponsiblePersonDatabaseModels,
                supportLineMessageDatabaseModels,
                p2pMessageDatabaseModels,
                lastReadMessageDatabaseModels,
                conferenceMessageDatabaseModels,
                departmentDatabaseModels,
                p2pFileTransferDatabaseModels,
                supportLineFileTransferDatabaseModels,
                conferenceFileTransferDatabaseModels,
                notificationDatabaseModels,
                reportDatabaseModels,
                treatmentQualityDatabaseModels,
                commentDatabaseModels,
                ticketDatabaseModels,
                ticketChannelDatabaseModels,
                ticketKindDatabaseModels,
                ticketStatusDatabaseModels,
                ticketTypeDatabaseModels,
                unreadTicketsList,
                pinnedData,
                this
            )
        }
    }

    override fun initLogs(currentUser: CurrentUserEntity) {
        // Passes the user's id, full name, email, login and session id to the application context
        // for its log reports.
        context.setUserForSentryLog(
            currentUser.id,
            currentUser.agentEntity.fullName,
            currentUser.agentEntity.email,
            currentUser.agentEntity.login,
            currentUser.sessionID
        )
    }

    override fun deleteLocalFiles() {
        // Lists the names in the profiles directory and deletes each entry whose name does not end
        // in .profile. The path is built by appending the name directly to profilesDirPath, with
        // no separator added. When the directory cannot be listed, list() returns null and nothing
        // is deleted; a non-empty subdirectory is not removed by File.delete.
        File(context.profilesDirPath).list()?.filterNot { it.endsWith(".profile") }
            ?.forEach { f -> File(context.profilesDirPath + f).delete() }
    }

    private fun processP2pFileInfo(
        fileInfo: FileInfoResponse,
        currentUserID: String,
        messageId: String,
        agentId: String,
        p2pFileTransferDatabaseModels: ArrayList<P2pFileTransferData>
    ) {
        // The local path and the cached transfer are read before the row is built. previewFile and
        // previewChecksumMD5 start null and the other three fields start from the response; the
        // block below swaps all five for the cached transfer's values.
        val filePath = fileRepository.getChatFilePath(fileInfo.id)
        val cachedFileTransfer = fileRepository.getP2PFileTransfer(fileInfo.id)
        var previewFile: String? = null
        var previewChecksumMD5: String? = null
        var previewFileHigh = fileInfo.previewLink
        var previewSizes = fileInfo.previewSizes
        var fileUrl = fileInfo.fileUrl
        if (filePath.isNotNullOrEmpty() &&
            fileInfo.status.toString() == ChatFileStatus.DELETED.value ||
            fileInfo.status.toString() == ChatFileStatus.EXPIRE.value
        ) {
            previewFile = cachedFileTransfer.previewFile
            previewChecksumMD5 = cachedFileTransfer.previewChecksumMD5
            previewFileHigh = cachedFileTransfer.previewFileHigh
            previewSizes = cachedFileTransfer.previewSizes
            fileUrl = cachedFileTransfer.fileUrl
        }
        // The third value is the other party: when the current user uploaded the file it is the
        // contact agentId, otherwise the current user. Example: current user u1, contact a9:
        // author u1 stores a9, author a9 stores u1. When the upload time is absent or its parse
        // yields null, 0 is stored.
        p2pFileTransferDatabaseModels.add(
            P2pFileTransferData(
                fileInfo.id,
                fileInfo.authorId,
                if (currentUserID == fileInfo.authorId) agentId else currentUserID,
                fileInfo.uploadedAt,
                fileInfo.uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                fileInfo.name,
                fileInfo.size.toString(),
                fileInfo.hash,
                fileInfo.fileId,
                fileInfo.status.toString(),
                previewFile = previewFile,
                previewChecksumMD5 = previewChecksumMD5,
                previewFileHigh = previewFileHigh,
                previewSizes = previewSizes,
                fileUrl = fileUrl,
                ownerChatId = null
            )
        )
    }

    /**
     * Adds nothing for a null message. Otherwise it adds the P2P row, hands any linked message to
     * the P2P repository cache, records an attached file and, if pinned, a pin with chat id
     * agentId and chat type p2p. It does the same steps as processColleagueMessage, with the
     * parameters in another order.
     */
    private fun processBusinessContactMessage(
        agentId: String,
        message: MessageResponseV2?,
        currentUserID: String,
        p2pMessageDatabaseModels: ArrayList<P2pMessageData>,
        p2pFileTransferDatabaseModels: ArrayList<P2pFileTransferData>,
        pinnedData: ArrayList<PinnedEntity>
    ) {
        message?.also { msg ->
            p2pMessageDatabaseModels.add(createP2pMessageData(agentId, msg))

            saveLinkedMessagesToCache(ChatType.P2P, msg.id, agentId, msg.linkedMessage)
            msg.fileInfo?.also {
                processP2pFileInfo(it, currentUserID, msg.id, agentId, p2pFileTransferDatabaseModels)
            }
            // The pin id comes from PinnedUtils.createPinId with the message id and pin author.
            // Pin and message times whose parse yields null are stored as 0.
            msg.pinned?.also { pin ->
                pinnedData.add(
                    PinnedEntity(
                        PinnedUtils.createPinId(message.id, pin.by),
                        message.id,
                        pin.by,
                        pin.pinFor,
                        pin.at,
                        pin.at.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                        agentId,
                        "P2P".lowercase(),
                        msg.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0
                    )
                )
            }
        }
    }

    /**
     * Same steps as processBusinessContactMessage: the P2P row, the linked message cache, the file
     * transfer and the pin, all keyed by the colleague's agent id.
     */
    private fun processColleagueMessage(
        agentId: String,
        message: MessageResponseV2?,
        p2pMessageDatabaseModels: ArrayList<P2pMessageData>,
        p2pFileTransferDatabaseModels: ArrayList<P2pFileTransferData>,
        currentUserID: String,
        pinnedData: ArrayList<PinnedEntity>
    ) {
        message?.also { msg ->
            p2pMessageDatabaseModels.add(createP2pMessageData(agentId, msg))
            saveLinkedMessagesToCache(ChatType.P2P, msg.id, agentId, msg.linkedMessage)
            msg.fileInfo?.also {
                processP2pFileInfo(it, currentUserID, msg.id, agentId, p2pFileTransferDatabaseModels)
            }
            msg.pinned?.also { pin ->
                pinnedData.add(
                    PinnedEntity(
                        PinnedUtils.createPinId(message.id, pin.by),
                        message.id,
                        pin.by,
                        pin.pinFor,
                        pin.at,
                        pin.at.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
                        agentId,
                        "P2P".lowercase(),
                        msg.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0
                    )
                )
            }
        }
    }

    private fun createP2pMessageData(agentId: String, message: MessageResponseV2): P2pMessageData {
        // The message time must parse with the pattern: the !! makes an unparsable time throw,
        // which ends loadData before its transaction. The comment read time falls back to 0
        // instead. Every loaded message gets the local state IS_SENT, while the server state goes
        // into its own column.
        return P2pMessageData(
            message.id,
            agentId,
            message.type,
            message.authorID,
            message.time,
            message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis,
            message.message,
            "IS_SENT",
            message.state,
            message.readTime,
            message.updateTime,
            message.comments?.totalCount ?: 0L,
            message.comments?.unreadCount ?: 0L,
            message.comments?.lastReadMessageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
            linkId = linkedMessageInfoFactory.createFromHttp(message.id, message.linkedMessage)?.getLinkId()
        )
    }

    private fun createSupportLineMessageData(
        userId: String,
        supportLineId: String,
        message: MessageResponseV2
    ): SupportLineMessageData {
        // userId owns the line chat: the current user for received lines, the client for provided
        // ones. A null updateTime becomes an empty string, unlike in the P2P and conference rows,
        // and the chat key is userId-supportLineId, for example u1-L3.
        return SupportLineMessageData(
            message.id,
            supportLineId,
            message.type,
            message.authorID,
            userId,
            message.time,
            message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis,
            message.message,
            "IS_SENT",
            message.state,
            message.readTime,
            message.updateTime ?: "",
            "${userId}-${supportLineId}",
            message.comments?.totalCount ?: 0L,
            message.comments?.unreadCount ?: 0L,
            message.comments?.lastReadMessageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
            linkId = linkedMessageInfoFactory.createFromHttp(message.id, message.linkedMessage)?.getLinkId()
        )
    }

    private fun createConferenceMessageData(conferenceId: String, message: MessageResponseV2): ConferenceMessageData {
        // Built like the P2P row with the conference id as chat; the message time must parse, and
        // the comment counters default to 0.
        return ConferenceMessageData(
            message.id,
            conferenceId,
            message.type,
            message.authorID,
            message.time,
            message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis,
            message.message,
            "IS_SENT",
            message.state,
            message.readTime,
            message.updateTime,
            message.comments?.totalCount ?: 0L,
            message.comments?.unreadCount ?: 0L,
            message.comments?.lastReadMessageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
            linkId = linkedMessageInfoFactory.createFromHttp(message.id, message.linkedMessage)?.getLinkId()
        )
    }

    override suspend fun startCheckForAccountTransfer(useProxy: Boolean, withLoadData: Boolean, restartCallback: () -> Unit) {
        // One session request serves both the transfer check and the save. When a transfer
        // happens, checkForAccountTransfer has already saved the session and loadData is not
        // called here.
        val authResponse: AuthSessionResponse = this.getSessionData(useProxy)

        // Данные сессии сохраняются только если перенос аккаунта не обнаружен
        if (!checkForAccountTransfer(authResponse, restartCallback)) {
            // Сохранить данные сессии
            saveSessionData(authResponse)
            // Data is loaded only in the same no-transfer branch that saves the session, and only
            // when withLoadData is set.
            if (withLoadData) loadData()
        }
    }

    /**
     * Transfers the local account data when the session belongs to a different agent,
     * then saves the new session and invokes [restartCallback].
     * Returns true if a transfer was performed.
     */
    private suspend fun checkForAccountTransfer(authResponse: AuthSessionResponse, restartCallback: () -> Unit): Boolean {
        // No current user id means there is nothing to transfer, so a first sign-in returns false
        // and the normal save path runs. Only AuthException is caught here.
        val userId: String = try {
            currentUserRepository.currentUserID
        } catch (e: AuthException) {
            return false
        }

        val newUserId = authResponse.user.agent.id
        // Same agent id: the session belongs to the stored user and no transfer is needed.
        if (newUserId == userId) {
            return false
        }

        logService.info(
            "AuthInteractor",
            "Different agent ID detected. Old=$userId, New=$newUserId. Go transfer account and restart!")

        // Order matters: local data moves to the new agent first, then the new session is saved
        // over it, and the restart callback runs last, after both writes.
        transferAccount(
            userId,
            newUserId,
            authResponse.user.agent.login)
        saveSessionData(authResponse)
        restartCallback()
        return true
    }

    private fun processConferenceMessage(
        conferenceId: String,
        message: MessageResponseV2,
        conferenceMessageDatabaseModels: ArrayList<ConferenceMessageData>,
        conferenceFileTransferDatabaseModels: ArrayList<ConferenceFileTransferData>,
        pinnedData: ArrayList<PinnedEntity>
        ) {
        // Adds the conference message row, caches any linked message under the conference id,
        // records an attached file and, if pinned, a pin with chat type group.
        conferenceMessageDatabaseModels.add(createConferenceMessageData(conferenceId, message))
        saveLinkedMessagesToCache(ChatType.GROUP, message.id, conferenceId, message.linkedMessage)
        message.fileInfo?.let { fileInfoResponse ->
            val filePath = fileRepository.getChatFilePath(fileInfoResponse.id)
            // The cached conference transfer and local path are read first; preview fields start
            // from the response.
            val oldTransfer = fileRepository.getConferenceFileTransfer(fileInfoResponse.id)
            var previewFile: String? = null
            var previewChecksumMD5: String? = null
            var previewFileHigh: String? = fileInfoResponse.previewLink
            var previewSizes: String? = fileInfoResponse.previewSizes
            var fileUrl: String? = fileInfoResponse.fileUrl
            // Deleted or expired files keep the preview data from the cached transfer
            if (filePath.isNotNullOrEmpty() && fileInfoResponse.status.toString() == ChatFileStatus.DELETED.value || fileInfoResponse.status.toString() == ChatFileStatus.EXPIRE.value) {
                previewFile = oldTransfer.previewFile
                previewChecksumMD5 = oldTransfer.previewChecksumMD5
                previewFileHigh = oldTransfer.previewFileHigh
                previewSizes = oldTransfer.previewSizes
                fileUrl = oldTransfer.fileUrl
            }
            conferenceFileTransferDatabaseModels.add(
                ConferenceFileTransferData(
                    fileTransferID = fileInfoResponse.id,
                    conferenceID = conferenceId,
                    authorAgentID = fileInfoResponse.authorId,
                    uploadedAtInMillis = fileInfoResponse.uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                        ?.getMillis() ?: 0L,
                    uploadedAt = fileInfoResponse.uploadedAt,
                    fileName = fileInfoResponse.name,
                    fileSize = fileInfoResponse.size.toString(),
                    fileChecksumMD5 = fileInfoResponse.hash,
                    fileID = fileInfoResponse.fileId,
                    fileStatus = fileInfoResponse.status.toString(),
                    previewFile = previewFile,
                    previewChecksumMD5 = previewChecksumMD5,
                    previewFileHigh = previewFileHigh,
                    previewSizes = previewSizes,
                    fileUrl = fileUrl,
                    ownerChatId = null
                )
            )
        }

        // The pin's chat id is the conference id, and times whose parse yields null become 0.
        message.pinned?.let { pinnedInfo ->
            pinnedData.add(PinnedEntity(
                pinId = PinnedUtils.createPinId(
                    messageId = message.id,
                    pinAuthorId = pinnedInfo.by
                ),
                messageId = message.id,
                pinAuthorId = pinnedInfo.by,
                pinFor = pinnedInfo.pinFor,
                pinTime = pinnedInfo.at,
                pinTimeMillis = pinnedInfo.at.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.getMillis() ?: 0L,
                chatId = conferenceId,
                chatType = ChatType.GROUP.name.lowercase(),
                messageTimeMillis = message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.getMillis() ?: 0L
            ))
        }
    }

    /**
     * Caches the message that a derivative message links to, in the repository of the given chat
     * type, under derivativeChatId.
     */
    fun saveLinkedMessagesToCache(
        chatType: ChatType,
        derivativeMessageId: String,
        derivativeChatId: String,
        linkedMessage: LinkedMessageV2?
    ) {
        // Nothing is cached when there is no linked message or when the factory cannot build link
        // info for it.
        if(linkedMessage == null){ return }

        val linkedMessageInfo = linkedMessageInfoFactory.createFromHttp(derivativeMessageId, linkedMessage) ?: return

        // The list always has one element, the derivative message with its link. The return inside
        // map leaves the whole method, because map is inline, so a null link info caches nothing.
        val linkedMessageInfoList = arrayListOf(Pair(derivativeMessageId, linkedMessage)).map { (id, linkedMessage) ->
            val linkInfo = linkedMessageInfoFactory.createFromHttp(id, linkedMessage) ?: return

            // The entity describes the linked message and points back to the derivative message
            // id. Its reply coordinates and link id come from the link info, and its time falls
            // back to 0 when the parse yields null.
            val linkedMessageData = LinkedMessageDataEntity(
                messageId = linkedMessage.message.id,
                chatId = linkedMessage.chatId,
                chatType = linkedMessage.chatType,
                action = linkedMessage.action,
                messageType = linkedMessage.message.type,
                authorId = linkedMessage.message.authorID,
                text = linkedMessage.message.message,
                replyCoords = linkInfo.getReplyCoords(),
                state = linkedMessage.message.state,
                messageTime = linkedMessage.message.time,
                messageTimeMillis = linkedMessage.message.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0L,
                lastUpdateTime = linkedMessage.message.updateTime,
                derivativeMessageId = id,
                fileTransferId = linkedMessage.message.fileInfo?.id,
                linkId = linkInfo.getLinkId()
            )

            // The mapper for the chat type is used only to derive file transfer rows for the
            // linked message. No else branch is needed because the expression covers every
            // ChatType.
            val messageResponseMapper = when (chatType) {
                // For P2P the chat id of the link is the recipient.
                ChatType.P2P -> P2PMessageResponseMapper(
                    recipientID = linkedMessage.chatId,
                    messages = arrayListOf(linkedMessage.message),
                    linkedMessageInfoFactory = linkedMessageInfoFactory
                )

                // A line chat id holds the support line id followed by the agent id
                ChatType.LINE -> SupportLineMessageResponseMapper(
                    supportLineID = linkedMessage.chatId.take(36),
                    userID = linkedMessage.chatId.takeLast(36),
                    messages = arrayListOf(linkedMessage.message),
                    linkedMessageInfoFactory = linkedMessageInfoFactory
                )

                // For group chats the chat id of the link is the conference id.
                ChatType.GROUP -> ConferenceMessageResponseMapper(
                    conferenceID = linkedMessage.chatId,
                    messages = arrayListOf(linkedMessage.message),
                    linkedMessageInfoFactory = linkedMessageInfoFactory
                )
            }

            // The list stays empty unless the mapper's fileTransfers callback assigns it before
            // the pair is built.
            var fileTransfersList = emptyList<IFileTransferData>()

            messageResponseMapper.fileTransfers { transfers ->
                fileTransfersList = transfers
            }

            linkedMessageData to fileTransfersList
        }

        // The pairs go to the repository of the same chat type, under the chat id of the
        // derivative message.
        when(chatType) {
            ChatType.P2P -> p2pMessagesRepository.saveLinkedMessagesToCache(
                ownerChatId = derivativeChatId,
                chatType = chatType,
                listLinkedData = linkedMessageInfoList
            )

            ChatType.LINE -> supportLineMessageRepository.saveLinkedMessagesToCache(
                ownerChatId = derivativeChatId,
                chatType = chatType,
                listLinkedData = linkedMessageInfoList
            )

            ChatType.GROUP -> conferenceMessageRepository.saveLinkedMessagesToCache(
                ownerChatId = derivativeChatId,
                chatType = chatType,
                listLinkedData = linkedMessageInfoList
            )
        }
    }

    /**
     * ownerUserID is the current user when isSupportLine is true, otherwise agentId.
     * processSupportLineMessage sets isSupportLine only for received lines, where agentId is an
     * empty string.
     */
    private fun processSupportLineFileInfo(
        currentUserID: String,
        supportLineId: String,
        agentId: String,
        fileInfo: FileInfoResponse,
        supportLineFileTransferDatabaseModels: ArrayList<SupportLineFileTransferData>,
        isSupportLine: Boolean = true
    ) {

        // The local path and cached transfer are read first; previewFile and previewChecksumMD5
        // start null, the other preview fields start from the response.
        val filePath = fileRepository.getChatFilePath(fileInfo.id)
        val oldTransfer = fileRepository.getSupportLineFileTransfer(fileInfo.id)
        var previewFile: String? = null
        var previewChecksumMD5: String? = null
        var previewFileHigh: String? = fileInfo.previewLink
        var previewSizes: String? = fileInfo.previewSizes
        var fileUrl: String? = fileInfo.fileUrl
        // Deleted or expired files keep the preview data from the cached transfer
        if (filePath.isNotNullOrEmpty() && fileInfo.status.toString() == ChatFileStatus.DELETED.value || fileInfo.status.toString() == ChatFileStatus.EXPIRE.value) {
            previewFile = oldTransfer.previewFile
            previewChecksumMD5 = oldTransfer.previewChecksumMD5
            previewFileHigh = oldTransfer.previewFileHigh
            previewSizes = oldTransfer.previewSizes
            fileUrl = oldTransfer.fileUrl
        }

        // Upload time becomes 0 when it is absent or its parse yields null; size and status are
        // stored as strings.
        supportLineFileTransferDatabaseModels.add(
            SupportLineFileTransferData(
                fileTransferID = fileInfo.id,
                ownerUserID = if (isSupportLine) currentUserID else agentId,
                supportLineID = supportLineId,
                authorAgentID = fileInfo.authorId,
                uploadedAt = fileInfo.uploadedAt,
                uploadedAtInMillis = fileInfo.uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                    ?.getMillis() ?: 0L,
                fileName = fileInfo.name,
                fileSize = fileInfo.size.toString(),
                fileChecksumMD5 = fileInfo.hash,
                fileID = fileInfo.fileId,
                fileStatus = fileInfo.status.toString(),
                previewFile = previewFile,
                previewChecksumMD5 = previewChecksumMD5,
                previewFileHigh = previewFileHigh,
                previewSizes = previewSizes,
                fileUrl = fileUrl,
                ownerChatId = null
            )
        )
    }

	/**
	 * Обрабатывает сообщение линии поддержки.
	 */
	private fun processSupportLineMessage(
		currentUserID: String,
		supportLineId: String,
		agentId: String?,
		message: MessageResponseV2?,
		supportLineMessageDatabaseModels: ArrayList<SupportLineMessageData>,
		supportLineFileTransferDatabaseModels: ArrayList<SupportLineFileTransferData>,
		notificationDatabaseModels: ArrayList<PartnerNotificationData>,
		reportDatabaseModels: ArrayList<PartnerReportData>,
		treatmentQualityDatabaseModels: ArrayList<TreatmentQualitieData>,
		ticketDatabaseModels: ArrayList<TicketsData>,
		ticketChannelDatabaseModels: ArrayList<TicketChannelsData>,
		ticketStatusDatabaseModels: ArrayList<TicketStatusesData>,
		ticketKindDatabaseModels: ArrayList<TicketKindsData>,
		ticketTypeDatabaseModels: ArrayList<TicketTypesData>,
		pinnedData: ArrayList<PinnedEntity>,
	) {
		// A null message adds nothing. targetAgentID is the client on provided lines and the
		// current user on received ones, and owns the message row. The linked message cache uses
		// currentUserID-supportLineId for both kinds of line, while the pin below uses the client
		// id when there is one.
		message?.let { msg ->

			val targetAgentID: String = agentId ?: currentUserID

			// create the SupportLineMessage database model
			supportLineMessageDatabaseModels.add(
				element = this.createSupportLineMessageData(
					userId = targetAgentID,
					supportLineId = supportLineId,
					message = msg,
				)
			)

			// save the linked message to cache
			this.saveLinkedMessagesToCache(
				chatType = ChatType.LINE,
				derivativeMessageId = msg.id,
				derivativeChatId = "$currentUserID-$supportLineId",
				linkedMessage = msg.linkedMessage,
			)

			// process the file info, if present
			msg.fileInfo?.let { fileInfo ->
				this.processSupportLineFileInfo(
					currentUserID = currentUserID,
					supportLineId = supportLineId,
					agentId = agentId ?: "",
					fileInfo = fileInfo,
					supportLineFileTransferDatabaseModels = supportLineFileTransferDatabaseModels,
					isSupportLine = agentId == null,
				)
			}

			// process the notification, if present
			msg.notificationInfo?.let { notification ->
				notificationDatabaseModels.add(
					PartnerNotificationData(
						id = notification.id,
						theme = notification.theme,
						text = notification.text,
						descriptionHint = notification.hint,
						descriptionLink = notification.url,
					)
				)
			}

			// process the report, if present
			msg.reportInfo?.let { report ->
				reportDatabaseModels.add(
					PartnerReportData(
						id = report.id,
						theme = report.theme,
						pdfLink = report.pdfFile ?: "",
						pdfPreviewLink = report.pdfPreview ?: "",
						pdfSize = report.pdfFileSize?.toLong() ?: 0,
						previewSizes = report.previewSizes ?: "",
					)
				)
			}

			// process the quality rating, if present
			msg.quality?.let { quality ->
				treatmentQualityDatabaseModels.add(
					TreatmentQualitieData(
						messageID = quality.id,
						qualityValue = quality.value,
						authorID = quality.authorID,
					)
				)
			}

			// process the ticket, if present
			msg.ticket?.let { ticketResponse ->
				val parsedTicket = parseTicketResponse(ticketResponse)
				// parseTicketResponse gives one row for the ticket and one each for its channel,
				// status, kind and type; all five are appended beside the catalog rows loadData
				// may add later.
				ticketDatabaseModels.add(parsedTicket.ticketData)
				ticketChannelDatabaseModels.add(parsedTicket.channelData)
				ticketStatusDatabaseModels.add(parsedTicket.statusesData)
				ticketKindDatabaseModels.add(parsedTicket.kindData)
				ticketTypeDatabaseModels.add(parsedTicket.typeData)
			}

			// process the pin, if present; the chat belongs to the agent when one is given
			msg.pinned?.let { pinnedInfo: PinnedInfo ->
				val chatId: String = agentId?.let { "$it-$supportLineId" } ?: "$currentUserID-$supportLineId"

				// Example: a pin on provided line L4 for client a2 gets chat id a2-L4; on a
				// received line with current user u1 it gets u1-L4. The chat type is line in lower
				// case.
				pinnedData.add(
					PinnedEntity(
						pinId = PinnedUtils.createPinId(msg.id, pinnedInfo.by),
						messageId = msg.id,
						pinAuthorId = pinnedInfo.by,
						pinFor = pinnedInfo.pinFor,
						pinTime = pinnedInfo.at,
						pinTimeMillis = pinnedInfo.at.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0,
						chatId = chatId,
						chatType = ChatType.LINE.name.lowercase(),
						messageTimeMillis = msg.time.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0
					)
				)
			}
		}
	}

	/**
	 * Сохраняем и обновляем внешние аккаунты
	 */
	private fun saveExternalAccounts(
		currentUserExternalAccounts: ArrayList<ExternalAccountsData>,
		existingAccounts: List<ExternalAccountEntity>?,
		repository: AuthRepository,
		transaction: TransactionWithoutReturn,
	) {
		// insert or update external accounts
		for (account in currentUserExternalAccounts)
		{
			// check if an external account record already exists to determine whether to insert or update it
			val existingAccount = existingAccounts?.find { it.clientId == account.clientId  }

			// Matching is by clientId: an existing row with the same client id is updated, and any
			// other account from the server is inserted.
			if (existingAccount != null)
				repository.dbService.dataDatabase?.externalAccountsDataQueries?.Update(
					clientId = account.clientId,
					authUrl = account.authUrl,
					redirectUrl = account.redirectUrl,
					accountLogin = account.accountLogin,
					accountType = account.accountType,
				)
			else
				repository.dbService.dataDatabase?.externalAccountsDataQueries?.insert(
					accountType = account.accountType,
					clientId = account.clientId,
					authUrl = account.authUrl,
					redirectUrl = account.redirectUrl,
					accountLogin = account.accountLogin,
				)
		}

		// find and remove external accounts that weren't returned from the server
		existingAccounts?.let { accounts ->
			for (existingAccount in accounts)
			{
				// check if this account's client id exists in the current user's external accounts
				val existsInServer = currentUserExternalAccounts.any { it.clientId == existingAccount.clientId }

				// if it doesn't exist in server response, remove it from local database
				if (!existsInServer)
					// Removal uses the stale account's type name, so the delete applies to every
					// row of that account type. When existingAccounts is null, this removal step
					// is skipped.
					repository.dbService.dataDatabase
						?.externalAccountsDataQueries
						?.deleteByAccountType(existingAccount.accountType.typeName)
			}
		}
	}

	/**
	 * Сохраняем данные сессии: текущего пользователя, агента, контрагентов, эндпоинты и ICE-серверы.
	 */
	private fun saveSessionDataEntries(
		repository: AuthRepository,
		currentUserDatabaseModel: CurrentUserData,
		currentUserAgentDatabaseModel: AgentData,
		currentUserCounterpartsDatabaseModels: ArrayList<CounterpartData>,
		counterpartDetailsDatabaseModels: ArrayList<CounterpartDetailData>,
		counterpartResponsiblePersonDatabaseModels: ArrayList<CounterpartResponsiblePersonsData>,
		endpointDatabaseModels: ArrayList<EndpointData>,
		iceServerDatabaseModels: ArrayList<IceServerData>,
		transaction: TransactionWithoutReturn,
	) {
		// insert current user
		repository.dbService.dataDatabase?.currentUserDataQueries?.insert(currentUserDatabaseModel)

		// insert current user agent
		repository.dbService.dataDatabase?.agentDataQueries?.insertWithParameters(
			id = currentUserAgentDatabaseModel.id,
			agentType = currentUserAgentDatabaseModel.agentType,
			login = currentUserAgentDatabaseModel.login,
			name = currentUserAgentDatabaseModel.name,
			surname = currentUserAgentDatabaseModel.surname,
			lastName = currentUserAgentDatabaseModel.lastName,
			birthday = currentUserAgentDatabaseModel.birthday,
			phone = currentUserAgentDatabaseModel.phone,
			email = currentUserAgentDatabaseModel.email,
			avatarOriginal = currentUserAgentDatabaseModel.avatarOriginal,
			avatarSmall = currentUserAgentDatabaseModel.avatarSmall,
			post = currentUserAgentDatabaseModel.post,
			departmentID = currentUserAgentDatabaseModel.departmentID,
			externalSipPhone = "",
			utcTimeOffset = currentUserAgentDatabaseModel.utcTimeOffset,
			timeZone = currentUserAgentDatabaseModel.timeZone,
			xmppDomain = currentUserAgentDatabaseModel.xmppDomain,
			hasMobileDevice = currentUserAgentDatabaseModel.hasMobileDevice,
			counterpartID = currentUserAgentDatabaseModel.counterpartID,
			partnerOwnerID = currentUserAgentDatabaseModel.partnerOwnerID,
			lastStatusChange = currentUserAgentDatabaseModel.lastStatusChange,
		)

		// The repository parameter is this instance, passed in from the transaction lambda.
		// Counterpart, detail and responsible-person rows are written with insertWithParameters
		// without clearing their tables first.
		for (counterpart in currentUserCounterpartsDatabaseModels)
			repository.dbService.dataDatabase?.counterpartDataQueries?.insertWithParameters(
				id = counterpart.id,
				shortName = counterpart.shortName,
				brandName = counterpart.brandName,
				regionName = counterpart.regionName,
			)

		for (counterpartDetails in counterpartDetailsDatabaseModels)
			repository.dbService.dataDatabase?.counterpartDetailDataQueries?.insertWithParameters(
				id = counterpartDetails.id,
				vat = counterpartDetails.vat,
				productSerialNumber = counterpartDetails.productSerialNumber,
				itsLevel = counterpartDetails.itsLevel,
				itsFrom = counterpartDetails.itsFrom,
				itsTo = counterpartDetails.itsTo,
			)

		for (counterpartResponsiblePerson in counterpartResponsiblePersonDatabaseModels)
			repository.dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries?.insertWithParameters(
				responsiblePersonKey = counterpartResponsiblePerson.responsiblePersonKey,
				agentID = counterpartResponsiblePerson.agentID,
				counterpartID = counterpartResponsiblePerson.counterpartID,
				responsibilityPost = counterpartResponsiblePerson.responsibilityPost,
				postType = counterpartResponsiblePerson.postType,
			)

		// clear existing endpoint data before inserting new entries
		repository.dbService.dataDatabase?.endpointDataQueries?.deleteAll()

		// insert new endpoint entries
		for (endpoint in endpointDatabaseModels)
			// After the deleteAll above, only the endpoints of this session remain, each with its
			// key, type and index-based priority.
			repository.dbService.dataDatabase?.endpointDataQueries?.insert(
				key = endpoint.key,
				type = endpoint.type,
				priority = endpoint.priority,
				domain = endpoint.domain,
				host = endpoint.host,
				port = endpoint.port,
				urlPath = endpoint.urlPath,
				protocol = endpoint.protocol,
				secure = endpoint.secure,
			)

		// clear existing ice server data before inserting new entries
		repository.dbService.dataDatabase?.iceServerDataQueries?.deleteAll()

		// insert new ice server entries
		for (iceServer in iceServerDatabaseModels)
			// ICE rows are replaced the same way, so servers from an earlier session do not
			// survive a new save.
			repository.dbService.dataDatabase?.iceServerDataQueries?.insert(
				url = iceServer.url,
				username = iceServer.username,
				password = iceServer.password,
			)
	}

    // Writes freshly loaded models into the local database and the pinned-message cache.
    private fun loadDataTransaction(
        supportLineDatabaseModels: ArrayList<SupportLineData>,
        supportLineScheduleDatabaseModels: ArrayList<SupportLineScheduleData>,
        clientUserDatabaseModels: ArrayList<ClientUserData>,
        colleagueDatabaseModels: ArrayList<ColleagueData>,
        businessContactDatabaseModels: ArrayList<BusinessContactData>,
        conferenceDatabaseModels: ArrayList<ConferenceData>,
        conferenceMemberDatabaseModels: ArrayList<ConferenceMemberData>,
        agentDatabaseModels: HashMap<String, AgentData>,
        counterpartDatabaseModels: ArrayList<CounterpartData>,
        counterpartDetailsDatabaseModels: HashMap<String, CounterpartDetailData>,
        counterpartParameterDatabaseModels: ArrayList<CounterpartParameterData>,
        counterpartResponsiblePersonDatabaseModels: ArrayList<CounterpartResponsiblePersonsData>,
        supportLineMessageDatabaseModels: ArrayList<SupportLineMessageData>,
        p2pMessageDatabaseModels: ArrayList<P2pMessageData>,
        lastReadMessageDatabaseModels: ArrayList<LastReadMessageData>,
        conferenceMessageDatabaseModels: ArrayList<ConferenceMessageData>,
        departmentDatabaseModels: HashMap<String, DepartmentData>,
        p2pFileTransferDatabaseModels: ArrayList<P2pFileTransferData>,
        supportLineFileTransferDatabaseModels: ArrayList<SupportLineFileTransferData>,
        conferenceFileTransferDatabaseModels: ArrayList<ConferenceFileTransferData>,
        notificationDatabaseModels: ArrayList<PartnerNotificationData>,
        reportDatabaseModels: ArrayList<PartnerReportData>,
        treatmentQualityDatabaseModels: ArrayList<TreatmentQualitieData>,
        commentDatabaseModels: ArrayList<CommentData>,
        ticketDatabaseModels: ArrayList<TicketsData>,
        ticketChannelDatabaseModels: ArrayList<TicketChannelsData>,
        ticketKindDatabaseModels: ArrayList<TicketKindsData>,
        ticketStatusDatabaseModels: ArrayList<TicketStatusesData>,
        ticketTypeDatabaseModels: ArrayList<TicketTypesData>,
        unreadTicketsList: ArrayList<String>,
        pinnedData: ArrayList<PinnedEntity>,
        transaction: TransactionWithoutReturn,
    ) {
        // Support lines are cleared and reinserted, so lines missing from this load disappear. The
        // line id is passed last as support_line_id.
        dbService.dataDatabase?.supportLineDataQueries?.deleteAll()
        supportLineDatabaseModels.forEach { supportLine ->
            dbService.dataDatabase?.supportLineDataQueries?.insertOrUpdate(
                avatar_original = supportLine.avatarOriginal,
                avatar_small = supportLine.avatarSmall,
                type = supportLine.supportLineType,
                name = supportLine.name,
                voice_available = supportLine.voiceAvailable,
                chat_available = supportLine.chatAvailable,
                remote_access_available = supportLine.remoteAccessAvailable,
                notify_expire_before_days = supportLine.notifyExpireBeforeDays,
                description = supportLine.description,
                web_link = supportLine.webLink,
                vendor_id = supportLine.vendorID,
                potential_users = supportLine.potentialUsers,
                users = supportLine.users,
                treatment_id = supportLine.treatmentID,
                treatment_initialized = supportLine.treatmentInitialized,
                appointed_id = supportLine.appointedID,
                expiration_date = supportLine.expirationDate,
                can_first_line = supportLine.canFirstLine,
                subscription_state = supportLine.subscriptionState,
                colleagues_on_this_line = supportLine.colleaguesOnThisLine,
                unread_messages = supportLine.unreadCounter,
                is_public = supportLine.publicID,
                bot_available = supportLine.botAvailable,
                is_advertising = supportLine.isAdvertising,
                partner_id = supportLine.partnerID,
                bot_menu_data = supportLine.botMenuData,
                is_allow_ai_help_for_spec = supportLine.isAllowAiHelpForSpec,
                is_allow_ai_help_for_user = supportLine.isAllowAiHelpForUser,
                is_allow_spec_add_draft = supportLine.isAllowSpecAddDraft,
                file_size_limit_for_upload = supportLine.fileSizeLimitForUpload,
                pinned_position = supportLine.pinnedPosition,
                support_line_id = supportLine.supportLineID,
            )
        }

        // Schedules are cleared too, so only the own and vendor schedules of this load remain.
        dbService.dataDatabase?.supportLineScheduleDataQueries?.deleteAll()
        supportLineScheduleDatabaseModels.forEach { item ->
            dbService.dataDatabase?.supportLineScheduleDataQueries?.insert(
                item
            )
        }

        // Client users, colleagues, business contacts, conferences and conference members follow
        // the same clear-then-insert rule, so each of these tables holds only rows from this load.
        dbService.dataDatabase?.clientUserDataQueries?.deleteAll()
        clientUserDatabaseModels.forEach {
            dbService.dataDatabase?.clientUserDataQueries?.insert(it)
        }

        dbService.dataDatabase?.colleagueDataQueries?.deleteAll()
        colleagueDatabaseModels.forEach {
            dbService.dataDatabase?.colleagueDataQueries?.insert(it)
        }

        dbService.dataDatabase?.businessContactDataQueries?.deleteAll()
        businessContactDatabaseModels.forEach { businessContact ->
            dbService.dataDatabase?.businessContactDataQueries?.insert(
                businessContact
            )
        }

        dbService.dataDatabase?.conferenceDataQueries?.deleteAll()
        conferenceDatabaseModels.forEach { conference ->
            dbService.dataDatabase?.conferenceDataQueries?.insert(conference)
        }

        dbService.dataDatabase?.conferenceMemberDataQueries?.deleteAll()
        conferenceMemberDatabaseModels.forEach { member ->
            dbService.dataDatabase?.conferenceMemberDataQueries?.insert(member)
        }

        // Agents are not cleared: each is turned into an entity and saved or updated through the
        // agent repository, so agents from earlier loads remain.
        agentDatabaseModels.values.forEach { agent ->
            agentRepository.saveOrUpdateAgent(agentEntityFactory.createAgentEntity(agent))
        }

        // Counterparts are inserted without clearing, so counterparts from earlier loads stay.
        counterpartDatabaseModels.forEach { counterpart ->
            dbService.dataDatabase?.counterpartDataQueries?.insert(counterpart)
        }

        // Each detail is rebuilt field by field into a new row before the insert; only map values
        // are used, and the map key equals the row id.
        counterpartDetailsDatabaseModels.forEach { (_, value) ->
            dbService.dataDatabase?.counterpartDetailDataQueries?.insert(
                CounterpartDetailData(
                    id = value.id,
                    vat = value.vat,
                    productSerialNumber = value.productSerialNumber,
                    itsLevel = value.itsLevel,
                    itsFrom = value.itsFrom,
                    itsTo = value.itsTo
                )
            )
        }

        // Parameters are fully replaced.
        dbService.dataDatabase?.counterpartParameterDataQueries?.deleteAll()
        // Parameter keys come from loadData, so a changed name, value or color produces a new row.
        counterpartParameterDatabaseModels.forEach { parameter ->
            dbService.dataDatabase?.counterpartParameterDataQueries?.insertWithParameters(
                key = parameter.key,
                name = parameter.name,
                parameterValue = parameter.parameterValue,
                color = parameter.color,
                counterpartID = parameter.counterpartID,
                parameterID = parameter.parameterID,
            )
        }

        // Responsible persons are removed only for counterparts in this load, so other
        // counterparts keep their stored lists.
        counterpartDatabaseModels.forEach { partner ->
            dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries?.removeForCounterpart(
                partner.id
            )
        }

        // All collected persons, including ones from processSupportLineMessage-free sources such
        // as getCounterparts, are then inserted.
        counterpartResponsiblePersonDatabaseModels.forEach { person ->
            dbService.dataDatabase?.counterpartResponsiblePersonsDataQueries?.insert(person)
        }

        // Messages, last-read markers, departments and file transfers are inserted on top of
        // existing rows; what an existing key does depends on each query.
        supportLineMessageDatabaseModels.forEach { message ->
            dbService.dataDatabase?.supportLineMessageDataQueries?.insert(message)
        }

        p2pMessageDatabaseModels.forEach { message ->
            dbService.dataDatabase?.p2pMessageDataQueries?.insert(message)
        }

        lastReadMessageDatabaseModels.forEach { message ->
            dbService.dataDatabase?.lastReadMessageDataQueries?.insert(message)
        }

        conferenceMessageDatabaseModels.forEach { message ->
            dbService.dataDatabase?.conferenceMessageDataQueries?.insert(message)
        }

        departmentDatabaseModels.forEach { department ->
            dbService.dataDatabase?.departmentDataQueries?.insert(department.value)
        }

        p2pFileTransferDatabaseModels.forEach { fileTransfer ->
            dbService.dataDatabase?.p2pFileTransferDataQueries?.insert(fileTransfer)
        }

        supportLineFileTransferDatabaseModels.forEach { fileTransfer ->
            dbService.dataDatabase?.supportLineFileTransferDataQueries?.insert(fileTransfer)
        }

        conferenceFileTransferDatabaseModels.forEach { fileTransfer ->
            dbService.dataDatabase?.conferenceFileTransferDataQueries?.insert(fileTransfer)
        }

        // Notifications and reports use insertOrUpdate, so a repeated id updates the stored row.
        notificationDatabaseModels.forEach { notification ->
            dbService.dataDatabase?.partnerNotificationDataQueries?.insertOrUpdate(
                id = notification.id,
                theme = notification.theme,
                text = notification.text,
                descriptionHint = notification.descriptionHint,
                descriptionLink = notification.descriptionLink
            )
        }

        reportDatabaseModels.forEach { report ->
            dbService.dataDatabase?.partnerReportDataQueries?.insertOrUpdate(
                id = report.id,
                theme = report.theme,
                pdfLink = report.pdfLink,
                pdfPreviewLink = report.pdfPreviewLink,
                pdfSize = report.pdfSize,
                previewSizes = report.previewSizes
            )
        }

        treatmentQualityDatabaseModels.forEach { treatmentQuality ->
            dbService.dataDatabase?.treatmentQualitieDataQueries?.insert(treatmentQuality)
        }

        commentDatabaseModels.forEach { comment ->
            dbService.dataDatabase?.commentDataQueries?.insert(comment)
        }

        // Ticket rows and their catalogs are inserted, from ticket messages first and then from
        // the ticket data response.
        ticketDatabaseModels.forEach { ticket ->
            dbService.dataDatabase?.ticketsDataQueries?.insert(ticket)
        }

        ticketChannelDatabaseModels.forEach { ticketChannel ->
            dbService.dataDatabase?.ticketChannelsDataQueries?.insert(ticketChannel)
        }

        ticketKindDatabaseModels.forEach { ticketKind ->
            dbService.dataDatabase?.ticketKindsDataQueries?.insert(ticketKind)
        }

        ticketStatusDatabaseModels.forEach { ticketStatus ->
            dbService.dataDatabase?.ticketStatusesDataQueries?.insert(ticketStatus)
        }

        ticketTypeDatabaseModels.forEach { ticketType ->
            dbService.dataDatabase?.ticketTypesDataQueries?.insert(ticketType)
        }

        // Unread tickets are cleared and replaced, so a ticket read since the last load drops out
        // of the table.
        dbService.dataDatabase?.unreadTicketsDataQueries?.deleteAll()
        unreadTicketsList.forEach { ticketId ->
            dbService.dataDatabase?.unreadTicketsDataQueries?.insert(
                UnreadTicketsData(ticketId)
            )
        }

        // The pinned cache is cleared and refilled from the pins found on the last and last pinned
        // messages of this load.
        pinnedRepository.clearAll()
        pinnedData.forEach { pinned ->
            pinnedRepository.savePinMessageInfoToCache(pinned)
        }
    }

    private fun <T> saveLinkedMessagesFileTransfersCallback(
        fileTransfersList: Ref.ObjectRef<List<T>>,
        fileTransfers: List<T>
    ) {
        // Stores the list in the shared reference, so a value set inside a lambda can be read
        // after it returns.
        fileTransfersList.element = fileTransfers
    }
}

private inline fun <T : Throwable> rethrow(thrown: Throwable): Nothing {
    // Throws thrown unchanged. T is not reified, so the cast is checked only against the Throwable
    // bound.
    throw thrown as T
}
