/*
 * Backs the signed-in agent's session on the desktop client by reading the current-user row from
 * the local data database and enriching it through the agent and counterpart repositories. It
 * opens the XMPP connection with a proxy chosen from global preferences, runs the session
 * handshake and sends presence updates. It also pushes profile, session and external-account
 * changes to the API and mirrors the results into local tables. Per-agent UI preferences are kept
 * in the shared database. Most methods need a current-user row, so they can only run after login
 * has stored one. In connectToXmpp the listener is set first, then the login runs, then the
 * AuthInfo message is sent and its reply is parsed.
 */
package com.fenteno.desktop.data.repositories.currentuser

import com.fenteno.db.data.ActiveTokensData
import com.fenteno.db.data.AgentData
import com.fenteno.db.data.CurrentUserData
import com.fenteno.db.shared.prefs.PrefsUserData
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.getScreenCoordinatesToCenterStage
import com.fenteno.desktop.data.enums.AccountType
import com.fenteno.desktop.data.enums.EndpointType
import com.fenteno.desktop.data.enums.PrefsProxyConnectionType
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.api.exceptions.AuthException
import com.fenteno.desktop.data.services.api.exceptions.SessionOldException
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.xmpp.FentenoXmppFabric
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.data.services.xmpp.XmppServiceListener
import com.fenteno.desktop.data.services.xmpp.filters.SessionMessageFilter
import com.fenteno.desktop.data.services.xmpp.messages.AuthInfo
import com.fenteno.desktop.data.services.xmpp.messages.CounterpartUpdate
import com.fenteno.desktop.data.services.xmpp.models.XmppConnectionResult
import com.fenteno.desktop.data.services.xmpp.presences.AgentPresence
import com.fenteno.desktop.domain.entities.ActiveSessionEntity
import com.fenteno.desktop.domain.entities.CurrentUserApplicationPreferenceEntity
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.ExternalAccountEntity
import com.fenteno.desktop.domain.entities.clients.ClientsFilterStateModel
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.TicketsFilterStateData
import com.fenteno.desktop.ui.stages.ticket.stages.TicketStage
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.desktop.utils.getShortClassName
import com.fenteno.rda.domain.entites.AgentRDAEntity
import com.fenteno.rda.interfaces.CurrentAgentForRda
import com.github.markusbernhardt.proxy.ProxySearch
import okhttp3.MultipartBody
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.proxy.ProxyInfo
import org.joda.time.DateTime
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URI
import java.net.UnknownHostException

/**
 * Keeps no mutable state of its own: everything lives in the databases, the XMPP service and the
 * preference repository. The unchecked-cast suppression covers the many casts of query results to
 * row types below.
 */
