/*
 * Exposes every network operation the desktop client needs (routing, sign-in, chats, conferences,
 * support lines, tickets, files and statistics) as one facade over ApiService, filling request
 * objects from call arguments plus client identity values read from ApplicationContext. Routing
 * calls go through apiService.router, most data calls through apiService.api, and file transfers
 * through apiService.fsApi and apiService.uploadFSApi. Many non-suspend methods pass their call
 * through the private invoke operator via this { ... }. That operator turns a NoSession or
 * OldSession response into SessionOldException, reports HTTP 401 to the XMPP service and unwraps
 * proxy-wrapped exceptions. Suspend methods and the remaining non-suspend ones call the API
 * directly and get none of that handling.
 */
package com.fenteno.desktop.data.services.api

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.data.enums.ProxyConnectionState
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.enums.RequestType
import com.fenteno.desktop.data.services.api.exceptions.SessionOldException
import com.fenteno.desktop.data.services.api.requests.BaseRequest
import com.fenteno.desktop.data.services.api.requests.DownloadFileRequestData
import com.fenteno.desktop.data.services.api.requests.RouteRequestData
import com.fenteno.desktop.data.services.api.requests.v1.AddDraftForAiRequest
import com.fenteno.desktop.data.services.api.requests.v1.AgentsListRequest
import com.fenteno.desktop.data.services.api.requests.v1.ArrangeReceivedSupportLineRequest
import com.fenteno.desktop.data.services.api.requests.v1.AuthCodeRequest
import com.fenteno.desktop.data.services.api.requests.v1.AuthSessionRequest
import com.fenteno.desktop.data.services.api.requests.v1.ChangePasswordRequest
import com.fenteno.desktop.data.services.api.requests.v1.CheckFileUploadedRequest
import com.fenteno.desktop.data.services.api.requests.v1.ClientUsersSearchRequest
import com.fenteno.desktop.data.services.api.requests.v1.ConferenceJoinRequest
import com.fenteno.desktop.data.services.api.requests.v1.ConnectRequest
import com.fenteno.desktop.data.services.api.requests.v1.ContactsSearchRequest
import com.fenteno.desktop.data.services.api.requests.v1.CounterpartsListRequest
import com.fenteno.desktop.data.services.api.requests.v1.CreateTicketRequest
import com.fenteno.desktop.data.services.api.requests.v1.DeleteActiveSessionRequest
import com.fenteno.desktop.data.services.api.requests.v1.EditTicketRequest
import com.fenteno.desktop.data.services.api.requests.v1.LoginRequest
import com.fenteno.desktop.data.services.api.requests.v1.MarkConferenceChatAsReadRequest
import com.fenteno.desktop.data.services.api.requests.v1.MarkP2PChatAsReadRequest
import com.fenteno.desktop.data.services.api.requests.v1.MarkSupportLineChatAsReadRequest
import com.fenteno.desktop.data.services.api.requests.v1.NotificationStatisticRequest
import com.fenteno.desktop.data.services.api.requests.v1.RdaStatisticRequest
import com.fenteno.desktop.data.services.api.requests.v1.ReceivedSupportLinesSearchRequest
import com.fenteno.desktop.data.services.api.requests.v1.SendHintSelectedRequest
import com.fenteno.desktop.data.services.api.requests.v1.SendP2PTextMessageRequest
import com.fenteno.desktop.data.services.api.requests.v1.SupportLineHintForUserRequest
import com.fenteno.desktop.data.services.api.requests.v1.UploadRequestBuilder
import com.fenteno.desktop.data.services.api.responses.BaseResponse
import com.fenteno.desktop.data.services.api.responses.v1.ActiveSessionResponse
import com.fenteno.desktop.data.services.api.responses.v1.AgentResponse
import com.fenteno.desktop.data.services.api.responses.v1.AgentShortResponse
import com.fenteno.desktop.data.services.api.responses.v1.AuthSessionResponse
import com.fenteno.desktop.data.services.api.responses.v1.AuthorizationQrCodeResponse
import com.fenteno.desktop.data.services.api.responses.v1.CommentResponse
import com.fenteno.desktop.data.services.api.responses.v1.CounterpartResponse
import com.fenteno.desktop.data.services.api.responses.v1.CounterpartShortResponse
import com.fenteno.desktop.data.services.api.responses.v1.CreateTicketResponse
import com.fenteno.desktop.data.services.api.responses.v1.EditTicketResponse
import com.fenteno.desktop.data.services.api.responses.v1.LoginResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketChannelResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketDataResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketFullResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketKindResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketStatusResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketTypeResponse
import com.fenteno.desktop.data.services.api.responses.v1.UploadTicketFileResponse
import com.fenteno.desktop.data.services.api.responses.v2.ClientUsersSearchResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ConferenceResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ContactsListsResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ReceivedSupportLinesSearchResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.SupportLinesListResponseV2
import com.fenteno.desktop.data.services.files.DownloadFileProgressListener
import com.fenteno.desktop.data.services.files.DownloadFileService
import com.fenteno.desktop.utils.ApplicationContext
import com.google.gson.Gson

import java.lang.reflect.UndeclaredThrowableException
import java.net.Proxy

import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.HttpException

/**
 * Keeps no mutable state of its own: apiService supplies the clients and proxy setup, and context
 * supplies mode, appType, appVersion and machineName, which many methods copy into request bodies.
 */
