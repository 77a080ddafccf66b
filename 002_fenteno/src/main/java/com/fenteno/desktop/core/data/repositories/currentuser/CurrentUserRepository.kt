/*
 * Keeps the signed-in user's identity, XMPP session, presence, profile, preferences, active
 * sessions and linked external accounts in step between the local databases, the in-memory
 * application context and the remote API and XMPP services. Identity lookups read the context
 * cache first and fall back to the current-user row, writing back what they find so later calls
 * skip the query. Connecting resolves a proxy, logs in over XMPP, then negotiates a session by
 * sending an auth message to the user's own JID and reading the reply. Profile and session edits
 * go to the server and the local tables; clearLocalCache empties both the context cache and the
 * local data.
 */
package com.fenteno.desktop.core.data.repositories.currentuser

import com.fenteno.db.data.ActiveTokensData
import com.fenteno.db.shared.prefs.PrefsUserData
import com.fenteno.desktop.app.entities.ActiveSessionEntity
import com.fenteno.desktop.app.entities.CurrentUserApplicationPreferenceEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.ExternalAccountEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.domain.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel
import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel
import com.fenteno.desktop.app.enums.AccountType
import com.fenteno.desktop.app.enums.EndpointType
import com.fenteno.desktop.app.enums.PrefsProxyConnectionType
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.factory.CurrentUserApplicationPreferenceEntityFactory
import com.fenteno.desktop.core.data.factory.CurrentUserEntityFactory
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.api.exceptions.AuthException
import com.fenteno.desktop.core.data.services.api.exceptions.SessionOldException
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.xmpp.FentenoXmppFabric
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.core.data.services.xmpp.XmppServiceListener
import com.fenteno.desktop.data.services.xmpp.filters.SessionMessageFilter
import com.fenteno.desktop.data.services.xmpp.messages.AuthInfo
import com.fenteno.desktop.data.services.xmpp.messages.CounterpartUpdate
import com.fenteno.desktop.data.services.xmpp.models.XmppConnectionResult
import com.fenteno.desktop.core.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.core.utils.Constants
import com.fenteno.desktop.core.utils.getScreenCoordinatesToCenterStage
import com.fenteno.desktop.logger.ILogService
import com.github.markusbernhardt.proxy.ProxySearch

import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URI
import java.net.UnknownHostException

import javax.inject.Inject

import okhttp3.MultipartBody

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.proxy.ProxyInfo
import org.jivesoftware.smack.proxy.ProxyInfo.ProxyType
import org.joda.time.DateTime

/**
 * Repository for the signed-in user. Most database reads use the nullable dataDatabase, so when it
 * is absent they yield null or the stated default. Preference writes use sharedDatabase, keyed by
 * the user id from its auth table.
 */