@Suppress("UNCHECKED_CAST")
class CurrentUserRepository(
    private val connectApiService: ConnectApiService,
    private val xmppService: XmppService,
    private val dbService: DatabaseService,
    private val context: ApplicationContext,
    private val agentRepository: IAgentRepository,
    private val preferenceRepository: ILocalPreferenceRepository,
    private val endpointRepository: IEndpointRepository,
    private val counterPartRepository: ICounterpartRepository,
    private val callAcceptRepository: ICallAcceptRepository
) : ICurrentUserRepository, CurrentAgentForRda {

    companion object {
        /**
         * Tag for LogUtils entries in the connection and unlinking paths; setUpdatedStatusInfo
         * logs under the class's short name instead.
         */
        private const val TAG = "XmppController"
    }

    /**
     * Any failure, such as no current-user row or a failed agent lookup, is swallowed and yields a
     * default AgentRDAEntity, so this caller never receives an exception.
     */
    override fun getAgentForRda(): AgentRDAEntity {
        return try {
            val current = getCurrentUserID()
            val agent = agentRepository.getAgent(current)
            AgentRDAEntity(
                agent.name,
                agent.surname,
                agent.lastName,
                agent.post,
                agent.departmentName,
                agent.counterpartEntity.shortName,
                agent.avatarSmall
            )
        } catch (e: Exception) {
            AgentRDAEntity()
        }
    }

    /**
     * Функция получения сессии текущего пользователя
     */
    override fun getSessionID(): String {
        // Builds the whole CurrentUserEntity just to read one field, so it costs an agent lookup
        // and a counterpart lookup each time.
        return getCurrentUser().sessionID
    }

    /**
     * Функция получения текущего пользователя
     */
    override fun getCurrentUser(): CurrentUserEntity {
        // A null data database, a missing row or a row of another type all end in
        // EntityNotCreatedException here, unlike getCurrentUserID, which raises AuthException.
        val currentUser = dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()
            ?.executeAsOneOrNull() as? CurrentUserData
            ?: throw EntityNotCreatedException(message = "Current user cannot be null")

        // The agent is looked up by the user row's id, and the counterpart by that agent's
        // counterpartId. Only the counterpart's parameters reach the entity.
        val agentEntity = agentRepository.getAgent(currentUser.id)
        val counterpartEntity = counterPartRepository.getCounterpart(agentEntity.counterpartId)

        return CurrentUserEntity(currentUser, agentEntity, counterpartEntity.parameters)
    }

    /**
     * Функция получения идентификатора текущего пользователя
     */
    override fun getCurrentUserID(): String {
        // Same query as getCurrentUser but skips the agent and counterpart lookups. No row gives
        // AuthException CURRENT_USER_DELETED, while a row of another type fails the hard cast with
        // ClassCastException instead.
        return dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()
            ?.executeAsOneOrNull()?.let { it as CurrentUserData }?.id ?: throw AuthException(AuthException.Type.CURRENT_USER_DELETED)
    }


    /**
     * Функция для проверки доступа текущего пользователя к модулю тех. поддержки
     */
    override fun checkForServiceDeskAccess(): Boolean {
        // A null database or no result reads as no access (false).
        return dbService.dataDatabase?.currentUserDataQueries?.getAccessToServiceDesk()
            ?.executeAsOneOrNull()?.let { it as Boolean } ?: false
    }

    /**
     * Подключение к xmpp, авторизация и возврат результатов проверки сессии
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    override suspend fun connectToXmpp(
        listener: XmppServiceListener
    ): XmppConnectionResult {
        // Resolved before any proxy or network work, so a missing user aborts the connection
        // attempt early.
        val currentUser = getCurrentUser()
        // Any exception while reading preferences or building proxy data is logged, and the
        // connection proceeds without a proxy (null).
        val proxyInfo = try {
            val globalPrefs = preferenceRepository.getGlobalApplicationPreferences()

            when (globalPrefs.connectionProxyConnectionType) {
                PrefsProxyConnectionType.WITHOUT_PROXY -> null
                // AUTO asks the system proxy search which proxies apply to the router URL. Only
                // the first entry is used, and only when its address is an InetSocketAddress; a
                // direct entry has a null address and so falls to the else branch and gives null.
                // Login and password still come from preferences.
                PrefsProxyConnectionType.AUTO -> {
                    val proxySearch = ProxySearch.getDefaultProxySearch()
                    if (proxySearch.proxySelector != null) {
                        try {
                            // A malformed routerUrl or a selector failure is caught by the inner
                            // handler and gives null, without reaching the outer catch.
                            val list = proxySearch.proxySelector.select(URI(connectApiService.routerUrl))
                            LogUtils.info(TAG, "Found ${list.size} proxies. ")
                            if (list.isNotEmpty()) {
                                val proxy = list.first()

                                when (val addr = proxy.address()) {
                                    is InetSocketAddress -> {
                                        ProxyInfo(
                                            ProxyInfo.ProxyType.HTTP,
                                            addr.hostName,
                                            addr.port,
                                            globalPrefs.connectionProxyLogin,
                                            globalPrefs.connectionProxyPass
                                        )
                                    }
                                    else -> { null }
                                }
                            } else null
                        } catch(e: Exception) {
                            LogUtils.error(TAG, e)
                            null
                        }
                    } else null
                }
                // Manual mode always builds an HTTP proxy from the stored host, port and
                // credentials, with no check that the host is set.
                PrefsProxyConnectionType.WITH_PROXY ->
                    ProxyInfo(
                        ProxyInfo.ProxyType.HTTP,
                        globalPrefs.connectionProxyHost,
                        globalPrefs.connectionProxyPort,
                        globalPrefs.connectionProxyLogin,
                        globalPrefs.connectionProxyPass
                    )
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, e)
            null
        }
        // The listener is installed before connectAndLogin and before the auth message, so it is
        // already set for the whole handshake.
        xmppService.setListener(listener)
        // Endpoint fields map across as scheme to protocol, host to urlPath, urlPath to
        // serviceName and port to openFirePort. The XMPP resource is the user's xmppResource, not
        // sessionID.
        val xmppEndpoint = endpointRepository.getEndpoint(EndpointType.XMPP)

        xmppService.connectAndLogin(
            agentId = currentUser.id,
            sessionId = currentUser.xmppResource,
            protocol = xmppEndpoint.scheme,
            urlPath = xmppEndpoint.host,
            xmppPassword = currentUser.xmppPassword,
            xmppDomain = currentUser.agentEntity.xmppDomain,
            serviceName = xmppEndpoint.urlPath,
            openFirePort = xmppEndpoint.port,
            proxyInfo = proxyInfo
        )

        // If no app version is stored, the value becomes an empty string, so the comparison below
        // finds it unequal to any non-empty current version.
        val usedAppVersion = dbService.dataDatabase?.currentUserDataQueries?.getUsedAppVersion()?.executeAsOneOrNull() as? String ?: ""
        // The oldTokenId sent to the server depends on this check. For example, stored "1.0"
        // against current "1.1" sends an empty oldTokenId, while matching versions send the stored
        // current session id.
        val sessionId = if (usedAppVersion != context.appVersion) {
            LogUtils.info(
                TAG,
                "Used app version $usedAppVersion is not equal current app version ${context.appVersion}, try to update session!"
            )
            ""
        } else {
            LogUtils.info(
                TAG,
                "Used app version is equal current app version, don't update session!"
            )
            dbService.dataDatabase?.currentUserDataQueries?.getCurrentSessionId()
                ?.executeAsOneOrNull() as? String ?: ""
        }

        /*
         * Отправляем данные об авторизации, после этого получаем информацию о том, авторизованы ли
         */
        val authXmppResult = xmppService.sendMessageWithFilter(
            to = currentUser.xmppJid,
            type = Message.Type.chat,
            filter = SessionMessageFilter(),
            AuthInfo(
                oldTokenId = sessionId,
                newTokenId = currentUser.id,
                agentType = currentUser.agentEntity.agentType,
                partnerOwnerId = currentUser.agentEntity.partnerOwnerId,
                counterparts = currentUser.agentEntity.counterpartId,
                appVersion = context.appVersion,
                appName = context.appType
            )
        )

        // The verdict is the "subtype" attribute of the "fenteno" extension in "jabber:client". A
        // missing extension or any other subtype leaves ok, old and limit all false.
        val ext = authXmppResult.getExtension("fenteno", "jabber:client") as? StandardExtensionElement
        val subtype = ext?.getAttributeValue("subtype")

        val hasOkType = subtype == "ok"
        val hasOldType = subtype == "old"
        val isLimitExt = subtype == "limit"

        // The stored version is updated only when it differed and the server replied "old". If the
        // reply is "ok" with a different version, the stored value stays, so the next connect
        // again sends an empty oldTokenId.
        if (usedAppVersion != context.appVersion && hasOldType) {
            LogUtils.info(
                TAG,
                "Used app version $usedAppVersion is not equal current app version ${context.appVersion}, try to update app version!"
            )
            dbService.dataDatabase?.currentUserDataQueries?.updateUsedAppVersion(context.appVersion, currentUser.id)
        }

        // Reads the text of the "last_status" and "nss_last_status" children of the same
        // extension. If either is absent, XmppStatus.ONLINE's value is used.
        val agentLastStatus =
            (authXmppResult.getExtension("fenteno", "jabber:client") as? StandardExtensionElement)?.getFirstElement("last_status")?.text ?: XmppStatus.ONLINE.value
        val agentNewSessionStatus =
            (authXmppResult.getExtension("fenteno", "jabber:client") as? StandardExtensionElement)?.getFirstElement("nss_last_status")?.text ?: XmppStatus.ONLINE.value

        // Only the ok and limit flags are returned. An "old" verdict shows up here as both false,
        // and its only effect is the version update above.
        return XmppConnectionResult(hasOkType, isLimitExt, currentUser.sessionID, agentLastStatus, agentNewSessionStatus)
    }

    /**
     * Отключение от xmpp-сервера
     */
    override fun disconnectFromXmpp() {
        // Closes the connection but keeps the listener; removeListeners clears it separately.
        xmppService.disconnect()
    }

    /**
     * Сброс слушателя xmpp-сервиса
     */
    override fun removeListeners() {
        // Counterpart to the setListener call in connectToXmpp.
        xmppService.setListener(null)
    }

    override fun doXmppReconnect() {
        xmppService.doXmppReconnect()
    }

    override suspend fun sendLogoutRequest() {
        connectApiService.logout()
    }

    override fun clearLocalCache() {
        // Auto-login credentials are cleared before the current-data tables are deleted.
        context.clearAutoLoginAndPassword()
        dbService.deleteCurrentData()
    }

    override fun clearProfile() {
        dbService.deleteProfile()
    }

    /**
     * Выставляет статус через ОврФаер
     */
    override suspend fun setStatus(status: XmppStatus, call: Boolean, auto: Boolean): AgentPresence {
        // Marks the presence as returnOnline, and the call-acceptance flag is derived from the
        // requested status. The reply is hard-cast to Presence, so any other reply type throws
        // ClassCastException. A reply the factory cannot turn into an AgentPresence becomes
        // SessionOldException.
        val agentPresence =  AgentPresence(
            status = status,
            appVersion = context.appVersion,
            appType = context.appType,
            isAutoAwayStatus = auto,
            hasCall = call,
            returnOnline = true,
            canAcceptCall = callAcceptRepository.checkCurrentUserAcceptCall(status)
        )
        val presenceFromXmpp =  xmppService.sendPresenceSync(agentPresence)

        return FentenoXmppFabric.getAgentPresenceInstance(presenceFromXmpp as Presence) ?: throw SessionOldException()
    }

    /**
     * Отправляет полученный статус через ОврФаер
     */
    override suspend fun setUpdatedStatusInfo(status: XmppStatus) {
        // Unlike setStatus, this sends returnOnline false, no call and no auto-away flag. The
        // synchronous reply is discarded, so nothing is checked about the result.
        val agentPresence = AgentPresence(
            status = status,
            appVersion = context.appVersion,
            appType = context.appType,
            returnOnline = false,
            hasCall = false,
            isAutoAwayStatus = false,
            canAcceptCall = callAcceptRepository.checkCurrentUserAcceptCall(status)
        )
        LogUtils.info(getShortClassName(javaClass), "Send updated presence with status = ${agentPresence.xmppStatus} can_accept_call = ${agentPresence.canAcceptCall}")
        xmppService.sendPresenceSync(agentPresence)
    }

    /**
     * Отправляет сообщение содержащее информацию о том, что агент зашел в приложение
     */
    override suspend fun sendAuthStatus(lastStatus: XmppStatus, nssLastStatus: XmppStatus) {
        // The new-session status wins only when it is CALL. For example, last AWAY with nss CALL
        // gives CALL, and last BUSY with nss ONLINE gives BUSY.
        val status = if (nssLastStatus == XmppStatus.CALL) nssLastStatus else lastStatus
        val agentPresence = AgentPresence(
            status = status,
            appVersion = context.appVersion,
            appType = context.appType,
            returnOnline = true,
            hasCall = false,
            isAutoAwayStatus = false,
            canAcceptCall = callAcceptRepository.checkCurrentUserAcceptCall(status)
        )
        // A second presence follows the auth presence. It is CALL if the auth reply reports a
        // call, otherwise lastStatus rather than the status chosen above. For example, last AWAY
        // with nss CALL and a reply with no call sends AWAY second.
        val authPresenceResult = xmppService.sendAuthPresence(agentPresence)
        val statusForOfferUpdate = if (authPresenceResult.hasCall) XmppStatus.CALL else lastStatus
        xmppService.sendPresenceSync(
            AgentPresence(
                status = statusForOfferUpdate,
                appVersion = context.appVersion,
                appType = context.appType,
                returnOnline = true,
                hasCall = false,
                isAutoAwayStatus = false,
                canAcceptCall = callAcceptRepository.checkCurrentUserAcceptCall(statusForOfferUpdate)
            )
        )
    }

    override fun saveHiddenConferencesState(checked: Boolean) {
        // The agent id comes from the shared database's auth data, not from the data database's
        // current-user row. With no id, the empty string is used as the key for the update.
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() as? String ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateHiddenConferences(checked, agentId)
    }

    override fun saveBirthdayNotificationsDays(days: Int) {
        val agentId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() as? String ?: ""
        dbService.sharedDatabase.prefsUserDataQueries.updateNotifyBeforeDays(days, agentId)
    }

    /**
     * The server call runs first. Local tables change only after editProfile returns, so an
     * exception from it leaves the cache untouched. Null arguments mean "keep the stored value".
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
            name,
            surname,
            lastName,
            post,
            email,
            phone,
            birthday,
            allowSearchMe,
            hideInfo,
            removeAvatar = removeAvatar,
            data = avatarPart,
            avatarMD5 = avatarMD5,
            avatarPreviewPosition = avatarPreviewTopLeft,
            avatarPreviewSize = avatarPreviewSize
        )
        // The agent row is fetched by the current user id. If that row is missing, nothing local
        // is updated, including the allowSearchMe and hideInfo flags, because all three updates
        // run inside apply.
        val currentUser = getCurrentUser()
        val agentData = dbService.dataDatabase?.agentDataQueries?.getAgentsById(getCurrentUser().id)?.executeAsOneOrNull() as? AgentData

        agentData?.apply {
            // Inside apply, the bare names resolve to the method parameters and this.* to the
            // stored row. The avatar columns are rewritten with their stored values, so
            // removeAvatar and avatarPart do not change them locally.
            dbService.dataDatabase?.agentDataQueries?.updatePrivateData(
                name ?: this.name,
                surname ?: this.surname,
                lastName ?: this.lastName,
                birthday ?: this.birthday,
                phone ?: this.phone,
                email ?: this.email,
                post ?: this.post,
                avatarOriginal,
                avatarSmall,
                currentUser.id,
            )
            // A null allowSearchMe or hideInfo falls back to the value on the user entity read
            // before the update.
            dbService.dataDatabase?.currentUserDataQueries?.updateBusinessContactsAllowSearchMe(
                allowSearchMe = allowSearchMe ?: currentUser.allowSearchMe,
                id = currentUser.id
            )
            dbService.dataDatabase?.currentUserDataQueries?.updateBusinessContactsHideMyInfo(
                hideMyInfo = hideInfo ?: currentUser.hideMyInfo,
                id = currentUser.id
            )
        }
    }

    override suspend fun changePassword(currentPasswordHash: String, newPassword: String) {
        // Passed straight to the API, with no local state touched.
        connectApiService.changePassword(currentPasswordHash, newPassword)
    }

    /**
     * Returns the per-agent preference row from the shared database, creating it when absent. An
     * existing row for the agent is returned as is. Otherwise a row stored under an empty agent id
     * is reassigned to this agent; failing that, a row of defaults is inserted.
     */
    override fun getApplicationPreferences(): CurrentUserApplicationPreferenceEntity {
        val db = dbService.sharedDatabase
        val agentId = (db.authDataQueries.getCurrentUserId().executeAsOneOrNull() as? String) ?: ""
        val prefsUserData = db.prefsUserDataQueries.get(agentId).executeAsOneOrNull() as? PrefsUserData
        val prefs = if (prefsUserData == null) {
            val anonymousPrefs = db.prefsUserDataQueries.get("").executeAsOneOrNull() as? PrefsUserData
            if (anonymousPrefs != null) {
                db.prefsUserDataQueries.updateAgentId(agentId, "")
            } else {
                // The default ticket window is sized to TicketStage.MIN_STAGE_SIZE, positioned by
                // getScreenCoordinatesToCenterStage for that size, and stored as its position.
                val coordinatesWithInset =
                    getScreenCoordinatesToCenterStage(
                        TicketStage.MIN_STAGE_SIZE.first.toDouble(),
                        TicketStage.MIN_STAGE_SIZE.second.toDouble()
                    )
                db.prefsUserDataQueries.insert(
                    PrefsUserData(
                        agentId = agentId,
                        globalHotKes = 7,
                        initialized = false,
                        lastTimeUpdateMainStage = -1.0,
                        lastTimeUpdateActiveChats = -1.0,
                        archiveMenuLastTimeUpdate = 0.0,
                        favoriteMenuLastTimeUpdate = 0.0,
                        darkTheme = false,
                        hiddenConversations = false,
                        alphaNotificationPopup = 0.3,
                        authorizationWindowScreenFlag = false,
                        manualAwayStatus = true,
                        inactivityTime = 60,
                        ticketListBoxDepartmentId = -1,
                        fromTicketDslFlag = false,
                        fromTicketDslText = "",
                        avatarsLoadPercentage = 50,
                        avatarsLoadDirectory = "",
                        ticketsSidebarOpenedFlag = false,
                        ticketsSidebarSize = 85,
                        ticketsSidebarSearchType = "",
                        ticketsSidebarSearchText = "",
                        ticketsSidebarDepartmentNode = "",
                        sendingContainerFullSizeFlag = true,
                        useCachedLicenceIcons = true,
                        scaleAvatars = true,
                        showTicketSystemIdIntoChatListCell = true,
                        isFirstStart = true,
                        positionX = -1.0,
                        positionY = -1.0,
                        showIdentification = true,
                        useWebSearchForMap = false,
                        mapSearchText = "",
                        nodeToLoadAfterUpdateData = -1.0,
                        nodeToLoadAfterCreateChatFlag = -1.0,
                        ticketId = "",
                        ticketStageState = 0,
                        clientsFilterState = ClientsFilterStateModel(
                            hasPhone = false,
                            hasPartner = false,
                            hasCounterparts = false,
                            hasContract = false,
                            visited = 15,
                            lastUpdated = null
                        ),
                        ticketsFilterState = TicketsFilterStateData(null, null, null, null, null, null, null, null, null),
                        showNotificationExitApp = true,
                        ticketStagePositionX = coordinatesWithInset.first.toDouble(),
                        ticketStagePositionY = coordinatesWithInset.second.toDouble(),
                        ticketStageWidth = TicketStage.MIN_STAGE_SIZE.first.toDouble(),
                        ticketStageHeight = TicketStage.MIN_STAGE_SIZE.second.toDouble(),
                        missedCallDialogCheckBorder = false,
                        clientSearchCheckBorder = false,
                        lastUpdateSkipUpdateDate = 0.5,
                        authorizationUserId = "",
                        minimizeNotificationState = true
                    )
                )
            }
            // Re-read with executeAsOne after the reassignment or insert. It throws if no row
            // exists for agentId even then.
            db.prefsUserDataQueries.get(agentId).executeAsOne()
        } else {
            prefsUserData
        }
        return CurrentUserApplicationPreferenceEntity(
            prefs
        )
    }

    override fun updateDataFromAgentUpdate(isEmailVerified: Boolean, hideInfo: Boolean, allowSearch: Boolean) {
        // The single update runs in a transaction. The id is resolved inside it, so a missing user
        // raises AuthException within the transaction.
        dbService.dataDatabase?.currentUserDataQueries?.apply {
            transaction {
                dbService.dataDatabase?.currentUserDataQueries?.updateDataFromAgentUpdate(
                    hideMyInfo = hideInfo,
                    allowSearchMe = allowSearch,
                    id = getCurrentUserID()
                )
            }
        }
    }

    override fun updateUserInfo(counterpartUpdate: CounterpartUpdate) {
        // Copies the counterpart's access flags and upload limits onto the current-user row. If
        // the database is null, the safe call skips the update, and getCurrentUserID is not
        // evaluated at all.
        dbService.dataDatabase?.currentUserDataQueries?.updateProfileFromCounterpartXmpp(
            accessToClientsOnMobileVersion = counterpartUpdate.accessToClientsOnMobileVersion,
            accessToPartnerApi = counterpartUpdate.accessToPartnerApi,
            accessToServiceDesk = counterpartUpdate.accessToServiceDesk,
            accessToVcs = counterpartUpdate.accessToVCS,
            accessToRemoteByCode = counterpartUpdate.accessToRemoteByCode,
            fileSizeLimitForUpload = counterpartUpdate.fileSizeLimitForUpload,
            uploadedInChatFileStoragePeriod = counterpartUpdate.uploadedInChatFileStoragePeriod,
            id = getCurrentUserID()
        )
    }

    override fun getSecondsToEdit(): Int {
        // Like getSessionID, this builds the full entity for one field.
        return getCurrentUser().secondsToMessageEdit
    }

    override fun getWindowsIconCacheResetFlag(): Boolean {
        // Both icon-cache flag methods simply delegate to the local preference repository.
        return preferenceRepository.getWindowsIconCacheResetFlag()
    }

    override fun setWindowsIconCacheResetFlag(state: Boolean) {
        preferenceRepository.setWindowsIconCacheResetFlag(state)
    }

    override fun getAccessToVcs(): Boolean {
        // A missing row or null database means no VCS access, whereas getAccessToBusinessContacts
        // defaults to true.
        val currentUser = dbService.dataDatabase?.currentUserDataQueries?.getCurrentUserData()?.executeAsOneOrNull() as? CurrentUserData
        return currentUser?.accessToVcs ?: false
    }

    override suspend fun getActiveSessions(): List<ActiveSessionEntity> {
        // Runs the API call first; if it throws, the local table is left as it was. The local
        // table is then wiped and refilled from the list. The returned entities are built from the
        // API list, not re-read from the database.
        val sessionsList = connectApiService.getActiveSessions()
        dbService.dataDatabase?.activeTokensDataQueries?.deleteAll()
        sessionsList.forEach {
            dbService.dataDatabase?.activeTokensDataQueries?.insert(
                ActiveTokensData(
                    token = it.token,
                    sessionId = it.sessionId,
                    endAt = it.endAt,
                    appType = it.appType,
                    deviceName = it.deviceName,
                    locationName = it.locationName
                )
            )
        }
        return sessionsList.map {
            ActiveSessionEntity(it)
        }
    }

    override suspend fun deleteSessions(token: String?) {
        val queries = dbService.dataDatabase?.activeTokensDataQueries
        // A token deletes one local row. A null token, or a null query object, takes the else
        // branch, which clears all rows when the database exists. The local delete happens before
        // the API call, so an API failure leaves the local rows already removed.
        if (token != null && queries != null){
            queries.deleteByToken(token)
        } else {
            queries?.deleteAll()
        }
        connectApiService.deleteSessions(token)
    }

    override suspend fun updateCurrentUserSessionTime(newTime: String?) {
        // The new time is written to the active-token row whose sessionId matches the current
        // user's session.
        val sessionId = getCurrentUser().sessionID
        dbService.dataDatabase?.activeTokensDataQueries?.updateCurrentUserSessionTime(newTime, sessionId)
    }

    override suspend fun getCurrentUserSessionInfo(): ActiveSessionEntity {
        val queries = dbService.dataDatabase?.activeTokensDataQueries
        // Rows come from getActiveSessions in this class. If none matches the current session id,
        // EntityNotCreatedException is thrown. endAt is wrapped in a DateTime only when present.
        val session = queries?.getBySessionId(getCurrentUser().sessionID)?.executeAsOneOrNull() as? ActiveTokensData
        if (session != null) {
            return ActiveSessionEntity(
                token = session.token,
                sessionId = session.sessionId,
                endAt = session.endAt?.let { DateTime(it) },
                appType = session.appType,
                deviceName = session.deviceName,
                locationName = session.locationName
            )
        } else {
            throw EntityNotCreatedException("Current user active session not found!")
        }
    }

    override fun getCurrentUserExternalAccountsInfo(): List<ExternalAccountEntity>? {
        // A null database returns null rather than an empty list. Each stored type string is
        // mapped through AccountType.fromString.
        val queries = dbService.dataDatabase?.externalAccountsDataQueries?.getAll()?.executeAsList()
        return queries?.map {
            ExternalAccountEntity(
                accountType = AccountType.fromString(it.accountType),
                clientId = it.clientId,
                authUrl = it.authUrl,
                redirectUrl = it.redirectUrl,
                accountLogin = it.accountLogin
            )
        }
    }

    override suspend fun linkPortal1C(code: String): String{
        // The login returned by the server is stored on the PORTAL_1C row before being returned.
        val accountLogin = connectApiService.linkPortal1C(code)
        dbService.dataDatabase?.externalAccountsDataQueries?.updateAccountLogin(accountLogin, AccountType.PORTAL_1C.typeName)
        return accountLogin
    }

    override suspend fun unlinkAccount(account: ExternalAccountEntity): Int  {
        // Returns an HTTP-style code instead of throwing: 200 on success, 503 on
        // UnknownHostException and 500 on any other exception. The "Unknown account type." throw
        // below also ends as 500. The local login is cleared only after the server unlink returns.
        return try {
            when (account.accountType) {
                AccountType.PORTAL_1C -> {
                    connectApiService.unlinkPortal1C()
                    clearLogin(account)
                }
                else -> {
                    throw IllegalArgumentException("Unknown account type.")
                }
            }

            HttpURLConnection.HTTP_OK
        } catch (e: UnknownHostException) {
            LogUtils.error(TAG, "Failed to unlink account: $e")
            HttpURLConnection.HTTP_UNAVAILABLE
        } catch (e: Exception) {
            LogUtils.error(TAG, "Unexpected error during unlinking: $e")
            HttpURLConnection.HTTP_INTERNAL_ERROR
        }
    }

    private fun clearLogin(account: ExternalAccountEntity) {
        // Rewrites the row with its other fields unchanged and an empty accountLogin, keyed by the
        // account's type name.
        dbService.dataDatabase?.externalAccountsDataQueries
            ?.Update(
                clientId = account.clientId,
                authUrl = account.authUrl,
                redirectUrl = account.redirectUrl,
                accountLogin = "",
                accountType = account.accountType.typeName
            )
    }

    override fun getAccessToBusinessContacts(): Boolean {
        // The nullable hard cast lets a missing row through as null, giving true below, but a row
        // of another type would throw ClassCastException.
        val currentUser = dbService.dataDatabase
            ?.currentUserDataQueries
            ?.getCurrentUserData()
            ?.executeAsOneOrNull() as CurrentUserData?

        return currentUser?.accessToBusinessContacts ?: true
    }
}