class ConnectApiService(
    private val apiService: ApiService,
    private val context: ApplicationContext
) {
    /**
     * Builds the main API client for the given base url; destroyApiClient below is its counterpart
     * and simply delegates as well.
     */
    fun createApiClient(url: String) = apiService.createApiClient(url)

    /**
     * Creates the download client first and then the upload client, both from the same url, so the
     * file-server calls below use one host for both directions.
     */
    fun prepareFSApi(url: String) {
        apiService.createDownloadFSApiClient(url)
        apiService.createUploadFSApiClient(url)
    }

    fun destroyApiClient() = apiService.destroyApiClient()

    /**
     * Reads apiService.routerUrl on each call, so the value reflects whatever apiService holds at
     * that moment rather than a copy taken earlier.
     */
    fun getRouterUrl() = apiService.routerUrl

    /**
     * Tests whether a route request succeeds through the given proxy and authenticator, returning
     * apiService's ProxyConnectionState verdict; it does not install the proxy, which setupProxy
     * does.
     */
    fun checkProxyConnection(
        appUserLogin: String,
        proxy: Proxy?,
        authenticator: Authenticator
    ): ProxyConnectionState {
        // Sends the same identity triple as getRoute, but wrapped in a BaseRequest of type
        // GetRoute. The login is trimmed, so " user1 " is sent as "user1"; mode is sent as its
        // toString() form.
        val routeRequest = BaseRequest<RouteRequestData>(type = RequestType.GetRoute).apply {
            data = RouteRequestData(
                appUserLogin = appUserLogin.trim(),
                appType = context.mode.toString(),
                appVersion = context.appVersion
            )
        }
        // Not wrapped by invoke, so any exception from the check reaches the caller unchanged.
        return apiService.checkProxyConnection(routeRequest, proxy, authenticator)
    }

    /**
     * Hands the proxy and authenticator to apiService; unlike checkProxyConnection, the proxy here
     * is non-null.
     */
    fun setupProxy(proxy: Proxy, authenticator: Authenticator) =
        apiService.setupProxy(proxy, authenticator)

    /**
     * Asks the router for the connect server for this login. The login is trimmed the same way as
     * in checkProxyConnection, so both calls identify the user identically.
     */
    fun getRoute(login: String) = apiService.router.getConnectServer(
        routeRequest = ConnectRequest(
            appUserLogin = login.trim(),
            appType = context.mode.toString(),
            appVersion = context.appVersion
        )
    )

    /**
     * Served by the router client rather than the main api client, like getRoute and
     * getAnonymousServer.
     */
    fun getAuthTypes() = apiService.router.getAuthTypes()

    /**
     * Logs only a fixed message, never the code itself; run is used just to sequence the log
     * before the request, and its receiver is unused. The request adds appType.value and uses
     * machineName as clientKey.
     */
    fun sendCodeOIDC(code: String, redirectString: String, clientId: String) =
        LogUtils.info(TAG, "Sending OIDC code").run {
            apiService.api.sendCodeOIDC(
                AuthCodeRequest(
                    authorizationCode = code,
                    redirectUri = redirectString,
                    appType = context.appType.value,
                    clientKey = context.machineName,
                    clientID = clientId
                )
            )
        }

    /**
     * Passes the explicit proxy and authenticator along, so this call does not depend on whatever
     * proxy setupProxy installed.
     */
    fun getCodeOIDCBySpnego(url: String, redirectUrl: String, token: String, proxy: Proxy?, authenticator: Authenticator) =
        apiService.getCodeOIDCBySpnego(url, redirectUrl, token, proxy, authenticator)

    /**
     * Keyed by the mode string, matching the appType sent by getRoute and checkProxyConnection.
     */
    fun getAnonymousServer() = apiService.router.getAnonymousServer(context.mode.toString())

    /**
     * The password must already be hashed by the caller; this method forwards passwordHash
     * unchanged along with appType.value and machineName.
     */
    suspend fun login(
        login: String,
        passwordHash: String
    ): LoginResponse = apiService.api.login(
        LoginRequest(login, passwordHash, context.appType.value, context.machineName)
    )

    suspend fun logout() = apiService.api.logout()

    /**
     * Neither value is transformed here: the current password arrives as a hash and the new one is
     * forwarded exactly as passed.
     */
    suspend fun changePassword(currentPasswordHash: String, newPassword: String) =
        apiService.api.changePassword(ChangePasswordRequest(currentPasswordHash, newPassword))

    suspend fun getAuthorizationQrCodeToken(): AuthorizationQrCodeResponse = apiService.api.getAuthorizationQrCode()

    suspend fun getActiveSessions(): List<ActiveSessionResponse> = apiService.api.getSessions()

    /**
     * A null token is passed into DeleteActiveSessionRequest as is; this layer does not reject it.
     */
    suspend fun deleteSessions(token: String?) = apiService.api.deleteSessions(DeleteActiveSessionRequest(token))

    /**
     * The request carries appType.value, appVersion, machineName and the useProxy flag in that
     * constructor order.
     */
    suspend fun getAuthSession(useProxy: Boolean): AuthSessionResponse =
        apiService.api.getAuthSession(AuthSessionRequest(context.appType.value,
            context.appVersion, context.machineName, useProxy))

    /**
     * The period is passed by name and unchanged; no range check is done here.
     */
    suspend fun getSupportLines(period: Int): SupportLinesListResponseV2 =
        apiService.api.getSupportLines(period = period)

    suspend fun getContacts(): ContactsListsResponseV2 =
        apiService.api.getContacts()

    /**
     * getAgents and getAgentsShort send the same AgentsListRequest and differ only in the endpoint
     * and response type.
     */
    suspend fun getAgents(ids: Collection<String>): List<AgentResponse> =
        apiService.api.getAgents(AgentsListRequest(ids))

    suspend fun getAgentShort(id: String): AgentShortResponse =
        apiService.api.getAgentShort(id)

    suspend fun getAgentsShort(ids: Collection<String>): List<AgentShortResponse> =
        apiService.api.getAgentsShort(AgentsListRequest(ids))

    /**
     * Goes through invoke, so a NoSession or OldSession reply becomes SessionOldException and a
     * 401 notifies the XMPP service before rethrowing.
     */
    fun getCounterparts(ids: Collection<String>): List<CounterpartResponse> =
        this { apiService.api.getCounterparts(CounterpartsListRequest(ids)) }

    /**
     * Forwards the query, the exclude collection and the optional lastID unchanged; no paging loop
     * is done here, the caller repeats the call with a new lastID.
     */
    fun searchSupportLines(
        query: String,
        lastID: String?,
        exclude: Collection<String>
    ): ReceivedSupportLinesSearchResponseV2 =
        this {
            apiService.api.searchReceivedLines(
                ReceivedSupportLinesSearchRequest(
                    searchQuery = query,
                    exclude = exclude,
                    lastId = lastID
                )
            )
        }

    /**
     * Like searchSupportLines, but scoped to one support line and with an explicit limit that is
     * forwarded unchecked.
     */
    fun searchClients(
        query: String,
        supportLineID: String,
        exclude: Collection<String>,
        lastID: String?,
        limit: Int
    ): ClientUsersSearchResponseV2 =
        this {
            apiService.api.searchClients(
                ClientUsersSearchRequest(
                    searchQuery = query,
                    exclude = exclude,
                    lastId = lastID,
                    supportLineID = supportLineID,
                    limit = limit
                )
            )
        }

    /**
     * The searchArea string is passed through as given; the return type is whatever the api call
     * yields, after invoke's session check.
     */
    fun searchContacts(
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String,
        searchArea: String
    ) = this {
        apiService.api.searchContacts(
            request = ContactsSearchRequest(
                searchQuery = searchQuery,
                exclude = exclude,
                lastId = lastID,
                searchArea = searchArea
            )
        )
    }

    /**
     * The three chat searches share one shape: an owner id, a query and a page number, each routed
     * through invoke.
     */
    fun searchP2PChat(
        contactID: String,
        query: String,
        page: Int
    ) = this { apiService.api.chatSearchP2P(contactID, query, page) }

    fun searchConferenceChat(
        contactID: String,
        query: String,
        page: Int
    ) = this { apiService.api.chatSearchConference(contactID, query, page) }

    fun searchSupportLineChat(lineID: String, userID: String, query: String, page: Int) =
        this { apiService.api.chatSearchLine(lineID, userID, query, page) }

    /**
     * direction is converted to its wire value; a null dateStart or limit is forwarded as null
     * rather than replaced by a default.
     */
    suspend fun getP2PChatHistory(
        recipientID: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponseV2> =
        apiService.api.getP2PChatHistory(recipientID, dateStart, direction.value, limit)

    /**
     * Same parameters as the history call but against the pinned-messages endpoint, keyed by
     * chatId.
     */
    suspend fun getP2PChatPinned(
        chatId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponseV2> =
        apiService.api.getP2PChatPinned(chatId, dateStart, direction.value, limit)

    /**
     * Named arguments are used because the api method's parameter names differ from these, with
     * supportLineID becoming supportLineId and direction becoming dateDirection.
     */
    suspend fun getSupportLineChatHistory(
        userID: String,
        supportLineID: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponseV2> =
        apiService.api.getSupportLineChatHistory(
            userID = userID,
            supportLineId = supportLineID,
            dateStart = dateStart,
            dateDirection = direction.value,
            limit = limit
        )

    suspend fun getSupportLineChatPinned(
        userId: String,
        supportLineId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponseV2> =
        apiService.api.getSupportLineChatPinned(
            userId = userId,
            supportLineId = supportLineId,
            dateStart = dateStart,
            dateDirection = direction.value,
            limit = limit
        )

    /**
     * Fetches one message by the same user and line pair that identifies a support-line chat, plus
     * the message id.
     */
    suspend fun getSupportLineMessage(
        userId: String,
        supportLineId: String,
        messageId: String
    ): MessageResponseV2 =
        apiService.api.getSupportLineChatMessage(userId, supportLineId, messageId)

    /**
     * The type string is forwarded unchanged and selects which comments are returned.
     */
    suspend fun getSupportLineMessageComments(
        messageId: String,
        type: String
    ): List<CommentResponse> =
        apiService.api.getSupportLineMessageComments(
            messageId = messageId,
            type = type
        )

    /**
     * Not wrapped by invoke, so session replies and 401s are not translated here.
     */
    fun getSupportLineHintForSpecialist(messageID: String) =
        apiService.api.getSupportLineHintsForSpecialist(messageID)

    /**
     * sendSpecialistHintSelected and sendUserHintSelected build the same SendHintSelectedRequest
     * and differ only in the endpoint they hit.
     */
    fun sendSpecialistHintSelected(requestId: String, resultId: String) =
        apiService.api.sendSpecialistHintSelected(
            request = SendHintSelectedRequest(
                requestId = requestId,
                resultId = resultId
            )
        )

    /**
     * The caller builds the question payload; only the support line id is added here.
     */
    fun getSupportLineHintForUser(supportLineID: String, questionData: SupportLineHintForUserRequest) =
        apiService.api.getSupportLineHintsForUser(supportLineID, questionData)

    fun sendUserHintSelected(requestId: String, resultId: String) =
        apiService.api.sendUserHintSelected(
            request = SendHintSelectedRequest(
                requestId = requestId,
                resultId = resultId
            )
        )

    /**
     * Conference history mirrors the P2P version, keyed by conferenceId instead of a recipient.
     */
    suspend fun getConferenceChatHistory(
        conferenceId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponseV2> =
        apiService.api.getConferenceChatHistory(conferenceId, dateStart, direction.value, limit)

    suspend fun getConferenceChatPinned(
        conferenceId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponseV2> =
        apiService.api.getConferenceChatPinned(conferenceId, dateStart, direction.value, limit)

    /**
     * The two single-message lookups below differ only in the chat kind and the id they key on.
     */
    suspend fun getConferenceChatMessage(conferenceId: String, messageId: String): MessageResponseV2 =
        apiService.api.getConferenceChatMessage(conferenceId, messageId)

    suspend fun getP2pChatMessage(chatId: String, messageId: String): MessageResponseV2 =
        apiService.api.getP2PChatMessage(chatId, messageId)

    /**
     * Returns nothing; the api result is discarded.
     */
    fun sendP2PTextMessage(
        recipientID: String,
        messageID: String, text: String
    ) {
        // Still routed through invoke, so a stale session throws SessionOldException even though
        // the response itself is dropped.
        this {
            // The last two constructor arguments are always null for plain text messages sent this
            // way.
            apiService.api.sendP2PTextMessage(
                SendP2PTextMessageRequest(recipientID, messageID, text, null, null)
            )
        }
    }

    /**
     * The three mark-as-read calls are not wrapped by invoke and return the raw api result.
     */
    fun markP2PChatAsRead(recipientID: String, messageID: String) =
        apiService.api.markP2PChatAsRead(MarkP2PChatAsReadRequest(recipientID, messageID))

    fun markConferenceChatAsRead(conferenceID: String, messageID: String) =
        apiService.api.markConferenceChatAsRead(MarkConferenceChatAsReadRequest(conferenceID, messageID))

    fun markSupportLineAsRead(
        supportLineID: String,
        ownerUserID: String,
        messageID: String
    ) = apiService.api.markSupportLineChatAsRead(
        MarkSupportLineChatAsReadRequest(supportLineID, ownerUserID, messageID)
    )

    /**
     * The single-id lookups from here to getRerouteTargets all go through invoke and return the
     * api result typed by the call.
     */
    fun getAgent(id: String) = this { apiService.api.getAgent(id) }

    fun getCounterpart(id: String) = this { apiService.api.getCounterpart(id) }

    fun getProvidedSupportLine(id: String) = this { apiService.api.getProvidedSupportLine(id) }

    fun getReceivedSupportLine(id: String) = this { apiService.api.getReceivedSupportLine(id) }

    fun getSupportLineShortInfo(id: String) = this { apiService.api.getSupportLineShortInfo(id) }

    fun getColleagues() = this { apiService.api.getColleagues() }

    fun getClientUser(supportLineID: String, agentID: String) = this {
        apiService.api.getClientUser(supportLineID, agentID)
    }

    fun getConference(id: String) = this { apiService.api.getConference(id) }

    fun getBusinessContact(id: String) = this { apiService.api.getBusinessContact(id) }

    /**
     * generateConferenceID and generateSupportLineID hit the same endpoint; only the literal kind
     * string, "Group" or "SupportLine", differs.
     */
    fun generateConferenceID() = this { apiService.api.generateGroupID("Group") }

    fun generateSupportLineID() = this { apiService.api.generateGroupID("SupportLine") }

    fun getConferences() = this { apiService.api.getConferences() }

    fun getColleague(id: String) = this { apiService.api.getColleague(id) }

    fun getBusinessContacts() = this { apiService.api.getBusinessContacts() }

    /**
     * Both the client agent and the support line identify the treatment whose reroute targets are
     * listed.
     */
    fun getRerouteTargets(clientAgentID: String, supportLineID: String) = this {
        apiService.api.getTreatmentRerouteTargets(clientAgentID, supportLineID)
    }

    /**
     * Builds a multipart form instead of a JSON body so that an optional avatar file can travel
     * with the settings.
     */
    suspend fun createConference(
        name: String,
        members: Set<String>,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        avatarPart: MultipartBody.Part?,
        avatarMD5: String?,
        avatarPreviewTopLeft: Pair<Int, Int>?,
        avatarPreviewSize: Int?,
    ): ConferenceResponseV2 {
        // These four fields are always present, with booleans sent as "true" or "false".
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("name", name)
            .addFormDataPart("allow_view_full_history", allowViewFullHistory.toString())
            .addFormDataPart("allow_add_members_by_members", allowAddMembersByMembers.toString())
            .addFormDataPart("access_by_public_link", accessByPublicLink.toString())
        // Each member becomes its own "members" part, so {"a","b"} sends two parts; an empty set
        // sends none.
        for (element in members) {
            builder.addFormDataPart("members", element)
        }
        // The avatar is attached only when both the file part and its MD5 are given; if only one
        // is supplied, no avatar data is sent and the preview values are ignored too.
        if (avatarPart != null && avatarMD5 != null) {
            builder.addFormDataPart("avatar_md5", avatarMD5).addPart(avatarPart)
            if (avatarPreviewTopLeft != null) {
                // The pair's first value is sent before the second as repeated avatar_start_point
                // parts, so Pair(10, 20) yields 10 then 20 and the receiver depends on that order.
                val (top, left) = avatarPreviewTopLeft
                builder.addFormDataPart("avatar_start_point", top.toString())
                    .addFormDataPart("avatar_start_point", left.toString())
            }
            // The preview size is written as two avatar_size parts carrying the same value.
            if (avatarPreviewSize != null) {
                builder.addFormDataPart("avatar_size", avatarPreviewSize.toString())
                    .addFormDataPart("avatar_size", avatarPreviewSize.toString())
            }
        }
        return apiService.api.createConference(builder.build())
    }

    /**
     * Every argument except id is optional; only non-null ones are put in the form.
     */
    suspend fun editConference(
        id: String,
        name: String?,
        allowViewFullHistory: Boolean?,
        allowAddMembersByMembers: Boolean?,
        accessByPublicLink: Boolean?,
        notificationsEnabled: Boolean?,
        avatarPart: MultipartBody.Part?,
        avatarMD5: String?,
        avatarPreviewTopLeft: Pair<Int, Int>?,
        avatarPreviewSize: Int?,
    ): ConferenceResponseV2 {
        // OkHttp's MultipartBody.Builder.build() throws IllegalStateException when no part was
        // added, so at least one optional argument must be non-null or the call fails before any
        // request.
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        if (name != null) {
            builder.addFormDataPart("name", name)
        }
        if (allowViewFullHistory != null) {
            builder.addFormDataPart("allow_view_full_history", allowViewFullHistory.toString())
        }
        if (allowAddMembersByMembers != null) {
            builder.addFormDataPart("allow_add_members_by_members", allowAddMembersByMembers.toString())
        }
        if (accessByPublicLink != null) {
            builder.addFormDataPart("access_by_public_link", accessByPublicLink.toString())
        }
        // This flag exists only on edit; createConference has no counterpart for it.
        if (notificationsEnabled != null) {
            builder.addFormDataPart("is_notifications_enabled", notificationsEnabled.toString())
        }
        // Same avatar rule as createConference: both part and MD5 are required, and the preview
        // fields are only sent with them.
        if (avatarPart != null && avatarMD5 != null) {
            builder.addFormDataPart("avatar_md5", avatarMD5).addPart(avatarPart)
            if (avatarPreviewTopLeft != null) {
                val (top, left) = avatarPreviewTopLeft
                builder.addFormDataPart("avatar_start_point", top.toString())
                    .addFormDataPart("avatar_start_point", left.toString())
            }
            if (avatarPreviewSize != null) {
                builder.addFormDataPart("avatar_size", avatarPreviewSize.toString())
                    .addFormDataPart("avatar_size", avatarPreviewSize.toString())
            }
        }
        // The conference id goes in the path argument, not in the form.
        return apiService.api.editConference(id, builder.build())
    }

    /**
     * Looks up a received support line by its public id without invoke's session handling.
     */
    fun findCloudSupportLine(publicID: String) =
        apiService.api.getReceivedSupportLineByPublicID(publicID)

    /**
     * Sends the id inside ArrangeReceivedSupportLineRequest, while removeReceivedSupportLine below
     * passes it directly.
     */
    suspend fun arrangeReceivedSupportLine(supportLineID: String) =
        apiService.api.arrangeSupportLine(ArrangeReceivedSupportLineRequest(supportLineID))

    /**
     * Wraps the three strings in AddDraftForAiRequest by name; nothing is trimmed or validated.
     */
    suspend fun addDraftForAi(supportLineId: String, question: String, answer: String) =
        apiService.api.addDraftForAi(
            AddDraftForAiRequest(
                supportLineId = supportLineId,
                question = question,
                answer = answer
            )
        )

    suspend fun removeReceivedSupportLine(supportLineID: String) =
        apiService.api.removeSupportLine(supportLineID)

    /**
     * Joining uses the public id, the same kind of id findCloudSupportLine takes.
     */
    fun joinConference(publicID: String) =
        apiService.api.joinConference(ConferenceJoinRequest(publicID))

    /**
     * UploadRequestBuilder.toP2P assembles the request, and the image, audio and binary P2P
     * uploads reuse it, differing only in the uploadFSApi endpoint.
     */
    fun uploadImageToP2P(
        messageID: String,
        agentID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ) = apiService.uploadFSApi.uploadImage(
        UploadRequestBuilder.toP2P(
            messageID = messageID,
            agentID = agentID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )
    )

    /**
     * The conference builder is reused by uploadAudioToConference and uploadBinaryToConference the
     * same way.
     */
    fun uploadImageToConference(
        messageID: String,
        conferenceID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ) = apiService.uploadFSApi.uploadImage(
        UploadRequestBuilder.toConference(
            messageID = messageID,
            conferenceID = conferenceID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )
    )

    /**
     * Support-line uploads need both the line id and the owning user id, unlike P2P and conference
     * uploads.
     */
    fun uploadImageToSupportLine(
        messageID: String,
        supportLineID: String,
        ownerUserID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ) = apiService.uploadFSApi.uploadImage(
        UploadRequestBuilder.toSupportLine(
            messageID = messageID,
            supportLineID = supportLineID,
            ownerUserID = ownerUserID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )
    )

    /**
     * Checks by file name and hash whether the image already exists for this message; COLLEAGUE
     * marks a P2P chat, and no line, ticket, duration or signal is set.
     */
    suspend fun isImageFileUploadedToP2P(
        messageID: String,
        fileName: String,
        fileHash: String,
        recipientID: String,
        comment: String?
    ) =
        apiService.uploadFSApi.isImageFileUploaded(
            CheckFileUploadedRequest(
                messageID = messageID,
                fileName = fileName,
                hash = fileHash,
                type = CheckFileUploadedRequest.FileType.IMAGE.toString(),
                contactType = CheckFileUploadedRequest.ContactType.COLLEAGUE.toString(),
                contactID = recipientID,
                supportLineID = null,
                ticketID = null,
                comment = comment,
                duration = null,
                signal = null
            )
        )

    /**
     * CONFERENCE is used as the contact type and the conference id as the contact id.
     */
    suspend fun isImageFileUploadedToConference(
        messageID: String,
        fileName: String,
        fileHash: String,
        conferenceID: String,
        comment: String?
    ) =
        apiService.uploadFSApi.isImageFileUploaded(
            CheckFileUploadedRequest(
                messageID = messageID,
                fileName = fileName,
                hash = fileHash,
                type = CheckFileUploadedRequest.FileType.IMAGE.toString(),
                contactType = CheckFileUploadedRequest.ContactType.CONFERENCE.toString(),
                contactID = conferenceID,
                supportLineID = null,
                ticketID = null,
                comment = comment,
                duration = null,
                signal = null
            )
        )

    /**
     * For support lines the contact is the user and supportLineID is also filled, so the pair
     * identifies the chat; contactType is LINE.
     */
    suspend fun isImageFileUploadedToSupportLine(
        messageID: String,
        fileName: String,
        fileHash: String,
        userID: String,
        supportLineID: String,
        comment: String?
    ) =
        apiService.uploadFSApi.isImageFileUploaded(
            CheckFileUploadedRequest(
                messageID = messageID,
                fileName = fileName,
                hash = fileHash,
                type = CheckFileUploadedRequest.FileType.IMAGE.toString(),
                contactType = CheckFileUploadedRequest.ContactType.LINE.toString(),
                contactID = userID,
                supportLineID = supportLineID,
                ticketID = null,
                comment = comment,
                duration = null,
                signal = null
            )
        )

    /**
     * The audio uploads mirror the image uploads but go to the uploadAudio endpoint.
     */
    fun uploadAudioToP2P(
        messageID: String,
        agentID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ) = apiService.uploadFSApi.uploadAudio(
        UploadRequestBuilder.toP2P(
            messageID = messageID,
            agentID = agentID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )
    )

    fun uploadAudioToConference(
        messageID: String,
        conferenceID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ) = apiService.uploadFSApi.uploadAudio(
        UploadRequestBuilder.toConference(
            messageID = messageID,
            conferenceID = conferenceID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )
    )

    fun uploadAudioToSupportLine(
        messageID: String,
        supportLineID: String,
        ownerUserID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ) = apiService.uploadFSApi.uploadAudio(
        UploadRequestBuilder.toSupportLine(
            messageID = messageID,
            supportLineID = supportLineID,
            ownerUserID = ownerUserID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )
    )

    /**
     * Audio checks add duration and signal to the same request shape the image checks use; both
     * may be null and are forwarded as given.
     */
    suspend fun isAudioFileUploadedToP2P(
        messageID: String,
        fileName: String,
        fileHash: String,
        recipientID: String,
        comment: String?,
        signal: List<Int>?,
        duration: Int?
    ) =
        apiService.uploadFSApi.isAudioFileUploaded(
            CheckFileUploadedRequest(
                messageID = messageID,
                fileName = fileName,
                hash = fileHash,
                type = CheckFileUploadedRequest.FileType.AUDIO.toString(),
                contactType = CheckFileUploadedRequest.ContactType.COLLEAGUE.toString(),
                contactID = recipientID,
                supportLineID = null,
                ticketID = null,
                comment = comment,
                signal = signal,
                duration = duration
            )
        )

    /**
     * Conference audio check: CONFERENCE contact type, conference id as contact, no line or
     * ticket.
     */
    suspend fun isAudioFileUploadedToConference(
        messageID: String,
        fileName: String,
        fileHash: String,
        conferenceID: String,
        comment: String?,
        signal: List<Int>?,
        duration: Int?
    ) =
        apiService.uploadFSApi.isAudioFileUploaded(
            CheckFileUploadedRequest(
                messageID = messageID,
                fileName = fileName,
                hash = fileHash,
                type = CheckFileUploadedRequest.FileType.AUDIO.toString(),
                contactType = CheckFileUploadedRequest.ContactType.CONFERENCE.toString(),
                contactID = conferenceID,
                supportLineID = null,
                ticketID = null,
                comment = comment,
                signal = signal,
                duration = duration
            )
        )

    /**
     * Support-line audio check uses the user as contact plus supportLineID, as for images.
     */
    suspend fun isAudioFileUploadedToSupportLine(
        messageID: String,
        fileName: String,
        fileHash: String,
        userID: String,
        supportLineID: String,
        comment: String?,
        signal: List<Int>?,
        duration: Int?
    ) =
        apiService.uploadFSApi.isAudioFileUploaded(
            CheckFileUploadedRequest(
                messageID = messageID,
                fileName = fileName,
                hash = fileHash,
                type = CheckFileUploadedRequest.FileType.AUDIO.toString(),
                contactType = CheckFileUploadedRequest.ContactType.LINE.toString(),
                contactID = userID,
                supportLineID = supportLineID,
                ticketID = null,
                comment = comment,
                signal = signal,
                duration = duration
            )
        )

    /**
     * The binary uploads reuse the same builders with the uploadBinary endpoint.
     */
    fun uploadBinaryToP2P(
        messageID: String,
        agentID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ) = apiService.uploadFSApi.uploadBinary(
        UploadRequestBuilder.toP2P(
            messageID = messageID,
            agentID = agentID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )
    )

    fun uploadBinaryToConference(
        messageID: String,
        conferenceID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ) = apiService.uploadFSApi.uploadBinary(
        UploadRequestBuilder.toConference(
            messageID = messageID,
            conferenceID = conferenceID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )
    )

    fun uploadBinaryToSupportLine(
        messageID: String,
        supportLineID: String,
        ownerUserID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ) = apiService.uploadFSApi.uploadBinary(
        UploadRequestBuilder.toSupportLine(
            messageID = messageID,
            supportLineID = supportLineID,
            ownerUserID = ownerUserID,
            md5 = md5,
            fileName = fileName,
            filePart = filePart,
            comment = comment
        )
    )

    /**
     * Binary checks use FileType.BINARY with the same contact rules as images: COLLEAGUE,
     * CONFERENCE or LINE.
     */
    suspend fun isBinaryFileUploadedToP2P(
        messageID: String,
        fileName: String,
        fileHash: String,
        recipientID: String,
        comment: String?
    ) =
        apiService.uploadFSApi.isBinaryFileUploaded(
            CheckFileUploadedRequest(
                messageID = messageID,
                fileName = fileName,
                hash = fileHash,
                type = CheckFileUploadedRequest.FileType.BINARY.toString(),
                contactType = CheckFileUploadedRequest.ContactType.COLLEAGUE.toString(),
                contactID = recipientID,
                supportLineID = null,
                ticketID = null,
                comment = comment,
                duration = null,
                signal = null
            )
        )

    /**
     * Conference binary check; only the file type differs from the image version.
     */
    suspend fun isBinaryFileUploadedToConference(
        messageID: String,
        fileName: String,
        fileHash: String,
        conferenceID: String,
        comment: String?
    ) =
        apiService.uploadFSApi.isBinaryFileUploaded(
            CheckFileUploadedRequest(
                messageID = messageID,
                fileName = fileName,
                hash = fileHash,
                type = CheckFileUploadedRequest.FileType.BINARY.toString(),
                contactType = CheckFileUploadedRequest.ContactType.CONFERENCE.toString(),
                contactID = conferenceID,
                supportLineID = null,
                ticketID = null,
                comment = comment,
                duration = null,
                signal = null
            )
        )

    /**
     * Support-line binary check: user id as contact, line id in supportLineID.
     */
    suspend fun isBinaryFileUploadedToSupportLine(
        messageID: String,
        fileName: String,
        fileHash: String,
        userID: String,
        supportLineID: String,
        comment: String?
    ) =
        apiService.uploadFSApi.isBinaryFileUploaded(
            CheckFileUploadedRequest(
                messageID = messageID,
                fileName = fileName,
                hash = fileHash,
                type = CheckFileUploadedRequest.FileType.BINARY.toString(),
                contactType = CheckFileUploadedRequest.ContactType.LINE.toString(),
                contactID = userID,
                supportLineID = supportLineID,
                ticketID = null,
                comment = comment,
                duration = null,
                signal = null
            )
        )

    /**
     * Ticket files are checked as BINARY with contact type LINE, the recipient in contactID and
     * the ticket id set, while supportLineID and comment stay null.
     */
    suspend fun isTicketFileUploaded(
        messageID: String,
        fileName: String,
        fileHash: String,
        to: String,
        ticketID: String
    ) =
        apiService.uploadFSApi.isTicketFileUploaded(
            CheckFileUploadedRequest(
                messageID = messageID,
                fileName = fileName,
                hash = fileHash,
                type = CheckFileUploadedRequest.FileType.BINARY.toString(),
                contactType = CheckFileUploadedRequest.ContactType.LINE.toString(),
                contactID = to,
                supportLineID = null,
                ticketID = ticketID,
                comment = null,
                duration = null,
                signal = null
            )
        )

    /**
     * Returns an unexecuted Retrofit Call; the caller decides when to execute or enqueue it.
     */
    fun downloadTicketFile(
        fileId: String,
        work: DownloadFileProgressListener
    ): Call<ResponseBody> {
        // The listener is handed to apiService before the Call is created, so it is already
        // registered when the caller runs the download.
        apiService.setDownloadWork(work)
        return apiService.fsApi.downloadTicketFile(fileId)
    }

    /**
     * Downloads by file id by posting a GetFile-style BaseRequest body, whereas downloadFileByUrl
     * issues the request directly against a url.
     */
    fun downloadFileByFileId(fileId: String, work: DownloadFileService.DownloadFileWork): Call<ResponseBody> {
        // The file id is wrapped in DownloadFileRequestData under RequestType.DownloadFile and
        // converted to a request body before the work is registered.
        val request = BaseRequest(RequestType.DownloadFile, DownloadFileRequestData(fileId))
            .toRequestBody()
        // Registering the work before the call is built follows the same order as
        // downloadTicketFile.
        apiService.setDownloadWork(work)
        // invoke receives the Call object itself, not a response, so its session check does not
        // apply and HTTP errors appear only when the caller runs the Call.
        return this { apiService.fsApi.downloadFile(request) }
    }

    fun downloadFileByUrl(url: String, work: DownloadFileService.DownloadFileWork): Call<ResponseBody> {
        // Registers the work first, then creates the Call for the given url through invoke.
        apiService.setDownloadWork(work)
        return this { apiService.fsApi.downloadFile(url) }
    }

    /**
     * Unlike chat uploads, ticket uploads build their form here instead of using
     * UploadRequestBuilder.
     */
    fun uploadTicketFile(
        fileId: String,
        md5: String,
        fileName: String,
        ticketId: String,
        filePart: MultipartBody.Part
    ): Call<UploadTicketFileResponse> {
        // The ticket id travels under the form name request_id, and the file part is added last
        // after id, md5 and name.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("id", fileId)
            .addFormDataPart("md5", md5)
            .addFormDataPart("name", fileName)
            .addFormDataPart("request_id", ticketId)
            .addPart(filePart)
            .build()
        // Returns the Call unexecuted; invoke is not used here.
        return apiService.uploadFSApi.uploadTicketFile(requestBody)
    }

    /**
     * Sends only the profile fields that are non-null, plus optional avatar change or removal, as
     * one multipart form; returns nothing.
     */
    suspend fun editProfile(
        name: String?,
        surname: String?,
        lastName: String?,
        post: String?,
        email: String?,
        phone: String?,
        birthday: String?,
        allowSearchMe: Boolean?,
        hideMyInfo: Boolean?,
        avatarPart: MultipartBody.Part?,
        avatarMD5: String?,
        avatarPreviewTopLeft: Pair<Int, Int>?,
        avatarPreviewSize: Int?,
        removeAvatar: Boolean
    ) {
        // As in editConference, build() throws if no field was added, so a call with every value
        // null and no avatar branch taken fails locally.
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        if (name != null) {
            builder.addFormDataPart("name", name)
        }
        if (surname != null) {
            builder.addFormDataPart("surname", surname)
        }
        if (lastName != null) {
            // The lastName argument is sent under the form name patronymic.
            builder.addFormDataPart("patronymic", lastName)
        }
        if (post != null) {
            builder.addFormDataPart("post", post)
        }
        if (email != null) {
            builder.addFormDataPart("email", email)
        }
        if (phone != null) {
            builder.addFormDataPart("phone", phone)
        }
        if (birthday != null) {
            // An empty birthday is sent as "0001-01-01" instead of being dropped, so it differs
            // from null, which leaves the field out entirely.
            builder.addFormDataPart("birthday", birthday.ifEmpty { "0001-01-01" })
        }
        if (allowSearchMe != null) {
            builder.addFormDataPart("allow_search_me", allowSearchMe.toString())
        }
        if (hideMyInfo != null) {
            builder.addFormDataPart("hide_my_info", hideMyInfo.toString())
        }
        // A new avatar is sent only when part and MD5 are present and removeAvatar is false, using
        // the same repeated start point and size layout as conferences.
        if (avatarPart != null && avatarMD5 != null && !removeAvatar) {
            builder.addFormDataPart("avatar_md5", avatarMD5).addPart(avatarPart)
            if (avatarPreviewTopLeft != null) {
                val (top, left) = avatarPreviewTopLeft
                builder.addFormDataPart("avatar_start_point", top.toString())
                    .addFormDataPart("avatar_start_point", left.toString())
            }
            if (avatarPreviewSize != null) {
                builder.addFormDataPart("avatar_size", avatarPreviewSize.toString())
                    .addFormDataPart("avatar_size", avatarPreviewSize.toString())
            }
        }
        // On removal the supplied part is still attached, without avatar_md5, and the preview
        // fields carry fixed values instead of the caller's.
        if (avatarPart != null && removeAvatar) {
            builder.addPart(avatarPart)
            if (avatarPreviewTopLeft != null) {
                // Removal sends a start point of 0 and 0 whenever a top-left pair was passed,
                // whatever its values.
                builder.addFormDataPart("avatar_start_point", 0.toString())
                    .addFormDataPart("avatar_start_point", 0.toString())
            }
            if (avatarPreviewSize != null) {
                // Removal sends a size of 1, twice, whenever any preview size was passed.
                builder.addFormDataPart("avatar_size", 1.toString())
                    .addFormDataPart("avatar_size", 1.toString())
            }
        }
        // The api result is discarded, so callers learn of failure only through a thrown
        // exception.
        apiService.api.editProfile(builder.build())
    }

    /**
     * Links the portal account by code and returns the login string taken from the response.
     */
    suspend fun linkPortal1C(code: String): String {
        val requestMap = mapOf("code" to code)
        // Gson turns the one-entry map into a JSON object with a single code field, e.g.
        // {"code":"abc"}.
        val jsonBody = Gson().toJson(requestMap)
        val requestBody = jsonBody.toRequestBody("application/json".toMediaType())
        // Only the login field of the reply is returned; the rest of the response is dropped.
        return apiService.api.connectPortal1c(requestBody).login
    }

    suspend fun unlinkPortal1C() = apiService.api.disconnectPortal1C()

    /**
     * The ticket lookups below each forward their ids unchanged; status lookups additionally need
     * the owner id.
     */
    suspend fun getTicketsData(ownerID: String): TicketDataResponse =
        apiService.api.getTicketsData(ownerID)

    suspend fun getTicketsChannel(channelID: String): TicketChannelResponse =
        apiService.api.getTicketsChannel(channelID)

    suspend fun getTicketsKind(kindID: String): TicketKindResponse =
        apiService.api.getTicketsKind(kindID)

    /**
     * A status is resolved per owner, so the same statusID can be asked for with different
     * ownerIDs.
     */
    suspend fun getTicketsStatus(statusID: String, ownerID: String): TicketStatusResponse =
        apiService.api.getTicketsStatus(statusID, ownerID)

    suspend fun getTicketsType(typeID: String): TicketTypeResponse =
        apiService.api.getTicketsType(typeID)

    /**
     * The cancel status is found by owner alone, with no status id.
     */
    suspend fun getTicketsCancelStatus(ownerID: String): TicketStatusResponse =
        apiService.api.getTicketsCancelStatus(ownerID)

    /**
     * Every filter is forwarded by name; a null filter is passed as null and no default is filled
     * in here, while statusIDs is required and may be empty.
     */
    suspend fun getTickets(
        statusIDs: Collection<String>,
        supportLineID: String?,
        userID: String?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        counterpartInitiatorID: String?,
        dateStart: String?,
        dateEnd: String?,
        priority: String?,
        limit: Int?,
        sort: String?,
        excludeTicketIDs: Collection<String>?,
        isShadowing: Boolean?,
        searchQuery: String?,
    ): List<TicketResponse> = apiService.api.getTickets(
        statusIDs = statusIDs,
        supportLineID = supportLineID,
        userID = userID,
        kindID = kindID,
        typeID = typeID,
        executorID = executorID,
        counterpartInitiatorID = counterpartInitiatorID,
        dateStart = dateStart,
        dateEnd = dateEnd,
        priority = priority,
        limit = limit,
        sort = sort,
        excludeTicketIDs = excludeTicketIDs,
        isShadowing = isShadowing,
        searchQuery = searchQuery
    )

    /**
     * Only sort is required; iam and limit may be null and are forwarded as such.
     */
    suspend fun getTicketsMy(iam: String?, sort: String, limit: Int?): List<TicketResponse> =
        apiService.api.getTicketsMy(iam = iam, sort = sort, limit = limit)

    /**
     * A narrower ticket query keyed by support line, with the same date range, limit, exclusion
     * list and search text as getTickets.
     */
    suspend fun getSupportLineTickets(
        supportLineID: String?,
        dateStart: String?,
        dateEnd: String?,
        limit: Int?,
        excludeTicketIDs: List<String>?,
        searchQuery: String?
    ): List<TicketResponse> = apiService.api.getSupportLineTickets(
        supportLineID = supportLineID,
        dateStart = dateStart,
        dateEnd = dateEnd,
        limit = limit,
        excludeTicketIDs = excludeTicketIDs,
        searchQuery = searchQuery
    )

    /**
     * The caller builds the whole CreateTicketRequest; editTicket below follows the same pattern
     * with EditTicketRequest.
     */
    suspend fun createTicket(createTicketRequest: CreateTicketRequest): CreateTicketResponse =
        apiService.api.createTicket(createTicketRequest)

    /**
     * A null supportLineID is forwarded as null.
     */
    suspend fun getTicketExecutors(supportLineID: String?): List<AgentShortResponse> =
        apiService.api.getTicketExecutors(supportLineID)

    suspend fun getTicket(ticketID: String): TicketFullResponse =
        apiService.api.getTicket(ticketID)

    suspend fun editTicket(editTicketRequest: EditTicketRequest): EditTicketResponse =
        apiService.api.editTicket(editTicketRequest)

    /**
     * The query is forwarded under a renamed parameter, and supportLineID becomes supportLineId.
     */
    suspend fun getTicketInitiatorCounterparts(
        query: String,
        supportLineID: String?
    ): List<CounterpartShortResponse> = apiService.api.getTicketInitiatorCounterparts(
        query = query,
        supportLineId = supportLineID
    )

    /**
     * Sends the whole list in one request; an empty list is forwarded as is.
     */
    suspend fun sendRdaStatistic(rdaStatisticRequest: List<RdaStatisticRequest>) =
        apiService.api.sendRdaStatistic(rdaStatisticRequest)

    /**
     * getRdaAvailability and getVcsToken are plain non-suspend delegations without invoke.
     */
    fun getRdaAvailability() = apiService.api.getRdaAvailability()

    suspend fun sendNotificationStatistic(notificationStatisticRequest: NotificationStatisticRequest) =
        apiService.api.sendNotificationStatistic(notificationStatisticRequest)

    fun getVcsToken() = apiService.api.getVCSMeetingToken()

    /**
     * The after argument becomes dateStart and recipientID becomes colleagueID, with direction
     * converted to its wire value.
     */
    fun getP2pFiles(recipientID: String, after: String?, direction: QueryDirection, limit: Int) =
        apiService.api.getP2PFiles(
            colleagueID = recipientID,
            dateDirection = direction.value,
            limit = limit,
            dateStart = after
        )

    /**
     * Same mapping as getP2pFiles, keyed by conference id.
     */
    fun getConferenceFiles(conferenceID: String, after: String?, direction: QueryDirection, limit: Int) =
        apiService.api.getConferenceFiles(
            conferenceID = conferenceID,
            dateDirection = direction.value,
            limit = limit,
            dateStart = after
        )

    /**
     * lineId maps to supportLineID and userId to userID, because the api takes them in the other
     * order.
     */
    fun getSupportLineFiles(userId: String, lineId: String, after: String?, direction: QueryDirection, limit: Int) =
        apiService.api.getSupportLineFiles(
            supportLineID = lineId,
            userID = userId,
            dateDirection = direction.value,
            limit = limit,
            dateStart = after,
        )

    /**
     * Runs a synchronous request lambda and normalises its outcome. Because requestCall is not a
     * suspend lambda, only non-suspend api calls can be passed, which is why the suspend methods
     * above call the api directly.
     */
    private operator fun <T> invoke(
        requestCall: () -> T
    ): T {
        try {
            // The result is returned unchanged unless it is a BaseResponse flagging a missing or
            // outdated session.
            return requestCall().also {
                // Only results that are BaseResponse instances are inspected; lists, Calls and
                // other types pass through untouched.
                if (it is BaseResponse && (it.type == "NoSession" || it.type == "OldSession")) {
                    // Both NoSession and OldSession map to the same SessionOldException, so
                    // callers cannot tell them apart.
                    throw SessionOldException()
                }
            }
        } catch (e: HttpException) {
            // Only status 401 triggers the XMPP notification; every other HTTP code is rethrown
            // without side effects.
            if (e.code() == 401) {
                // Reports the unauthorised response to the XMPP service with the exception as
                // cause, then falls through to rethrow.
                ConnectApplication.coreComponent.xmppService.connectionClosedOnError(e)
            }
            // The original HttpException is rethrown, so callers still see the status code.
            throw e
        } catch (e: UndeclaredThrowableException) {
            // Java dynamic proxies wrap checked exceptions their interface does not declare in
            // UndeclaredThrowableException; rethrowing the wrapped cause lets callers catch the
            // real exception type.
            throw e.undeclaredThrowable
        }
    }

    companion object {
        /**
         * Log tag used by sendCodeOIDC.
         */
        private const val TAG = "ConnectApiService"
    }
}