class CurrentUserRepository @Inject constructor(
    private val connectApiService: ConnectApiService,
    private val xmppService: IXmppService,
    private val dbService: DatabaseService,
    private val context: IApplicationContext,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val endpointRepository: IEndpointRepository,
    private val callAcceptRepository: ICallAcceptRepository,
    private val agentRepository: IAgentRepository,
    private val currentUserEntityFactory: CurrentUserEntityFactory,
    private val currentUserApplicationPreferenceEntityFactory: CurrentUserApplicationPreferenceEntityFactory,
    private val logService: ILogService,
) : ICurrentUserRepository {
    override fun getCurrentUser(): CurrentUserEntity {
        // Reads the single current-user row and builds the entity through the factory; a missing
        // database or no row both end in EntityNotCreatedException.
        return dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()?.executeAsOneOrNull()
            ?.let { currentUserEntityFactory.createCurrentUserEntity(it) }
            ?: throw EntityNotCreatedException("Current user cannot be null")
    }

    /**
     * Returns the cached full JID when the context holds a non-empty one. Otherwise it joins the
     * agent's JID and the user's resource with a slash, for example "a@host" and "desk" give
     * "a@host/desk", and caches the result in the context.
     */
    override fun getXmppJid(): String {
        println("getXmppJid ${context.xmppJid}")
        return context.xmppJid.ifEmpty {
            val currentUser = getCurrentUser()
            val currentAgent = agentRepository.getAgent(currentUser.id)
            (currentAgent.xmppJid + "/" + currentUser.xmppResource).also { context.xmppJid = it }
        }
    }

    /**
     * Goes through getCurrentUserId, so a cached id avoids a query and a missing user row raises
     * AuthException.
     */
    override fun getCurrentAgentEntity(): AgentEntity {
        return agentRepository.getAgent(getCurrentUserId())
    }

    override suspend fun getCurrentAgentShortEntity(): AgentShortEntity {
        return agentRepository.getAgentShort(getCurrentUserId())
    }

    /**
     * The cached context id wins when non-empty. Otherwise the row id is read; a null id throws
     * AuthException CURRENT_USER_DELETED before the non-null assertion is reached, and a found id
     * is cached in the context.
     */
    override fun getCurrentUserId(): String {
        return context.currentUserId.ifEmpty {
            dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()?.executeAsOneOrNull()?.id.also {
                if (it == null) throw AuthException(
                    type = AuthException.Type.CURRENT_USER_DELETED
                ) else context.currentUserId = it
            }!!
        }
    }

    /**
     * Same cache-then-row pattern as getCurrentUserId, for the session id, with the same
     * AuthException when the row or database is absent.
     */
    override fun getCurrentUserSessionId(): String {
        return context.currentUserSessionId.ifEmpty {
            dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()?.executeAsOneOrNull()?.sessionId.also {
                if (it == null) throw AuthException(
                    type = AuthException.Type.CURRENT_USER_DELETED
                ) else context.currentUserSessionId = it
            }!!
        }
    }

    override fun getCurrentUserUsedAppVersion(): String? {
        // Null when there is no database, no row or no stored version.
        return dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()?.executeAsOneOrNull()?.usedAppVersion
    }

    override fun checkForServiceDeskAccess(): Boolean {
        // Comparing with true turns a null result into false.
        return dbService.dataDatabase?.currentUserDataQueries?.getAccessToServiceDesk()?.executeAsOneOrNull() == true
    }

    /**
     * Steps run in a fixed order: resolve the proxy, set the listener, connect and log in, pick
     * the session id to offer, send the auth message and wait for its reply, then build the
     * result. getCurrentUser throws first if no user row exists.
     */
    override suspend fun connectToXmpp(listener: XmppServiceListener): XmppConnectionResult {
        val currentUser = getCurrentUser()


        // Any exception while reading preferences or building the proxy is logged and gives a null
        // proxy, so the connection is attempted without one.
        val proxyInfo: ProxyInfo? = try {
            val proxySettings = preferenceRepository.getGlobalApplicationPreferences()
            when (proxySettings.connectionProxyConnectionType) {
                PrefsProxyConnectionType.WITHOUT_PROXY -> {
                    null
                }
                PrefsProxyConnectionType.AUTO -> {
                    // Automatic mode asks the system proxy selector for the router URL and uses
                    // only the first proxy returned. An invalid URL or selector failure is caught
                    // below and gives null.
                    val proxySearch = ProxySearch.getDefaultProxySearch()
                    if (proxySearch.proxySelector != null) {
                        try {
                            val proxies = proxySearch.proxySelector.select(URI(connectApiService.getRouterUrl()))
                            logService.info(tag = TAG, message = "Found ${proxies.size} proxies. ")
                            if (proxies.isNotEmpty()) {
                                val proxy = proxies.first()
                                val proxyType : ProxyType
                                // A direct entry such as Proxy.NO_PROXY has no socket address, so
                                // it yields no proxy. The stored login and password are still
                                // attached to an auto-detected proxy.
                                if (proxy.address() is InetSocketAddress) {
                                    val address = proxy.address() as InetSocketAddress
                                    proxyType = when (proxy.type()) {
                                        Proxy.Type.HTTP -> ProxyType.HTTP
                                        Proxy.Type.SOCKS -> ProxyType.SOCKS5
                                        else -> ProxyType.HTTP // Fallback to HTTP if type is unknown
                                    }
                                    ProxyInfo(
                                        proxyType,
                                        address.hostName,
                                        address.port,
                                        proxySettings.connectionProxyLogin,
                                        proxySettings.connectionProxyPass
                                    )
                                } else {
                                    null
                                }

                            } else {
                                null
                            }
                        } catch (e: Exception) {
                            logService.error(tag = TAG, throwable = e)
                            null
                        }
                    } else {
                        null
                    }
                }
                // Manual modes take host, port and credentials straight from the global
                // preferences.
                PrefsProxyConnectionType.HTTP_PROXY -> ProxyInfo(
                    ProxyType.HTTP,
                    proxySettings.connectionProxyHost,
                    proxySettings.connectionProxyPort,
                    proxySettings.connectionProxyLogin,
                    proxySettings.connectionProxyPass
                )
                PrefsProxyConnectionType.SOCKS_PROXY -> ProxyInfo(
                    ProxyType.SOCKS5,
                    proxySettings.connectionProxyHost,
                    proxySettings.connectionProxyPort,
                    proxySettings.connectionProxyLogin,
                    proxySettings.connectionProxyPass
                )
            }
        } catch (e: Exception) {
            logService.error(tag = TAG, throwable = e)
            null
        }
        // The listener is set before connectAndLogin so that events raised during connection reach
        // it.
        xmppService.setListener(listener)
        // The XMPP endpoint supplies scheme, host, path and port, while the domain comes from the
        // agent record.
        val xmppEndpoint = endpointRepository.getEndpoint(EndpointType.XMPP)
        xmppService.connectAndLogin(
            agentUuid = currentUser.id,
            xmppResource = currentUser.xmppResource,
            xmppUrlScheme = xmppEndpoint.scheme,
            xmppUrlHost = xmppEndpoint.host,
            xmppPassword = currentUser.xmppPassword,
            xmppDomain = agentRepository.getAgent(currentUser.id).xmppDomain,
            xmppUrlPath = xmppEndpoint.urlPath,
            xmppUrlPort = xmppEndpoint.port,
            tcpProxyInfo = proxyInfo
        )
        val currentSessionId: String?
        val usedAppVersion = dbService.dataDatabase?.currentUserDataQueries?.getUsedAppVersion()?.executeAsOneOrNull() ?: ""
        // A stored version that differs from the running one, or none (read as ""), makes the
        // client offer an empty session id. Example: stored "1.2" and running "1.3" send "".
        // Matching versions offer the stored session id.
        if (usedAppVersion != context.getAppVersion()) {
            logService.info(tag = TAG, message = "Used app version $usedAppVersion is not equal current app version ${context.getAppVersion()}, try to update session!")
            currentSessionId = ""
        } else {
            logService.info(tag = TAG, message = "Used app version is equal current app version, don't update session!")
            currentSessionId =dbService.dataDatabase?.currentUserDataQueries?.getCurrentSessionId()?.executeAsOneOrNull() ?: ""
        }
        val currentAgent = agentRepository.getAgent(currentUser.id)
        val authInfo = AuthInfo(
            sessionId = currentSessionId,
            agentUuid = currentUser.id,
            agentType = currentAgent.agentType,
            partnerOwnerId = currentAgent.partnerOwnerId,
            partnerId = currentAgent.counterpartId,
            appVersion = context.getAppVersion(),
            appType = context.getAppType()
        )
        // Sends the auth info to the user's own full JID and takes the reply matched by
        // SessionMessageFilter.
        val mesResponse = xmppService.sendMessageWithFilter(
            to = getXmppJid(),
            type = Message.Type.chat,
            filter = SessionMessageFilter(),
            extensions = arrayOf(authInfo)
        )
        // The reply's subtype comes from the "fenteno" extension in the "jabber:client"
        // namespace. If the extension or attribute is missing, subtype is null and isOk, isOld and
        // isLimit are all false.
        val subtype = (mesResponse.getExtension("fenteno", "jabber:client") as StandardExtensionElement?)?.getAttributeValue("subtype")
        val isOk = subtype == "ok"
        val isOld = subtype == "old"
        val isLimit = subtype == "limit"
        // The stored version is updated only when versions differed and the reply subtype is
        // "old". With matching versions later connects then offer the stored session id again.
        if (usedAppVersion != context.getAppVersion() && isOld) {
            logService.info(tag = TAG, message = "Used app version $usedAppVersion is not equal current app version ${context.getAppVersion()}, try to update app version!")
            dbService.dataDatabase?.currentUserDataQueries?.updateUsedAppVersion(context.getAppVersion(), currentUser.id)
        }
        // Missing last_status or nss_last_status elements default to the online status value.
        val lastStatus = ((mesResponse.getExtension("fenteno", "jabber:client") as StandardExtensionElement?)?.getFirstElement("last_status")?.text) ?: XmppStatus.ONLINE.value
        val nssLastStatus = ((mesResponse.getExtension("fenteno", "jabber:client") as StandardExtensionElement?)?.getFirstElement("nss_last_status")?.text) ?: XmppStatus.ONLINE.value
        // The session id returned is the one from the current-user row, not one taken from the
        // reply.
        val result = XmppConnectionResult(isSessionOk = isOk, isSessionLimit = isLimit, sessionId = currentUser.sessionID, lastStatus = lastStatus, nssLastStatus = nssLastStatus)
        return result
    }

    override fun disconnectFromXmpp() {
        xmppService.disconnect()
    }

    override fun removeListeners() {
        // Passing null detaches the listener set by connectToXmpp.
        xmppService.setListener(null)
    }

    override fun doXmppReconnect() {
        xmppService.doXmppReconnect()
    }

    override suspend fun sendLogoutRequest() {
        connectApiService.logout()
    }

    /**
     * The context caches are cleared before the database rows, so the cached id, session id and
     * JID are not served for a user whose rows are gone.
     */
    override fun clearLocalCache() {
        context.clearCurrentUserData()
        context.clearAutoLoginAndPassword()
        dbService.deleteCurrentData()
    }

    override fun clearProfile() {
        dbService.deleteProfile()
    }

    /**
     * Sends the presence and waits for the server's answer. The answer is cast to Presence, and if
     * the factory cannot build an AgentPresence from it, SessionOldException is thrown. The
     * call-accept flag is recomputed for the requested status.
     */
    override suspend fun setStatus(status: XmppStatus, call: Boolean, auto: Boolean): AgentPresence {
        val agentPresence = AgentPresence(
            xmppStatus = status,
            appVersion = context.getAppVersion(),
            appType = context.getAppType(),
            isAutomatically = auto,
            isReadyToCall = call,
            withoutMINotification = true,
            canAcceptCall = callAcceptRepository.checkCurrentUserAcceptCall(status)
        )
        val response = xmppService.sendPresenceSync(agentPresence)
        return FentenoXmppFabric.getAgentPresenceInstance(response as Presence, logService)?: throw SessionOldException()
    }

    /**
     * Unlike setStatus, this presence has withoutMINotification false and the reply is not
     * inspected.
     */
    override suspend fun setUpdatedStatusInfo(status: XmppStatus) {
        val agentPresence = AgentPresence(
            xmppStatus = status,
            appVersion = context.getAppVersion(),
            appType = context.getAppType(),
            isAutomatically = false,
            isReadyToCall = false,
            withoutMINotification = false,
            canAcceptCall = callAcceptRepository.checkCurrentUserAcceptCall(status)
        )
        logService.info(tag = TAG, message = "Send updated presence with status = ${agentPresence.xmppStatus} can_accept_call = ${agentPresence.canAcceptCall}")
        xmppService.sendPresenceSync(agentPresence)
    }

    /**
     * Sends two presences. The first reports CALL when the NSS last status was CALL, else the last
     * status. The second follows the auth result: CALL if it reports a call, otherwise lastStatus,
     * not the NSS value. Example: last AWAY, NSS CALL, no call in result gives CALL then AWAY.
     */
    override suspend fun sendAuthStatus(lastStatus: XmppStatus, nssLastStatus: XmppStatus) {
        var authXmppStatusToSend = if (nssLastStatus == XmppStatus.CALL) XmppStatus.CALL else lastStatus
        val authPresence = AgentPresence(
            xmppStatus = authXmppStatusToSend,
            appVersion = context.getAppVersion(),
            appType = context.getAppType(),
            isAutomatically = false,
            isReadyToCall = false,
            withoutMINotification = true,
            canAcceptCall = callAcceptRepository.checkCurrentUserAcceptCall(authXmppStatusToSend)
        )
        val authPresenceResult = xmppService.sendAuthPresence(authPresence)
        val xmppStatusToUpdate = if (authPresenceResult.hasCall) {
            XmppStatus.CALL
        } else{ lastStatus }
        authXmppStatusToSend = xmppStatusToUpdate
        val updateStatusPresence = AgentPresence(
            xmppStatus = authXmppStatusToSend,
            appVersion = context.getAppVersion(),
            appType = context.getAppType(),
            isAutomatically = false,
            isReadyToCall = false,
            withoutMINotification = true,
            canAcceptCall = callAcceptRepository.checkCurrentUserAcceptCall(authXmppStatusToSend)
        )
        xmppService.sendPresenceSync(updateStatusPresence)
    }

    override fun saveHiddenConferencesState(checked: Boolean) {
        // The user id comes from the shared auth table; with no row the empty string is used as
        // the key.
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateHiddenConferences(checked, userId)
    }

    override fun saveBirthdayNotificationsDays(days: Int) {
        val userId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyBeforeDays(days, userId)
    }

    /**
     * Profile changes go to the server first; if that call throws, no local table is changed.
     */
    override suspend fun savePrivateData(
        name: String?,
        surname: String?,
        lastName: String?,
        post: String?,
        email: String?,
        phone: String?,
        birthday: String?,
        allowSearchMe: Boolean?,
        hideInfo: Boolean?,
        avatarPart: MultipartBody.Part?,
        avatarMD5: String?,
        avatarPreviewTopLeft: Pair<Int, Int>?,
        avatarPreviewSize: Int?,
        removeAvatar: Boolean
    ) {
        connectApiService.editProfile(
            name = name,
            surname = surname,
            lastName = lastName,
            post = post,
            email = email,
            phone = phone,
            birthday = birthday,
            allowSearchMe = allowSearchMe,
            hideRelatedPersonInfo = hideInfo,
            avatarPart = avatarPart,
            avatarMD5 = avatarMD5,
            avatarPreviewTopLeft = avatarPreviewTopLeft,
            avatarPreviewSize = avatarPreviewSize,
            avatarRemove = removeAvatar

        )
        val currentUser = getCurrentUser()
        // Without a local agent row the method returns here, leaving the agent fields and the two
        // privacy flags unchanged locally.
        val currentAgent = dbService.dataDatabase?.agentDataQueries?.getAgentsById(getCurrentUserId())?.executeAsOneOrNull() ?: return
        // Если какое-то поле null, то оставляем старое значение поля
        dbService.dataDatabase?.agentDataQueries?.updatePrivateData(
            name = name ?: currentAgent.name,
            surname = surname ?: currentAgent.surname,
            lastName = lastName ?: currentAgent.lastName,
            birthday = birthday ?: currentAgent.birthday,
            phone = phone ?: currentAgent.phone,
            email = email ?: currentAgent.email,
            post = post ?: currentAgent.post,
            photo = currentAgent.avatarOriginal,
            thumbnail = currentAgent.avatarSmall,
            uuid = currentUser.id
        )
        // A null flag keeps the current user's stored value.
        dbService.dataDatabase?.currentUserDataQueries?.updateBusinessContactsAllowSearchMe(
            allowSearchMe ?: currentUser.allowSearchMe,
            currentUser.id
        )
        dbService.dataDatabase?.currentUserDataQueries?.updateBusinessContactsHideMyInfo(
            hideInfo ?: currentUser.hideMyInfo,
            currentUser.id
        )
    }

    override suspend fun changePassword(currentPasswordHash: String, newPassword: String) {
        connectApiService.changePassword(
            currentPasswordHash = currentPasswordHash,
            newPassword = newPassword
        )
    }

    /**
     * Looks up the preference row for the current auth user. If none exists, a row stored under
     * the empty key is reassigned to this user; failing that, a default row is inserted with the
     * ticket window centred for the default ticket window size. The final executeAsOne throws if
     * the row still cannot be read.
     */
    override fun getApplicationPreferences(): CurrentUserApplicationPreferenceEntity {
        return dbService.sharedDatabase.let { db ->
            val userId = db.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
            (db.prefsUserDataQueries.get(userId).executeAsOneOrNull() ?: run {
                // Reusing the empty-key row keeps preferences saved before a user id was known.
                if (db.prefsUserDataQueries.get("").executeAsOneOrNull() != null) {
                    db.prefsUserDataQueries.updateAgentId(userId, "")
                } else {
                    // Default preferences with the ticket window centered on screen
                    val (ticketStagePosX, ticketStagePosY) = getScreenCoordinatesToCenterStage(
                        Constants.DEFAULT_TICKET_STAGE_SIZE.first,
                        Constants.DEFAULT_TICKET_STAGE_SIZE.second
                    )
                    // Positional defaults follow the PrefsUserData column order, so adding or
                    // reordering columns requires editing this call.
                    db.prefsUserDataQueries.insert(
                        PrefsUserData(
                            userId, 7, false, -1.0, -1.0, 0.0, 0.0, false, false, 0.3, false,
                            true, 60, -1, false, "", 50, "", false, 85, "", "", "", true, true, true, true, true, -1.0,
                            -1.0, true, false, "", -1.0, -1.0, "", 0,
                            ClientsFilterStateModel(),
                            TicketsFilterStateData(null, null, null, null, null, null, null, null, null, null), true,
                            ticketStagePosX, ticketStagePosY,
                            Constants.DEFAULT_TICKET_STAGE_SIZE.first,
                            Constants.DEFAULT_TICKET_STAGE_SIZE.second, false,
                            false, 0.5, "", true, ContactsFilterStateModel(), -1.0, -1.0,
                            0.0, 0.0, false, false, -1.0, -1.0, 0.0, 0.0, false, false
                        )
                    )
                }
                db.prefsUserDataQueries.get(userId).executeAsOne()
            }).let(currentUserApplicationPreferenceEntityFactory::createCurrentUserApplicationPreferenceEntity)
        }
    }

    override fun updateDataFromAgentUpdate(
        isEmailVerified: Boolean,
        hideInfo: Boolean,
        allowSearch: Boolean
    ) {
        // The update runs inside a transaction; with no data database nothing is written.
        // getCurrentUserId may itself query the current-user row inside it.
        dbService.dataDatabase?.currentUserDataQueries?.transaction {
            dbService.dataDatabase?.currentUserDataQueries?.updateDataFromAgentUpdate(
                hideMyInfo = hideInfo,
                allowSearch = allowSearch,
                uuid = getCurrentUserId()
            )
        }
    }

    /**
     * Copies the counterpart's access flags, upload size limit and chat file storage period onto
     * the current-user row. Several column names differ from the update field names, such as
     * accessToVipApi taking accessToClientsOnMobileVersion.
     */
    override fun updateUserInfo(counterpartUpdate: CounterpartUpdate) {
        dbService.dataDatabase?.currentUserDataQueries?.updateProfileFromCounterpartXmpp(
            accessToVipApi = counterpartUpdate.accessToClientsOnMobileVersion,
            accessToServiceDesk = counterpartUpdate.accessToServiceDesk,
            accessToVcsReview = counterpartUpdate.accessToVCS,
            accessToRemoteByCode = counterpartUpdate.accessToRemoteByCode,
            accessToPartnerApi = counterpartUpdate.accessToPartnerApi,
            fileSizeLimitMb = counterpartUpdate.fileSizeLimitForUpload,
            uploadedInChatFileStoragePeriod = counterpartUpdate.uploadedInChatFileStoragePeriod,
            uuid = getCurrentUserId()
        )
    }

    override fun getSecondsToEdit(): Int {
        // Throws EntityNotCreatedException when there is no current-user row.
        return getCurrentUser().secondsToMessageEdit
    }

    override fun getWindowsIconCacheResetFlag(): Boolean {
        return preferenceRepository.getWindowsIconCacheResetFlag()
    }

    override fun setWindowsIconCacheResetFlag(state: Boolean) {
        preferenceRepository.setWindowsIconCacheResetFlag(state)
    }

    override fun getAccessToVcs(): Boolean {
        // Defaults to false when the row or database is missing.
        return dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()?.executeAsOneOrNull()?.accessToVcs
            ?: false
    }

    /**
     * Fetches sessions from the server, replaces the local table by deleting all rows and
     * inserting each returned session, then maps to entities with endAt turned into a DateTime
     * when present. If the API call throws, the local table is left as it was.
     */
    override suspend fun getActiveSessions(): List<ActiveSessionEntity>{
        return connectApiService.getActiveSessions().also { sessionsList ->
            dbService.dataDatabase?.activeTokensDataQueries?.deleteAll()
            sessionsList.forEach { activeSessions ->
                dbService.dataDatabase?.activeTokensDataQueries?.insert(
                    ActiveTokensData(
                        token = activeSessions.token,
                        sessionId = activeSessions.sessionId,
                        endAt = activeSessions.endAt,
                        deviceName = activeSessions.deviceName,
                        locationName = activeSessions.locationName,
                        appType = activeSessions.appType
                    )
                )
            }
        }.map {
            ActiveSessionEntity(
                token = it.token,
                sessionId = it.sessionId,
                endAt = it.endAt?.let { endAt -> DateTime(endAt) },
                deviceName = it.deviceName,
                locationName = it.locationName,
                appType = it.appType
            )
        }
    }

    /**
     * A null token removes every local session row, otherwise only the matching one; the local
     * rows are deleted before the server request is sent.
     */
    override suspend fun deleteSessions(token: String?) {
        dbService.dataDatabase?.activeTokensDataQueries?.let { db ->
            if (token != null) db.deleteByToken(token) else db.deleteAll()
        }
        connectApiService.deleteSessions(token)
    }

    /**
     * Updates the stored time of the row matching the current session id; newTime may be null.
     */
    override suspend fun updateCurrentUserSessionTime(newTime: String?) {
        val currentUserSessionId = getCurrentUserSessionId()
        dbService.dataDatabase?.activeTokensDataQueries?.updateCurrentUserSessionTime(
            newTime,
            currentUserSessionId
        )
    }

    /**
     * Reads the local table filled by getActiveSessions, so it throws EntityNotCreatedException
     * until a row for the current session id is stored.
     */
    override suspend fun getCurrentUserSessionInfo(): ActiveSessionEntity {
        val sessionInfo = dbService.dataDatabase?.activeTokensDataQueries?.getBySessionId(getCurrentUserSessionId())?.executeAsOneOrNull()
        if(sessionInfo != null)
            return ActiveSessionEntity(
                token = sessionInfo.token,
                sessionId = sessionInfo.sessionId,
                endAt = sessionInfo.endAt?.let { DateTime(it) },
                deviceName = sessionInfo.deviceName,
                locationName = sessionInfo.locationName,
                appType = sessionInfo.appType
            )
        else throw EntityNotCreatedException("Current user active session not found!")
    }

    override fun getCurrentUserExternalAccountsInfo(): List<ExternalAccountEntity>?{
        // Returns null rather than an empty list when there is no data database. Each stored type
        // string is mapped with AccountType.fromString.
        val accounts = dbService.dataDatabase?.externalAccountsDataQueries?.getAll()?.executeAsList()
        return accounts?.map {
            ExternalAccountEntity(
                accountType = AccountType.fromString(it.accountType),
                clientId = it.clientId,
                authUrl = it.authUrl,
                redirectUrl = it.redirectUrl,
                accountLogin = it.accountLogin
            )
        }

    }

    /**
     * The server returns the linked login name, which is stored on the row of that account type
     * and returned.
     */
    override suspend fun linkPortal1C(code: String): String {
        val loginName =connectApiService.linkPortal1C(code)
        dbService.dataDatabase?.externalAccountsDataQueries?.updateAccountLogin(loginName, AccountType.PORTAL_1C.typeName)
        return loginName
    }

    /**
     * Returns HTTP-style codes: 200 after the server unlink and local login clearing, 503 on
     * UnknownHostException, and 500 on any other exception, including the IllegalArgumentException
     * thrown for account types other than PORTAL_1C.
     */
    override suspend fun unlinkAccount(account: ExternalAccountEntity): Int {
        return try {
            when(account.accountType){
                AccountType.PORTAL_1C -> {
                    connectApiService.unlinkPortal1C()
                    clearLogin(account)
                    return 200
                }
                else -> {
                    throw IllegalArgumentException("Unknown account type.")
                }
            }
        } catch (e: UnknownHostException) {
            logService.error(TAG, "Failed to unlink account: $e")
            503
        } catch (e: Exception) {
            logService.error(TAG, "Unexpected error during unlinking: $e")
            500
        }
    }

    /**
     * Rewrites the account row with its own fields and an empty login, leaving it in place.
     */
    private fun clearLogin(account: ExternalAccountEntity) {
        dbService.dataDatabase?.externalAccountsDataQueries?.Update(clientId = account.clientId,
            authUrl = account.authUrl,
            redirectUrl = account.redirectUrl,
            accountLogin = "",
            accountType = account.accountType.typeName)
    }

    override fun getAccessToBusinessContacts(): Boolean {
        // Unlike the other access flags, a missing row or database gives true.
        return dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()?.executeAsOneOrNull()?.accessToBusinessContacts ?: true
    }

    companion object{
        /**
         * Log tag used by every log call in this class.
         */
        private const val TAG = "XmppController"
    }
}
