/*
 * Keeps the signed-in agent's state. It reads the current user row from the local data database,
 * connects and authenticates that user over XMPP, and sends presence updates. It also copies
 * profile, session and external-account changes made through the HTTP API into local tables. Most
 * reads use safe calls on dataDatabase, so a missing database or row gives null; getCurrentUser,
 * currentUserShort and currentUserID turn that null into an exception, while the access flags fall
 * back to a default. connectToXmpp installs the listener, logs in and performs the session
 * handshake, and its last status values are what sendAuthStatus takes.
 */
package com.fenteno.desktop.core.data.repositories.currentuser

import com.fenteno.db.data.ActiveTokensData
import com.fenteno.db.shared.prefs.PrefsUserData
import com.fenteno.desktop.app.entities.ActiveSessionEntity
import com.fenteno.desktop.app.entities.CurrentUserApplicationPreferenceEntity
import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.ExternalAccountEntity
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
import com.fenteno.desktop.core.data.factory.AgentShortEntityFactory
import com.fenteno.desktop.core.data.factory.CurrentUserApplicationPreferenceEntityFactory
import com.fenteno.desktop.core.data.factory.CurrentUserEntityFactory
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
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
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
import org.joda.time.DateTime

/**
 * All collaborators arrive through constructor injection, and every property is either read-only
 * or delegated. The class therefore keeps no mutable state of its own, and each read goes to the
 * database or an injected service.
 */
class CurrentUserRepository @Inject constructor(
    private val connectApiService: ConnectApiService,
    private val xmppService: IXmppService,
    private val dbService: DatabaseService,
    private val context: IApplicationContext,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val endpointRepository: IEndpointRepository,
    private val callAcceptRepository: ICallAcceptRepository,
    private val currentUserEntityFactory: CurrentUserEntityFactory,
    private val currentUserApplicationPreferenceEntityFactory: CurrentUserApplicationPreferenceEntityFactory,
    private val agentShortEntityFactory: AgentShortEntityFactory,
    private val logService: ILogService
) : ICurrentUserRepository {

    /**
     * Rebuilds the whole current user entity on every access, so it throws
     * EntityNotCreatedException when no user row is stored.
     */
    override val sessionID: String get() = getCurrentUser().sessionID

    companion object {
        /**
         * Log tag passed to every logService call in this class.
         */
        private const val TAG = "XmppController"
    }

    /**
     * executeAsOneOrNull gives null for zero rows and throws if the query returns more than one.
     * The elvis turns a null database and a missing row into the same EntityNotCreatedException,
     * so callers never get a null to handle.
     */
    override fun getCurrentUser(): CurrentUserEntity = dbService
        .dataDatabase
        ?.currentUserDataQueries
        ?.getCurrentUserData()
        ?.executeAsOneOrNull()
        ?.let { currentUserEntity -> currentUserEntityFactory.createCurrentUserEntity(currentUserEntity) }
        ?: throw EntityNotCreatedException("Current user cannot be null")

    /**
     * Same lookup as getCurrentUser, then narrowed by the factory to an AgentShortEntity. It is
     * recomputed on each access rather than cached.
     */
    override val currentUserShort: AgentShortEntity get() = dbService
        .dataDatabase
        ?.currentUserDataQueries
        ?.getCurrentUserData()
        ?.executeAsOneOrNull()
        ?.let { currentUserEntity -> currentUserEntityFactory.createCurrentUserEntity(currentUserEntity) }
        ?.let { currentUserEntity -> agentShortEntityFactory.createAgentShortEntity(currentUserEntity) }
        ?: throw EntityNotCreatedException("Current user cannot be null")

    /**
     * Reads only the id column. A missing row here surfaces as AuthException of type
     * CURRENT_USER_DELETED rather than EntityNotCreatedException, so this getter fails differently
     * from getCurrentUser.
     */
    override val currentUserID: String get() =
        dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()?.executeAsOneOrNull()?.id
            ?: throw AuthException(
                AuthException.Type.CURRENT_USER_DELETED
            )

    /**
     * A missing database or a missing row counts as no access.
     */
    override fun checkForServiceDeskAccess(): Boolean {
        return dbService.dataDatabase?.currentUserDataQueries
            ?.getAccessToServiceDesk()
            ?.executeAsOneOrNull() ?: false
    }

    /**
     * getCurrentUser runs first, so the call throws before any network work when no user is
     * stored. The steps run in this order: resolve the proxy, install the listener, connect and
     * log in, then send AuthInfo and read the session reply from the filtered answer.
     */
    override suspend fun connectToXmpp(listener: XmppServiceListener): XmppConnectionResult {
        val currentUser = getCurrentUser()

        // Any failure while reading preferences or building ProxyInfo is logged, and the
        // connection goes ahead without a proxy instead of aborting.
        val proxy = try {
            val prefProxyConnections = preferenceRepository.globalApplicationPreferences

            when (prefProxyConnections.connectionProxyConnectionType) {
                PrefsProxyConnectionType.WITHOUT_PROXY -> null
                PrefsProxyConnectionType.AUTO -> {
                    // AUTO asks the system proxy search which proxies apply to the router URL, and
                    // only the first proxy in that list is used.
                    val proxySearch = ProxySearch.getDefaultProxySearch()
                    // With no selector available, the connection is made directly.
                    if (proxySearch.proxySelector != null) {
                        try {
                            val proxies = proxySearch.proxySelector.select(URI(connectApiService.getRouterUrl()))
                            logService.info(TAG, "Found " + proxies.size + " proxies. ")
                            if (proxies.isNotEmpty()) {
                                val proxy = proxies.first()
                                // Only a socket address carries a host and port. A direct entry,
                                // whose address is null, fails this check, so it also gives a
                                // connection without a proxy.
                                if (proxy.address() is InetSocketAddress) {
                                    val address = proxy.address() as InetSocketAddress
                                    // The selector's HTTP type stays HTTP, SOCKS becomes SOCKS5,
                                    // and any other type falls back to HTTP. Login and password
                                    // always come from the saved preferences, never from the
                                    // selector.
                                    ProxyInfo(
                                        when (proxy.type()) {
                                            Proxy.Type.HTTP -> ProxyInfo.ProxyType.HTTP
                                            Proxy.Type.SOCKS -> ProxyInfo.ProxyType.SOCKS5
                                            else -> ProxyInfo.ProxyType.HTTP
                                        },
                                        address.hostName,
                                        address.port,
                                        prefProxyConnections.connectionProxyLogin,
                                        prefProxyConnections.connectionProxyPass
                                    )
                                } else null
                            } else null
                        } catch (e: Exception) {
                            // Errors while selecting, such as a URISyntaxException from a
                            // malformed router URL, are logged here and leave proxy as null.
                            logService.error(TAG, e)
                            null
                        }
                    } else null
                }
                // Host and port are used exactly as stored in preferences; nothing here validates
                // them.
                PrefsProxyConnectionType.HTTP_PROXY -> {
                    ProxyInfo(
                        ProxyInfo.ProxyType.HTTP,
                        prefProxyConnections.connectionProxyHost,
                        prefProxyConnections.connectionProxyPort,
                        prefProxyConnections.connectionProxyLogin,
                        prefProxyConnections.connectionProxyPass
                    )
                }
                // Same as the HTTP case, but the proxy type is SOCKS5.
                PrefsProxyConnectionType.SOCKS_PROXY -> {
                    ProxyInfo(
                        ProxyInfo.ProxyType.SOCKS5,
                        prefProxyConnections.connectionProxyHost,
                        prefProxyConnections.connectionProxyPort,
                        prefProxyConnections.connectionProxyLogin,
                        prefProxyConnections.connectionProxyPass
                    )
                }
            }
        } catch (e: Exception) {
            logService.error(TAG, e)
            null
        }

        // Set before connecting. removeListeners clears it again by passing null.
        xmppService.setListener(listener)

        // Scheme, host, path and port come from the XMPP endpoint record, while the user id,
        // resource, password and domain come from the current user row.
        val endpoint = endpointRepository.getEndpoint(EndpointType.XMPP)
        xmppService.connectAndLogin(
            currentUser.id,
            currentUser.xmppResource,
            endpoint.scheme,
            endpoint.host,
            currentUser.xmppPassword,
            currentUser.agentEntity.xmppDomain,
            endpoint.urlPath,
            endpoint.port,
            proxy
        )

        // A missing stored version is read as an empty string and compared with context.appVersion
        // below.
        val lastUsedVersion = dbService.dataDatabase?.currentUserDataQueries?.getUsedAppVersion()?.executeAsOneOrNull()
            ?: ""

        // If the app version changed since it was last stored, an empty session id is sent, so the
        // stored session is not reused. If the version matches, the session id from the current
        // user data is sent again.
        val sessionId = if (lastUsedVersion != context.appVersion) {
            logService.info(
                TAG,
                "Used app version $lastUsedVersion is not equal current app version ${context.appVersion}, " +
                        "try to update session!"
            )
            ""
        } else {
            logService.info(TAG, "Used app version is equal current app version, don't update session!")
            dbService.dataDatabase?.currentUserDataQueries?.getCurrentSessionId()?.executeAsOneOrNull() ?: ""
        }

        // Sends AuthInfo as a chat message to the user's own JID and returns the reply matched by
        // SessionMessageFilter. All status values read below come from this one reply.
        val response = xmppService.sendMessageWithFilter(
            currentUser.xmppJid,
            Message.Type.chat,
            SessionMessageFilter(),
            arrayOf(AuthInfo(
                sessionId,
                currentUser.id,
                currentUser.agentEntity.agentType,
                currentUser.agentEntity.partnerOwnerId,
                currentUser.agentEntity.counterpartId,
                context.appVersion,
                context.appType
            ))
        )

        // The reply carries a "fenteno" extension in the "jabber:client" namespace. If it is
        // missing, subtype is null and isOk, isOld and isLimit are all false.
        val subtype = (response.getExtension("fenteno", "jabber:client") as StandardExtensionElement?)
            ?.getAttributeValue("subtype")

        // The subtype is compared as an exact string, so any value other than ok, old or limit
        // leaves all three flags false.
        val isOk = subtype == "ok"
        val isOld = subtype == "old"
        val isLimit = subtype == "limit"

        // The stored version is updated only when it differs and the reply subtype is old. On ok
        // or limit it stays unchanged, so the next connect again sees a mismatch and sends an
        // empty session id.
        if (lastUsedVersion != context.appVersion && isOld) {
            logService.info(
                TAG,
                "Used app version $lastUsedVersion is not equal current app version ${context.appVersion}, " +
                        "try to update app version!"
            )
            // The update is keyed by the current user's id.
            dbService.dataDatabase?.currentUserDataQueries?.updateUsedAppVersion(context.appVersion, currentUser.id)
        }

        // A missing extension and a missing last_status child both default to the ONLINE value.
        // The text is returned as a string and is not checked against XmppStatus.
        val lastStatus = (response.getExtension("fenteno", "jabber:client") as StandardExtensionElement?)
            ?.getFirstElement("last_status")?.text ?: XmppStatus.ONLINE.value

        // Same defaulting as last_status, applied to the nss_last_status child.
        val nssLastStatus = (response.getExtension("fenteno", "jabber:client") as StandardExtensionElement?)
            ?.getFirstElement("nss_last_status")?.text ?: XmppStatus.ONLINE.value

        // isOld is not part of the result; it only controls the version update above. The session
        // id returned is the one read from the user row at the start of this call.
        return XmppConnectionResult(isOk, isLimit, currentUser.sessionID, lastStatus, nssLastStatus)
    }

    override fun disconnectFromXmpp() {
        xmppService.disconnect()
    }

    /**
     * Passing null detaches the listener installed by connectToXmpp.
     */
    override fun removeListeners() {
        xmppService.setListener(null)
    }

    override fun doXmppReconnect() {
        xmppService.doXmppReconnect()
    }

    /**
     * Only notifies the server; local data is removed separately by clearLocalCache.
     */
    override suspend fun sendLogoutRequest() {
        connectApiService.logout()
    }

    /**
     * Clears the saved auto-login credentials first, then deletes the current data. clearProfile
     * is a separate call to deleteProfile.
     */
    override fun clearLocalCache() {
        context.clearAutoLoginAndPassword()
        dbService.deleteCurrentData()
    }

    override fun clearProfile() {
        dbService.deleteProfile()
    }

    /**
     * Sends a presence with needSync = true and waits for the reply. canAcceptCall is asked of
     * callAcceptRepository for the requested status on every call.
     */
    override suspend fun setStatus(status: XmppStatus, call: Boolean, auto: Boolean): AgentPresence {
        val response = xmppService.sendPresenceSync(
            AgentPresence(
                status,
                context.appVersion,
                context.appType,
                auto = auto,
                call = call,
                needSync = true,
                canAcceptCall = callAcceptRepository.checkCurrentUserAcceptCall(status)
            )
        )
        // The reply is cast to Presence, which throws ClassCastException for any other stanza. If
        // the fabric cannot build an AgentPresence from it, this throws SessionOldException.
        return FentenoXmppFabric.getAgentPresenceInstance(response as Presence, logService)
            ?: throw SessionOldException()
    }

    /**
     * This is the only presence sent with needSync = false, and its reply is ignored.
     */
    override suspend fun setUpdatedStatusInfo(status: XmppStatus) {
        // auto and call are both fixed to false here, unlike setStatus, which takes them from the
        // caller.
        val presence = AgentPresence(
            status,
            context.appVersion,
            context.appType,
            auto = false,
            call = false,
            needSync = false,
            canAcceptCall = callAcceptRepository.checkCurrentUserAcceptCall(status)
        )
        logService.info(
            TAG,
            "Send updated presence with status = ${presence.xmppStatus} " +
                    "can_accept_call = ${presence.canAcceptCall}"
        )
        xmppService.sendPresenceSync(presence)
    }

    /**
     * Sends two presences in sequence: an auth presence, then a regular synced presence whose
     * status depends on the auth reply. Example: with lastStatus ONLINE and nssLastStatus CALL,
     * the first presence carries CALL. The second carries CALL if the reply has a call, and ONLINE
     * otherwise.
     */
    override suspend fun sendAuthStatus(lastStatus: XmppStatus, nssLastStatus: XmppStatus) {
        // nssLastStatus only matters when it is CALL, which then overrides lastStatus for the
        // first presence.
        val status = if (nssLastStatus == XmppStatus.CALL) XmppStatus.CALL else lastStatus
        val response = xmppService.sendAuthPresence(
            AgentPresence(
                status,
                context.appVersion,
                context.appType,
                auto = false,
                call = false,
                needSync = true,
                canAcceptCall = callAcceptRepository.checkCurrentUserAcceptCall(status)
            )
        )

        // Falls back to lastStatus, not to the status sent first. A CALL taken from nssLastStatus
        // is therefore dropped when the reply reports no call.
        val presenceStatus = if (response.hasCall) XmppStatus.CALL else lastStatus
        xmppService.sendPresenceSync(
            AgentPresence(
                presenceStatus,
                context.appVersion,
                context.appType,
                auto = false,
                call = false,
                needSync = true,
                canAcceptCall = callAcceptRepository.checkCurrentUserAcceptCall(presenceStatus)
            )
        )
    }

    /**
     * The agent id comes from the shared database's auth table, not from the current user row.
     * With no stored id, the update targets the empty key, the same row getApplicationPreferences
     * uses before login.
     */
    override fun saveHiddenConferencesState(checked: Boolean) {
        val agentID = (dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: "")
        dbService.sharedDatabase.prefsUserDataQueries.updateHiddenConferences(checked, agentID)
    }

    /**
     * Same keying as the hidden conferences setting; days is written as given, without a range
     * check.
     */
    override fun saveBirthdayNotificationsDays(days: Int) {
        val agentID = (dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: "")
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyBeforeDays(days, agentID)
    }

    /**
     * The server is updated first, so if editProfile throws, nothing local changes. A null
     * argument means the stored value is kept.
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
            hideMyInfo = hideInfo,
            avatarPart = avatarPart,
            avatarMD5 = avatarMD5,
            avatarPreviewTopLeft = avatarPreviewTopLeft,
            avatarPreviewSize = avatarPreviewSize,
            removeAvatar = removeAvatar,
        )

        val agent = getCurrentUser()
        // If no agent row exists for the current user, none of the local updates run, including
        // the two current-user flags below.
        val agentData =
            dbService.dataDatabase?.agentDataQueries?.getAgentsById(getCurrentUser().id)?.executeAsOneOrNull()
        if (agentData != null) {
            // Each text column takes the argument or falls back to the stored value. The avatar
            // arguments go only to the server, and the local avatar columns are rewritten with
            // their existing values.
            dbService.dataDatabase?.agentDataQueries?.updatePrivateData(
                name ?: agentData.name,
                surname ?: agentData.surname,
                lastName ?: agentData.lastName,
                birthday ?: agentData.birthday,
                phone ?: agentData.phone,
                email ?: agentData.email,
                post ?: agentData.post,
                agentData.avatarOriginal,
                agentData.avatarSmall,
                agent.id
            )

            // A null flag keeps the value already held by the current user entity.
            dbService.dataDatabase?.currentUserDataQueries?.updateBusinessContactsAllowSearchMe(
                allowSearchMe ?: agent.allowSearchMe, agent.id
            )
            dbService.dataDatabase?.currentUserDataQueries?.updateBusinessContactsHideMyInfo(
                hideInfo ?: agent.hideMyInfo, agent.id
            )
        }
    }

    /**
     * The current password is passed as a hash and the new one as given; no hashing happens in
     * this method.
     */
    override suspend fun changePassword(currentPasswordHash: String, newPassword: String) {
        connectApiService.changePassword(currentPasswordHash, newPassword)
    }

    /**
     * Always returns a row for the current agent id. It prefers an existing row, then a pre-login
     * row moved to this agent, then a freshly inserted row of defaults.
     */
    override fun getApplicationPreferences(): CurrentUserApplicationPreferenceEntity {
        val dataBase = dbService.sharedDatabase
        val agentID = dataBase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""

        var dbPrefsUserData = dataBase.prefsUserDataQueries.get(agentID).executeAsOneOrNull()
        if (dbPrefsUserData == null) {
            // Preferences saved before login are taken over by the current agent
            val noAgentData = dataBase.prefsUserDataQueries.get("").executeAsOneOrNull()
            if (noAgentData != null) {
                // Re-keys the row stored under the empty id to agentID. When agentID is itself
                // empty, the row is written back onto the same key.
                dataBase.prefsUserDataQueries.updateAgentId(agentID, "")
            } else {
                // Centres the default ticket window on screen using DEFAULT_TICKET_STAGE_SIZE. The
                // resulting position and that size go into the new row.
                val stagePosition = getScreenCoordinatesToCenterStage(
                    Constants.DEFAULT_TICKET_STAGE_SIZE.first,
                    Constants.DEFAULT_TICKET_STAGE_SIZE.second
                )

                // Positional constructor: each value must sit at the place of its column in
                // PrefsUserData, so adding a column means inserting an argument at the matching
                // position.
                dataBase.prefsUserDataQueries.insert(
                    PrefsUserData(
                        agentID,
                        7,
                        false,
                        -1.0,
                        -1.0,
                        0.0,
                        0.0,
                        false,
                        false,
                        0.3,
                        false,
                        true,
                        60,
                        -1,
                        false,
                        "",
                        50,
                        "",
                        false,
                        85,
                        "",
                        "",
                        "",
                        true,
                        true,
                        true,
                        true,
                        true,
                        -1.0,
                        -1.0,
                        true,
                        false,
                        "",
                        -1.0,
                        -1.0,
                        "",
                        0,
                        ClientsFilterStateModel(),
                        TicketsFilterStateData(null, null, null, null, null, null, null, null, null, null),
                        true,
                        stagePosition.first,
                        stagePosition.second,
                        Constants.DEFAULT_TICKET_STAGE_SIZE.first,
                        Constants.DEFAULT_TICKET_STAGE_SIZE.second,
                        false,
                        false,
                        0.5,
                        "",
                        true,
                        ContactsFilterStateModel(),
                        -1.0,
                        -1.0,
                        0.0,
                        0.0,
                        false,
                        false,
                        -1.0,
                        -1.0,
                        0.0,
                        0.0,
                        false,
                        false,
                    )
                )
            }
            // executeAsOne throws if the row is still absent after the re-key or the insert.
            dbPrefsUserData = dataBase.prefsUserDataQueries.get(agentID).executeAsOne()
        }
        // The factory turns the stored row into the entity returned to callers.
        return currentUserApplicationPreferenceEntityFactory
            .createCurrentUserApplicationPreferenceEntity(dbPrefsUserData)
    }

    override fun updateDataFromAgentUpdate(isEmailVerified: Boolean, hideInfo: Boolean, allowSearch: Boolean) {
        // Runs inside a transaction on currentUserDataQueries. currentUserID is read inside it and
        // throws AuthException if the user row is gone.
        dbService.dataDatabase?.currentUserDataQueries?.transaction {
            dbService.dataDatabase?.currentUserDataQueries?.updateDataFromAgentUpdate(
                hideInfo,
                allowSearch,
                currentUserID
            )
        }
    }

    override fun updateUserInfo(counterpartUpdate: CounterpartUpdate) {
        // Copies the access flags and upload limits from a counterpart update into the current
        // user row, without a transaction. If dataDatabase is null, the safe call skips both the
        // update and the evaluation of its currentUserID argument.
        dbService.dataDatabase?.currentUserDataQueries?.updateProfileFromCounterpartXmpp(
            counterpartUpdate.accessToClientsOnMobileVersion,
            counterpartUpdate.accessToPartnerApi,
            counterpartUpdate.accessToServiceDesk,
            counterpartUpdate.accessToVCS,
            counterpartUpdate.accessToRemoteByCode,
            counterpartUpdate.fileSizeLimitForUpload,
            counterpartUpdate.uploadedInChatFileStoragePeriod,
            currentUserID
        )
    }

    /**
     * Throws EntityNotCreatedException when no user is stored, as getCurrentUser does.
     */
    override val secondsToEdit: Int get() {
        return getCurrentUser().secondsToMessageEdit
    }

    /**
     * Delegates both reading and writing to the local preference repository; nothing is kept here.
     */
    override var windowsIconCacheResetFlag: Boolean
        get() {
        return preferenceRepository.windowsIconCacheResetFlag
    }
        set(state) {
        preferenceRepository.windowsIconCacheResetFlag = state
    }

    /**
     * Defaults to false when there is no database or no row.
     */
    override val accessToVcs: Boolean get() = dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()?.executeAsOneOrNull()?.accessToVcs ?: false

    /**
     * The server list replaces the local active-token table: all rows are deleted, then each
     * session is inserted. The delete comes after the API call, so the table stays untouched if
     * that call throws. The delete and inserts are not wrapped in a transaction.
     */
    override suspend fun getActiveSessions(): List<ActiveSessionEntity> {
        val sessionsList = connectApiService.getActiveSessions()
        dbService.dataDatabase?.activeTokensDataQueries?.deleteAll()
        sessionsList.forEach {
            dbService.dataDatabase?.activeTokensDataQueries?.insert(
                ActiveTokensData(
                    token = it.token,
                    sessionId = it.sessionId,
                    endAt = it.endAt,
                    deviceName = it.deviceName,
                    locationName = it.locationName,
                    appType = it.appType
                )
            )
        }
        // endAt becomes a DateTime only when present; a null value stays null.
        return sessionsList.map {
            ActiveSessionEntity(
                token = it.token,
                sessionId = it.sessionId,
                endAt = it.endAt?.let { DateTime(it) },
                deviceName = it.deviceName,
                locationName = it.locationName,
                appType = it.appType
            )
        }
    }

    /**
     * A null token clears every local session, while a given token removes just that one. The
     * local rows are removed before the server call, so they stay removed even if that call fails.
     */
    override suspend fun deleteSessions(token: String?) {
        if (token != null) {
            dbService.dataDatabase?.activeTokensDataQueries?.deleteByToken(token)
        } else {
            dbService.dataDatabase?.activeTokensDataQueries?.deleteAll()
        }
        connectApiService.deleteSessions(token)
    }

    /**
     * Matches the token row by the current user's session id; if no row matches, nothing changes.
     */
    override suspend fun updateCurrentUserSessionTime(newTime: String?) {
        val sessionId = getCurrentUser().sessionID
        dbService.dataDatabase?.activeTokensDataQueries?.updateCurrentUserSessionTime(newTime, sessionId)
    }

    /**
     * Reads only the local table filled by getActiveSessions. It throws when that table was never
     * filled or lacks the current session.
     */
    override suspend fun getCurrentUserSessionInfo(): ActiveSessionEntity {
        val sessionInfo = dbService.dataDatabase?.activeTokensDataQueries?.getBySessionId(getCurrentUser().sessionID)
            ?.executeAsOneOrNull()

        return if (sessionInfo != null) {
            ActiveSessionEntity(
                token = sessionInfo.token,
                sessionId = sessionInfo.sessionId,
                endAt = sessionInfo.endAt?.let { DateTime(it) },
                deviceName = sessionInfo.deviceName,
                locationName = sessionInfo.locationName,
                appType = sessionInfo.appType
            )
        } else {
            throw EntityNotCreatedException("Current user active session not found!")
        }
    }

    /**
     * Returns null, not an empty list, when the database is unavailable. AccountType.fromString
     * maps each stored type string.
     */
    override fun getCurrentUserExternalAccountsInfo(): List<ExternalAccountEntity>? {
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
     * The login returned by the server is stored for the PORTAL_1C type and then returned
     * unchanged.
     */
    override suspend fun linkPortal1C(code: String): String? {
        val externalLogin = connectApiService.linkPortal1C(code)
        dbService.dataDatabase?.externalAccountsDataQueries?.updateAccountLogin(
            externalLogin,
            AccountType.PORTAL_1C.typeName
        )
        return externalLogin
    }

    /**
     * Reports the outcome as an HTTP-style status code instead of throwing: 200 on success, 503
     * when a host cannot be resolved, and 500 for any other failure. The 500 case includes the
     * IllegalArgumentException raised for every account type except PORTAL_1C.
     */
    override suspend fun unlinkAccount(account: ExternalAccountEntity): Int {
        return try {
            when (account.accountType) {
                AccountType.PORTAL_1C -> {
                    connectApiService.unlinkPortal1C()
                    // The local login is cleared only after the server call succeeds.
                    clearLogin(account)
                    200
                }

                else -> throw IllegalArgumentException("Unknown account type.")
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
     * Rewrites the account row with its current client id and URLs and an empty login, matched by
     * the account's type name.
     */
    private fun clearLogin(accountType: ExternalAccountEntity) {
        dbService.dataDatabase?.externalAccountsDataQueries?.Update(
            clientId = accountType.clientId,
            authUrl = accountType.authUrl,
            redirectUrl = accountType.redirectUrl,
            accountLogin = "",
            accountType = accountType.accountType.typeName
        )
    }

    /**
     * Defaults to true when there is no database or no row, the opposite of accessToVcs and
     * checkForServiceDeskAccess.
     */
    override val accessToBusinessContacts: Boolean get() =
        dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()?.executeAsOneOrNull()?.accessToBusinessContacts ?: true
}
