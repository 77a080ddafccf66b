/*
 * Wraps an HTTP backend behind one facade that turns the app's own arguments into request objects
 * and multipart forms. It sends them to the router, main API and file-server clients held by
 * ApiService. The application context supplies the mode, app version, app type and machine name
 * that login, route and session requests carry. Most non-suspend calls run through the private
 * invoke operator, which turns session-error responses into SessionOldException, reports HTTP 401
 * to the XMPP service and unwraps UndeclaredThrowableException. Suspend calls skip that wrapper.
 * Upload and download methods return Retrofit Call objects that the caller still has to execute.
 * Download methods first store their progress listener on the shared ApiService.
 */
package com.fenteno.desktop.core.data.services.api

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.ProxyConnectionState
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.core.data.enums.RequestType
import com.fenteno.desktop.core.data.services.api.exceptions.SessionOldException
import com.fenteno.desktop.core.data.services.api.requests.BaseRequest
import com.fenteno.desktop.core.data.services.api.requests.DownloadFileRequestData
import com.fenteno.desktop.core.data.services.api.requests.RouteRequestData
import com.fenteno.desktop.data.services.api.requests.v1.AddDraftForAiRequest
import com.fenteno.desktop.data.services.api.requests.v1.AgentsListRequest
import com.fenteno.desktop.data.services.api.requests.v1.ArrangeReceivedSupportLineRequest
import com.fenteno.desktop.data.services.api.requests.v1.AuthCodeRequest
import com.fenteno.desktop.data.services.api.requests.v1.AuthSessionRequest
import com.fenteno.desktop.data.services.api.requests.v1.ChangePasswordRequest
import com.fenteno.desktop.data.services.api.requests.v1.CheckFileUploadedRequest
import com.fenteno.desktop.data.services.api.requests.v1.CheckFileUploadedRequest.ContactType
import com.fenteno.desktop.data.services.api.requests.v1.CheckFileUploadedRequest.FileType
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
import com.fenteno.desktop.data.services.api.responses.v1.AnonymousResponse
import com.fenteno.desktop.data.services.api.responses.v1.AuthSessionResponse
import com.fenteno.desktop.data.services.api.responses.v1.AuthType
import com.fenteno.desktop.data.services.api.responses.v1.AuthorizationQrCodeResponse
import com.fenteno.desktop.data.services.api.responses.v1.CommentResponse
import com.fenteno.desktop.data.services.api.responses.v1.ConnectResponse
import com.fenteno.desktop.data.services.api.responses.v1.CounterpartResponse
import com.fenteno.desktop.data.services.api.responses.v1.CounterpartShortResponse
import com.fenteno.desktop.data.services.api.responses.v1.CreateTicketResponse
import com.fenteno.desktop.data.services.api.responses.v1.EditTicketResponse
import com.fenteno.desktop.data.services.api.responses.v1.FileInfoResponse
import com.fenteno.desktop.data.services.api.responses.v1.GroupIDGeneratorResponse
import com.fenteno.desktop.data.services.api.responses.v1.LoginResponse
import com.fenteno.desktop.data.services.api.responses.v1.RdaAvailabilityResponse
import com.fenteno.desktop.data.services.api.responses.v1.SupportLineHintForSpecialistResponse
import com.fenteno.desktop.data.services.api.responses.v1.SupportLineHintForUserResponse
import com.fenteno.desktop.data.services.api.responses.v1.SupportLineShortResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketChannelResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketDataResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketFullResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketKindResponse
import com.fenteno.desktop.core.data.services.api.responses.v1.TicketResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketStatusResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketTypeResponse
import com.fenteno.desktop.data.services.api.responses.v1.TreatmentRerouteTargetsResponse
import com.fenteno.desktop.data.services.api.responses.v1.UploadAudioResponse
import com.fenteno.desktop.data.services.api.responses.v1.UploadBinaryResponse
import com.fenteno.desktop.data.services.api.responses.v1.UploadImageResponse
import com.fenteno.desktop.data.services.api.responses.v1.UploadTicketFileResponse
import com.fenteno.desktop.data.services.api.responses.v1.VCSTokenResponse
import com.fenteno.desktop.core.data.services.api.responses.v2.BusinessContactResponseV2
import com.fenteno.desktop.core.data.services.api.responses.v2.ClientUserResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ClientUsersSearchResponseV2
import com.fenteno.desktop.core.data.services.api.responses.v2.ColleagueResponseV2
import com.fenteno.desktop.core.data.services.api.responses.v2.ConferenceResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ContactsListsResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ContactsSearchResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.HistorySearchResultResponseV2
import com.fenteno.desktop.core.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ProvidedSupportLineResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ReceivedSupportLineResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ReceivedSupportLinesSearchResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.SupportLinesListResponseV2
import com.fenteno.desktop.core.data.services.files.DownloadFileProgressListener
import com.fenteno.desktop.core.data.services.files.DownloadFileWork
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.logger.ILogService
import com.google.gson.Gson

import java.lang.reflect.UndeclaredThrowableException
import java.net.HttpURLConnection
import java.net.Proxy

import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.HttpException

/**
 * Holds no request state of its own: every call reads its client from apiService at the moment it
 * runs, so rebuilding or destroying the clients through the methods below changes which server
 * later calls reach.
 */
class ConnectApiService(
    private val apiService: ApiService,
    private val xmppService: IXmppService,
    private val context: IApplicationContext,
    private val logService: ILogService
) {

    companion object {
        /**
         * Log tag passed to logService, currently used only by sendCodeOIDC.
         */
        private const val TAG = "ConnectApiService"
    }

    /**
     * Delegates straight to ApiService; the URL is passed through unchanged.
     */
    fun createApiClient(url: String) = apiService.createApiClient(url)

    /**
     * Builds both file-server clients from the same URL, the download client first and then the
     * upload client, so downloads and uploads reach one host.
     */
    fun prepareFSApi(url: String) {
        apiService.createDownloadFSApiClient(url)
        apiService.createUploadFSApiClient(url)
    }

    /**
     * Delegates to ApiService; any call made afterwards depends on how ApiService handles a
     * destroyed client.
     */
    fun destroyApiClient() = apiService.destroyApiClient()

    fun getRouterUrl() = apiService.getRouterUrl()

    /**
     * Builds a GetRoute request from the login and the context, then lets ApiService probe the
     * route through the given proxy and authenticator; a null proxy is passed through as is, and
     * the result is a ProxyConnectionState rather than an exception.
     */
    fun checkProxyConnection(
        appUserLogin: String,
        proxy: Proxy?,
        authenticator: Authenticator
    ): ProxyConnectionState {
        // The login is trimmed here, so a login typed with surrounding spaces, such as " user ",
        // is sent as "user"; mode is sent as its toString text.
        val routeRequest = BaseRequest<RouteRequestData>().apply {
            type = RequestType.GetRoute
            data = RouteRequestData(
                appUserLogin.trim(),
                context.mode.toString(),
                context.appVersion
            )
        }

        // The connection settings are supplied per call here; setupProxy is the separate path that
        // stores a proxy on ApiService.
        return apiService.checkProxyConnection(routeRequest, proxy, authenticator)
    }

    /**
     * Passes a non-null proxy and its authenticator to ApiService, unlike checkProxyConnection,
     * which only tests them.
     */
    fun setupProxy(proxy: Proxy, authenticator: Authenticator) {
        apiService.setupProxy(proxy, authenticator)
    }

    /**
     * Asks the router for the connect server of a login, using a ConnectRequest rather than the
     * BaseRequest envelope used by checkProxyConnection; the login is trimmed the same way.
     */
    fun getRoute(login: String): ConnectResponse {
        val routeRequest = ConnectRequest(
            login.trim(),
            context.mode.toString(),
            context.appVersion
        )

        // Goes through apiService.router rather than getApi, so it needs only the router client
        // and not a logged-in API client.
        return apiService.router.getConnectServer(routeRequest)
    }

    /**
     * Also served by the router client, with no arguments from the context.
     */
    fun getAuthTypes(): List<AuthType> = apiService.router.getAuthTypes()

    /**
     * Exchanges an OIDC authorization code for a login response, adding the app type value and
     * machine name from the context; only a fixed message is logged, not the code itself.
     */
    fun sendCodeOIDC(code: String, redirectString: String, clientId: String): LoginResponse {
        logService.info(TAG, "Sending OIDC code")
        val authCodeRequest = AuthCodeRequest(
            code,
            redirectString,
            context.appType.value,
            context.machineName,
            clientId
        )
        return apiService.getApi().sendCodeOIDC(authCodeRequest)
    }

    /**
     * Delegates the SPNEGO step to ApiService with an explicit proxy and authenticator; the result
     * is nullable, so callers must handle a missing code.
     */
    fun getCodeOIDCBySpnego(
        url: String,
        redirectUrl: String,
        token: String,
        proxy: Proxy?,
        authenticator: Authenticator
    ): String? = apiService.getCodeOIDCBySpnego(url, redirectUrl, token, proxy, authenticator)

    /**
     * Router call keyed only by the context mode, sent as its toString text.
     */
    fun getAnonymousServer(): AnonymousResponse = apiService.router
        .getAnonymousServer(context.mode.toString())

    /**
     * Unlike getRoute, the login is not trimmed here, and the password hash is sent exactly as the
     * caller computed it, together with the app type value and machine name.
     */
    suspend fun login(login: String, passwordHash: String): LoginResponse {
        val loginRequest = LoginRequest(
            login,
            passwordHash,
            context.appType.value,
            context.machineName
        )

        return apiService.getApi().login(loginRequest)
    }

    /**
     * Suspend call on the main API; it does not pass through invoke, so no session check or 401
     * handling happens here.
     */
    suspend fun logout() {
        return apiService.getApi().logout()
    }

    /**
     * Both arguments go into ChangePasswordRequest unchanged, the current password as the hash the
     * caller supplies and the new one as given.
     */
    suspend fun changePassword(currentPasswordHash: String, newPassword: String) {
        return apiService.getApi()
            .changePassword(ChangePasswordRequest(currentPasswordHash, newPassword))
    }

    suspend fun getAuthorizationQrCodeToken(): AuthorizationQrCodeResponse =
        apiService.getApi().getAuthorizationQrCode()

    suspend fun getActiveSessions(): List<ActiveSessionResponse> =
        apiService.getApi().getSessions()

    /**
     * The token may be null and is forwarded into DeleteActiveSessionRequest as is; what null
     * selects is decided by the server.
     */
    suspend fun deleteSessions(token: String?) =
        apiService.getApi().deleteSessions(DeleteActiveSessionRequest(token))

    /**
     * Sends the app type value, app version and machine name from the context together with the
     * caller's proxy flag.
     */
    suspend fun getAuthSession(useProxy: Boolean): AuthSessionResponse =
        apiService.getApi().getAuthSession(
            AuthSessionRequest(
                context.appType.value,
                context.appVersion,
                context.machineName,
                useProxy
            )
        )

    /**
     * The period is passed through unchanged as the only argument.
     */
    suspend fun getSupportLines(period: Int): SupportLinesListResponseV2 =
        apiService.getApi().getSupportLines(period)

    suspend fun getContacts(): ContactsListsResponseV2 =
        apiService.getApi().getContacts()

    /**
     * Wraps the ids in AgentsListRequest; an empty collection is still sent as a request.
     */
    suspend fun getAgents(ids: Collection<String>): List<AgentResponse> =
        apiService.getApi().getAgents(AgentsListRequest(ids))

    suspend fun getAgentShort(id: String): AgentShortResponse =
        apiService.getApi().getAgentShort(id)

    /**
     * Same request shape as getAgents, but returns the short agent form.
     */
    suspend fun getAgentsShort(ids: Collection<String>): List<AgentShortResponse> =
        apiService.getApi().getAgentsShort(AgentsListRequest(ids))

    /**
     * One of the non-suspend calls routed through invoke, so a BaseResponse marking NoSession or
     * OldSession becomes SessionOldException and an HTTP 401 is reported to the XMPP service
     * before being rethrown.
     */
    fun getCounterparts(ids: Collection<String>): List<CounterpartResponse> =
        invoke { apiService.getApi().getCounterparts(CounterpartsListRequest(ids)) }

    /**
     * The request takes its arguments in the order query, exclude, lastID, which differs from this
     * method's parameter order; lastID defaults to null.
     */
    fun searchSupportLines(
        query: String,
        lastID: String? = null,
        exclude: Collection<String>
    ): ReceivedSupportLinesSearchResponseV2 =
        invoke {
            apiService.getApi().searchReceivedLines(
                ReceivedSupportLinesSearchRequest(
                    query,
                    exclude,
                    lastID
                )
            )
        }

    /**
     * Arguments are reordered into the request as query, exclude, lastID, supportLineID, limit, so
     * callers can rely on named arguments while the request keeps its own order.
     */
    fun searchClients(
        query: String,
        supportLineID: String,
        exclude: Collection<String>,
        lastID: String? = null,
        limit: Int
    ): ClientUsersSearchResponseV2 = invoke {
        apiService.getApi().searchClients(
            ClientUsersSearchRequest(
                query,
                exclude,
                lastID,
                supportLineID,
                limit
            )
        )
    }

    /**
     * The request receives searchQuery first, then exclude, lastID and searchArea, again differing
     * from the parameter order.
     */
    fun searchContacts(
        exclude: Collection<String>,
        lastID: String? = null,
        searchQuery: String,
        searchArea: String
    ): ContactsSearchResponseV2 = invoke {
        apiService.getApi().searchContacts(
            ContactsSearchRequest(
                searchQuery,
                exclude,
                lastID,
                searchArea
            )
        )
    }

    /**
     * Chat search for one contact, with the page number passed through; routed through invoke like
     * the other search calls.
     */
    fun searchP2PChat(contactID: String, query: String, page: Int): HistorySearchResultResponseV2 =
        invoke { apiService.getApi().chatSearchP2P(contactID, query, page) }

    fun searchConferenceChat(contactID: String, query: String, page: Int): HistorySearchResultResponseV2 =
        invoke { apiService.getApi().chatSearchConference(contactID, query, page) }

    /**
     * The line id comes before the user id in both this method and the API call.
     */
    fun searchSupportLineChat(
        lineID: String,
        userID: String,
        query: String,
        page: Int
    ): HistorySearchResultResponseV2 =
        invoke { apiService.getApi().chatSearchLine(lineID, userID, query, page) }

    /**
     * The direction enum is sent as its value field; a null dateStart or limit is forwarded as
     * null and left for the API layer to handle.
     */
    suspend fun getP2PChatHistory(
        recipientID: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponseV2> =
        apiService.getApi().getP2PChatHistory(
            recipientID,
            dateStart,
            direction.value,
            limit
        )

    /**
     * Same parameter mapping as getP2PChatHistory, but keyed by a chat id and returning pinned
     * messages.
     */
    suspend fun getP2PChatPinned(
        chatId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponseV2> =
        apiService.getApi().getP2PChatPinned(
            chatId,
            dateStart,
            direction.value,
            limit,
        )

    /**
     * The user id is passed before the support line id, matching the API call's order.
     */
    suspend fun getSupportLineChatHistory(
        userID: String,
        supportLineID: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponseV2> =
        apiService.getApi().getSupportLineChatHistory(
            userID,
            supportLineID,
            dateStart,
            direction.value,
            limit
        )

    /**
     * Pinned counterpart of getSupportLineChatHistory, with the same argument order and direction
     * mapping.
     */
    suspend fun getSupportLineChatPinned(
        userId: String,
        supportLineId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponseV2> =
        apiService.getApi().getSupportLineChatPinned(
            userId,
            supportLineId,
            dateStart,
            direction.value,
            limit
        )

    /**
     * Fetches a single message by id within one user's support line chat; suspend, so it does not
     * pass through invoke.
     */
    suspend fun getSupportLineMessage(
        userId: String,
        supportLineId: String,
        messageId: String,
    ): MessageResponseV2 = apiService.getApi().getSupportLineChatMessage(
        userId,
        supportLineId,
        messageId,
    )

    /**
     * The type string is passed through unchanged; the method itself does not check it.
     */
    suspend fun getSupportLineMessageComments(
        messageId: String,
        type: String
    ): List<CommentResponse> =
        apiService.getApi().getSupportLineMessageComments(messageId, type)

    /**
     * Non-suspend and not wrapped in invoke, so it blocks the calling thread and any HTTP error
     * reaches the caller without the 401 handling.
     */
    fun getSupportLineHintForSpecialist(messageID: String): List<SupportLineHintForSpecialistResponse> =
        apiService.getApi().getSupportLineHintsForSpecialist(messageID)

    /**
     * Records which hint result was chosen; the same request type is reused by
     * sendUserHintSelected.
     */
    fun sendSpecialistHintSelected(requestId: String, resultId: String) =
        apiService.getApi().sendSpecialistHintSelected(SendHintSelectedRequest(requestId, resultId))

    /**
     * The caller builds the question payload itself; only the support line id is added alongside
     * it.
     */
    fun getSupportLineHintForUser(
        supportLineID: String,
        questionData: SupportLineHintForUserRequest
    ): List<SupportLineHintForUserResponse> {
        return apiService.getApi().getSupportLineHintsForUser(supportLineID, questionData)
    }

    fun sendUserHintSelected(requestId: String, resultId: String) =
        apiService.getApi().sendUserHintSelected(SendHintSelectedRequest(requestId, resultId))

    /**
     * Same mapping as the P2P history call: direction becomes its value field and null cursors or
     * limits pass through.
     */
    suspend fun getConferenceChatHistory(
        conferenceId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponseV2> =
        apiService.getApi().getConferenceChatHistory(
            conferenceId,
            dateStart,
            direction.value, limit
        )

    suspend fun getConferenceChatPinned(
        conferenceId: String,
        dateStart: String?,
        direction: QueryDirection,
        limit: Int?
    ): List<MessageResponseV2> =
        apiService.getApi().getConferenceChatPinned(
            conferenceId,
            dateStart,
            direction.value,
            limit
        )

    /**
     * Direct suspend call with no session check; the result is one message, not a list.
     */
    suspend fun getConferenceChatMessage(
        conferenceId: String,
        messageId: String,
    ): MessageResponseV2 = apiService.getApi().getConferenceChatMessage(conferenceId, messageId)

    suspend fun getP2pChatMessage(
        chatId: String,
        messageId: String,
    ): MessageResponseV2 = apiService.getApi().getP2PChatMessage(chatId, messageId)

    /**
     * Sends plain text only: the last two fields of SendP2PTextMessageRequest are always null
     * here.
     */
    fun sendP2PTextMessage(recipientID: String, messageID: String, text: String) = invoke {
        apiService.getApi().sendP2PTextMessage(SendP2PTextMessageRequest(recipientID, messageID, text, null, null))
    }

    /**
     * Unlike sendP2PTextMessage, this does not go through invoke, so session and 401 handling do
     * not apply.
     */
    fun markP2PChatAsRead(recipientID: String, messageID: String) =
        apiService.getApi().markP2PChatAsRead(MarkP2PChatAsReadRequest(recipientID, messageID))

    fun markConferenceChatAsRead(conferenceID: String, messageID: String) =
        apiService.getApi().markConferenceChatAsRead(MarkConferenceChatAsReadRequest(conferenceID, messageID))

    /**
     * Takes the support line id, owner user id and message id in that order into the request.
     */
    fun markSupportLineAsRead(supportLineID: String, ownerUserID: String, messageID: String) =
        apiService.getApi()
            .markSupportLineChatAsRead(MarkSupportLineChatAsReadRequest(supportLineID, ownerUserID, messageID))

    /**
     * Single-entity lookups from here to getRerouteTargets all pass through invoke.
     */
    fun getAgent(id: String): AgentResponse = invoke { apiService.getApi().getAgent(id) }

    fun getCounterpart(id: String): CounterpartResponse =
        invoke { apiService.getApi().getCounterpart(id) }

    fun getProvidedSupportLine(id: String): ProvidedSupportLineResponseV2 =
        invoke { apiService.getApi().getProvidedSupportLine(id) }

    fun getReceivedSupportLine(id: String): ReceivedSupportLineResponseV2 =
        invoke { apiService.getApi().getReceivedSupportLine(id) }

    fun getSupportLineShortInfo(id: String): SupportLineShortResponse =
        invoke { apiService.getApi().getSupportLineShortInfo(id) }

    fun getColleagues(): List<ColleagueResponseV2> =
        invoke { apiService.getApi().getColleagues() }

    fun getClientUser(supportLineID: String, agentID: String): ClientUserResponseV2 =
        invoke { apiService.getApi().getClientUser(supportLineID, agentID) }

    fun getConference(id: String): ConferenceResponseV2 =
        invoke { apiService.getApi().getConference(id) }

    fun getBusinessContact(id: String): BusinessContactResponseV2 =
        invoke { apiService.getApi().getBusinessContact(id) }

    /**
     * The literal "Group" picks the kind of id the server generates; generateSupportLineID differs
     * only by sending "SupportLine".
     */
    fun generateConferenceID(): GroupIDGeneratorResponse =
        invoke { apiService.getApi().generateGroupID("Group") }

    fun generateSupportLineID(): GroupIDGeneratorResponse =
        invoke { apiService.getApi().generateGroupID("SupportLine") }

    fun getConferences(): List<ConferenceResponseV2> =
        invoke { apiService.getApi().getConferences() }

    fun getColleague(id: String): ColleagueResponseV2 =
        invoke { apiService.getApi().getColleague(id) }

    fun getBusinessContacts(): List<BusinessContactResponseV2> =
        invoke { apiService.getApi().getBusinessContacts() }

    /**
     * Both ids are passed through invoke to the reroute endpoint in the order agent id, then
     * support line id.
     */
    fun getRerouteTargets(
        clientAgentID: String,
        supportLineID: String
    ): TreatmentRerouteTargetsResponse =
        invoke { apiService.getApi().getTreatmentRerouteTargets(clientAgentID, supportLineID) }

    /**
     * Builds a multipart form so that an optional avatar file can travel in the same request as
     * the conference settings.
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
        avatarPreviewSize: Int?
    ): ConferenceResponseV2 {
        // The name and the three flags are always sent; the flags are sent as "true" or "false"
        // text.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("name", name)
            .addFormDataPart("allow_view_full_history", allowViewFullHistory.toString())
            .addFormDataPart("allow_add_members_by_members", allowAddMembersByMembers.toString())
            .addFormDataPart("access_by_public_link", accessByPublicLink.toString())

        // Each member becomes its own repeated "members" field, so a set of three ids yields three
        // parts; an empty set adds none.
        members.forEach {
            body.addFormDataPart("members", it)
        }

        // Avatar fields are added only when both the file part and its MD5 are present; a part
        // without an MD5 is dropped entirely, and so are any preview values.
        if (avatarPart != null && avatarMD5 != null) {
            body.addFormDataPart("avatar_md5", avatarMD5).addPart(avatarPart)

            // The top-left point is sent as two "avatar_start_point" entries in pair order, so
            // Pair(10, 20) sends "10" and then "20".
            if (avatarPreviewTopLeft != null) {
                body.addFormDataPart("avatar_start_point", avatarPreviewTopLeft.first.toString())
                    .addFormDataPart("avatar_start_point", avatarPreviewTopLeft.second.toString())
            }

            // The size is written as two "avatar_size" entries, both holding the same value.
            if (avatarPreviewSize != null) {
                body.addFormDataPart("avatar_size", avatarPreviewSize.toString())
                    .addFormDataPart("avatar_size", avatarPreviewSize.toString())
            }
        }

        // The body is built only after all optional parts are added, since the builder cannot be
        // changed once built.
        return apiService.getApi().createConference(body.build())
    }

    /**
     * Every setting is nullable so that the form can carry only the fields the caller supplies.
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
        avatarPreviewSize: Int?
    ): ConferenceResponseV2 {
        // Unlike createConference, nothing is added unconditionally: a call with every argument
        // null sends a form containing no parts.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)

        // Each non-null argument adds one field; a null argument leaves its field out of the form.
        name?.let { body.addFormDataPart("name", it) }
        allowViewFullHistory?.let {
            body.addFormDataPart(
                "allow_view_full_history",
                it.toString()
            )
        }
        allowAddMembersByMembers?.let {
            body.addFormDataPart(
                "allow_add_members_by_members",
                it.toString()
            )
        }
        accessByPublicLink?.let { body.addFormDataPart("access_by_public_link", it.toString()) }
        // This flag exists only on edit and is sent under "is_notifications_enabled".
        notificationsEnabled?.let {
            body.addFormDataPart(
                "is_notifications_enabled",
                it.toString()
            )
        }

        // Same avatar rule as createConference: both the part and the MD5 are needed, and preview
        // values are ignored without them.
        if (avatarPart != null && avatarMD5 != null) {
            body.addFormDataPart("avatar_md5", avatarMD5).addPart(avatarPart)

            if (avatarPreviewTopLeft != null) {
                body.addFormDataPart("avatar_start_point", avatarPreviewTopLeft.first.toString())
                    .addFormDataPart("avatar_start_point", avatarPreviewTopLeft.second.toString())
            }

            if (avatarPreviewSize != null) {
                body.addFormDataPart("avatar_size", avatarPreviewSize.toString())
                    .addFormDataPart("avatar_size", avatarPreviewSize.toString())
            }
        }

        // The conference id travels as a separate argument of the API call, not inside the form.
        return apiService.getApi().editConference(id, body.build())
    }

    /**
     * Non-suspend and not routed through invoke, so session responses and 401 errors are not
     * handled here.
     */
    fun findCloudSupportLine(publicID: String): ReceivedSupportLineResponseV2 =
        apiService.getApi().getReceivedSupportLineByPublicID(publicID)

    /**
     * Wraps the id in ArrangeReceivedSupportLineRequest; removeReceivedSupportLine sends the bare
     * id instead.
     */
    suspend fun arrangeReceivedSupportLine(supportLineID: String) =
        apiService.getApi().arrangeSupportLine(ArrangeReceivedSupportLineRequest(supportLineID))

    /**
     * Sends the support line id, question and answer in that order as one request.
     */
    suspend fun addDraftForAi(supportLineId: String, question: String, answer: String) =
        apiService.getApi().addDraftForAi(AddDraftForAiRequest(supportLineId, question, answer))

    suspend fun removeReceivedSupportLine(supportLineID: String) =
        apiService.getApi().removeSupportLine(supportLineID)

    /**
     * Joins by public id and returns the conference; this is not routed through invoke.
     */
    fun joinConference(publicID: String): ConferenceResponseV2 =
        apiService.getApi().joinConference(ConferenceJoinRequest(publicID))

    /**
     * Returns an unexecuted Retrofit Call, so nothing is uploaded until the caller executes or
     * enqueues it; the form itself comes from UploadRequestBuilder.toP2P.
     */
    fun uploadImageToP2P(
        messageID: String,
        agentID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ): Call<UploadImageResponse> =
        apiService.getUploadFSApi()
            .uploadImage(
                UploadRequestBuilder.toP2P(
                    messageID,
                    agentID,
                    md5,
                    fileName,
                    filePart,
                    comment
                )
            )

    /**
     * Same as the P2P image upload, but the form is built for a conference target.
     */
    fun uploadImageToConference(
        messageID: String,
        conferenceID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ): Call<UploadImageResponse> =
        apiService.getUploadFSApi()
            .uploadImage(
                UploadRequestBuilder.toConference(
                    messageID,
                    conferenceID,
                    md5,
                    fileName,
                    filePart,
                    comment
                )
            )

    /**
     * The support line form needs both the line id and the owner user id, passed in that order.
     */
    fun uploadImageToSupportLine(
        messageID: String,
        supportLineID: String,
        ownerUserID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ): Call<UploadImageResponse> =
        apiService.getUploadFSApi()
            .uploadImage(
                UploadRequestBuilder.toSupportLine(
                    messageID,
                    supportLineID,
                    ownerUserID,
                    md5,
                    fileName,
                    filePart,
                    comment
                )
            )

    /**
     * Asks the upload server whether a file with this hash already exists for a colleague chat, by
     * positional CheckFileUploadedRequest fields: message id, name, hash, file type, contact type,
     * target id, then line id, ticket id, comment, duration and signal.
     */
    suspend fun isImageFileUploadedToP2P(
        messageID: String,
        fileName: String,
        fileHash: String,
        recipientID: String,
        comment: String?
    ): UploadImageResponse =
        apiService.getUploadFSApi()
            .isImageFileUploaded(
                CheckFileUploadedRequest(
                    messageID,
                    fileName,
                    fileHash,
                    FileType.IMAGE.toString(),
                    ContactType.COLLEAGUE.toString(),
                    recipientID,
                    null,
                    null,
                    comment,
                    null,
                    null
                )
            )

    /**
     * Same check with the CONFERENCE contact type and the conference id as target; line id, ticket
     * id, duration and signal are null.
     */
    suspend fun isImageFileUploadedToConference(
        messageID: String,
        fileName: String,
        fileHash: String,
        conferenceID: String,
        comment: String?
    ): UploadImageResponse =
        apiService.getUploadFSApi()
            .isImageFileUploaded(
                CheckFileUploadedRequest(
                    messageID,
                    fileName,
                    fileHash,
                    FileType.IMAGE.toString(),
                    ContactType.CONFERENCE.toString(),
                    conferenceID,
                    null,
                    null,
                    comment,
                    null,
                    null
                )
            )

    /**
     * For support lines the user id is the target and the line id fills the next slot; the contact
     * type is LINE.
     */
    suspend fun isImageFileUploadedToSupportLine(
        messageID: String,
        fileName: String,
        fileHash: String,
        userID: String,
        supportLineID: String,
        comment: String?
    ): UploadImageResponse =
        apiService.getUploadFSApi()
            .isImageFileUploaded(
                CheckFileUploadedRequest(
                    messageID,
                    fileName,
                    fileHash,
                    FileType.IMAGE.toString(),
                    ContactType.LINE.toString(),
                    userID,
                    supportLineID,
                    null,
                    comment,
                    null,
                    null
                )
            )

    /**
     * Same upload path as images, but the request goes to the audio upload endpoint and returns an
     * audio response.
     */
    fun uploadAudioToP2P(
        messageID: String,
        agentID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ): Call<UploadAudioResponse> =
        apiService.getUploadFSApi()
            .uploadAudio(
                UploadRequestBuilder.toP2P(
                    messageID,
                    agentID,
                    md5,
                    fileName,
                    filePart,
                    comment
                )
            )

    fun uploadAudioToConference(
        messageID: String,
        conferenceID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ): Call<UploadAudioResponse> =
        apiService.getUploadFSApi()
            .uploadAudio(
                UploadRequestBuilder.toConference(
                    messageID,
                    conferenceID,
                    md5,
                    fileName,
                    filePart,
                    comment
                )
            )

    /**
     * Same argument order as uploadImageToSupportLine: line id, then owner user id.
     */
    fun uploadAudioToSupportLine(
        messageID: String,
        supportLineID: String,
        ownerUserID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ): Call<UploadAudioResponse> =
        apiService.getUploadFSApi()
            .uploadAudio(
                UploadRequestBuilder.toSupportLine(
                    messageID,
                    supportLineID,
                    ownerUserID,
                    md5,
                    fileName,
                    filePart,
                    comment
                )
            )

    /**
     * Audio checks are the only ones that fill the last two request fields: duration before
     * signal, which is the reverse of this method's parameter order.
     */
    suspend fun isAudioFileUploadedToP2P(
        messageID: String,
        fileName: String,
        fileHash: String,
        recipientID: String,
        comment: String?,
        signal: List<Int>?,
        duration: Int?
    ): UploadAudioResponse =
        apiService.getUploadFSApi()
            .isAudioFileUploaded(
                CheckFileUploadedRequest(
                    messageID,
                    fileName,
                    fileHash,
                    FileType.AUDIO.toString(),
                    ContactType.COLLEAGUE.toString(),
                    recipientID,
                    null,
                    null,
                    comment,
                    duration,
                    signal
                )
            )

    /**
     * Conference variant of the audio check; duration and signal may each be null and are
     * forwarded as is.
     */
    suspend fun isAudioFileUploadedToConference(
        messageID: String,
        fileName: String,
        fileHash: String,
        conferenceID: String,
        comment: String?,
        signal: List<Int>?,
        duration: Int?
    ): UploadAudioResponse =
        apiService.getUploadFSApi()
            .isAudioFileUploaded(
                CheckFileUploadedRequest(
                    messageID,
                    fileName,
                    fileHash,
                    FileType.AUDIO.toString(),
                    ContactType.CONFERENCE.toString(),
                    conferenceID,
                    null,
                    null,
                    comment,
                    duration,
                    signal
                )
            )

    /**
     * The user id is the target and the line id follows, as in the other support line checks.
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
    ): UploadAudioResponse =
        apiService.getUploadFSApi()
            .isAudioFileUploaded(
                CheckFileUploadedRequest(
                    messageID,
                    fileName,
                    fileHash,
                    FileType.AUDIO.toString(),
                    ContactType.LINE.toString(),
                    userID,
                    supportLineID,
                    null,
                    comment,
                    duration,
                    signal
                )
            )

    /**
     * Binary upload returns a Call like the image and audio uploads and is built by the same
     * UploadRequestBuilder helpers.
     */
    fun uploadBinaryToP2P(
        messageID: String,
        agentID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ): Call<UploadBinaryResponse> =
        apiService.getUploadFSApi()
            .uploadBinary(
                UploadRequestBuilder.toP2P(
                    messageID,
                    agentID,
                    md5,
                    fileName,
                    filePart,
                    comment
                )
            )

    fun uploadBinaryToConference(
        messageID: String,
        conferenceID: String,
        md5: String,
        fileName: String,
        filePart: MultipartBody.Part,
        comment: String?
    ): Call<UploadBinaryResponse> =
        apiService.getUploadFSApi()
            .uploadBinary(
                UploadRequestBuilder.toConference(
                    messageID,
                    conferenceID,
                    md5,
                    fileName,
                    filePart,
                    comment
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
    ): Call<UploadBinaryResponse> =
        apiService.getUploadFSApi()
            .uploadBinary(
                UploadRequestBuilder.toSupportLine(
                    messageID,
                    supportLineID,
                    ownerUserID,
                    md5,
                    fileName,
                    filePart,
                    comment
                )
            )

    /**
     * Uses the BINARY file type with no duration or signal; otherwise identical to the image check
     * for colleagues.
     */
    suspend fun isBinaryFileUploadedToP2P(
        messageID: String,
        fileName: String,
        fileHash: String,
        recipientID: String,
        comment: String?
    ): UploadBinaryResponse =
        apiService.getUploadFSApi()
            .isBinaryFileUploaded(
                CheckFileUploadedRequest(
                    messageID,
                    fileName,
                    fileHash,
                    FileType.BINARY.toString(),
                    ContactType.COLLEAGUE.toString(),
                    recipientID,
                    null,
                    null,
                    comment,
                    null,
                    null
                )
            )

    suspend fun isBinaryFileUploadedToConference(
        messageID: String,
        fileName: String,
        fileHash: String,
        conferenceID: String,
        comment: String?
    ): UploadBinaryResponse =
        apiService.getUploadFSApi()
            .isBinaryFileUploaded(
                CheckFileUploadedRequest(
                    messageID,
                    fileName,
                    fileHash,
                    FileType.BINARY.toString(),
                    ContactType.CONFERENCE.toString(),
                    conferenceID,
                    null,
                    null,
                    comment,
                    null,
                    null
                )
            )

    /**
     * Support line binary check: user id as target, line id next, comment in its slot and the rest
     * null.
     */
    suspend fun isBinaryFileUploadedToSupportLine(
        messageID: String,
        fileName: String,
        fileHash: String,
        userID: String,
        supportLineID: String,
        comment: String?
    ): UploadBinaryResponse =
        apiService.getUploadFSApi()
            .isBinaryFileUploaded(
                CheckFileUploadedRequest(
                    messageID,
                    fileName,
                    fileHash,
                    FileType.BINARY.toString(),
                    ContactType.LINE.toString(),
                    userID,
                    supportLineID,
                    null,
                    comment,
                    null,
                    null
                )
            )

    /**
     * Ticket files reuse the binary check with the BINARY and LINE types: the ticket id fills the
     * slot the other checks leave null, while the line id and comment are null.
     */
    suspend fun isTicketFileUploaded(
        messageID: String,
        fileName: String,
        fileHash: String,
        to: String,
        ticketID: String
    ): UploadTicketFileResponse =
        apiService.getUploadFSApi()
            .isTicketFileUploaded(
                CheckFileUploadedRequest(
                    messageID,
                    fileName,
                    fileHash,
                    FileType.BINARY.toString(),
                    ContactType.LINE.toString(),
                    to,
                    null,
                    ticketID,
                    null,
                    null,
                    null
                )
            )

    /**
     * Stores the listener on the shared ApiService before creating the Call; each download call
     * replaces the previously stored listener.
     */
    fun downloadTicketFile(fileId: String, work: DownloadFileProgressListener): Call<ResponseBody> {
        apiService.downloadWork = work
        return apiService.getFSApi().downloadTicketFile(fileId)
    }

    /**
     * Wraps the file id in a DownloadFile BaseRequest and sends it as a request body rather than
     * in the path.
     */
    fun downloadFileByFileId(fileId: String, work: DownloadFileWork): Call<ResponseBody> {
        val baseRequest = BaseRequest(RequestType.DownloadFile, DownloadFileRequestData(fileId))
        val body = baseRequest.toRequestBody()

        // The listener is set before the Call is created, so it is already in place when the
        // caller executes the download.
        apiService.downloadWork = work

        // Passing through invoke covers only the creation of the Call; errors raised while
        // executing the returned Call are not seen by invoke.
        return invoke { apiService.getFSApi().downloadFile(body) }
    }

    /**
     * Downloads from a full URL through the same file-server client, with the same listener
     * handling as downloadFileByFileId.
     */
    fun downloadFileByUrl(url: String, work: DownloadFileWork): Call<ResponseBody> {
        apiService.downloadWork = work

        return invoke { apiService.getFSApi().downloadFile(url) }
    }

    /**
     * Builds the ticket file form here rather than through UploadRequestBuilder; the ticket id is
     * sent under "request_id".
     */
    fun uploadTicketFile(
        fileId: String,
        md5: String,
        fileName: String,
        ticketId: String,
        filePart: MultipartBody.Part
    ): Call<UploadTicketFileResponse> {
        // The four text fields go before the file part; all are required, so none are skipped.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("id", fileId)
            .addFormDataPart("md5", md5)
            .addFormDataPart("name", fileName)
            .addFormDataPart("request_id", ticketId)
            .addPart(filePart)

        return apiService.getUploadFSApi().uploadTicketFile(body.build())
    }

    /**
     * Every profile field is optional, so one form type serves both partial edits and avatar
     * changes.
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
        // Fields are added only for non-null arguments; a call with everything null and no avatar
        // sends an empty form.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)

        name?.let { body.addFormDataPart("name", it) }
        surname?.let { body.addFormDataPart("surname", it) }
        // The lastName argument is sent under the "patronymic" form field.
        lastName?.let { body.addFormDataPart("patronymic", it) }
        post?.let { body.addFormDataPart("post", it) }
        email?.let { body.addFormDataPart("email", it) }
        phone?.let { body.addFormDataPart("phone", it) }
        // An empty birthday string is sent as the fixed date "0001-01-01" instead of an empty
        // value; null leaves the field out.
        birthday?.let {
            body.addFormDataPart(
                "birthday",
                it.ifEmpty { "0001-01-01" })
        }
        // Both flags are sent as "true" or "false" text when present.
        allowSearchMe?.let { body.addFormDataPart("allow_search_me", it.toString()) }
        hideMyInfo?.let { body.addFormDataPart("hide_my_info", it.toString()) }

        // A new avatar is attached only when the part and MD5 are present and removeAvatar is
        // false; preview values follow the same pair-order rule as in createConference.
        if (avatarPart != null && avatarMD5 != null && !removeAvatar) {
            body.addFormDataPart("avatar_md5", avatarMD5).addPart(avatarPart)

            if (avatarPreviewTopLeft != null) {
                body.addFormDataPart("avatar_start_point", avatarPreviewTopLeft.first.toString())
                    .addFormDataPart("avatar_start_point", avatarPreviewTopLeft.second.toString())
            }

            if (avatarPreviewSize != null) {
                body.addFormDataPart("avatar_size", avatarPreviewSize.toString())
                    .addFormDataPart("avatar_size", avatarPreviewSize.toString())
            }
        }

        // When removeAvatar is true, the given part is attached without an MD5, and each preview
        // value is replaced by fixed values; this branch and the one above never both run.
        if (avatarPart != null && removeAvatar) {
            body.addPart(avatarPart)

            if (avatarPreviewTopLeft != null) {
                // Both start-point entries are "0" whatever the caller passed, and they are
                // written only if a top-left point was supplied.
                body.addFormDataPart("avatar_start_point", "0")
                    .addFormDataPart("avatar_start_point", "0")
            }

            if (avatarPreviewSize != null) {
                // The size is forced to "1" in both entries, again only if a size was supplied.
                body.addFormDataPart("avatar_size", "1")
                    .addFormDataPart("avatar_size", "1")
            }
        }

        // The response is discarded; the method returns Unit, and failures surface as exceptions
        // from the API call.
        apiService.getApi().editProfile(body.build())
    }

    /**
     * Serialises a one-entry map with Gson into JSON of the form {"code": "<code>"} and sends it
     * with the application/json media type.
     */
    suspend fun linkPortal1C(code: String): String? {
        val requestMap = mapOf("code" to code)
        val jsonString = Gson().toJson(requestMap)
        val jsonBody = jsonString.toRequestBody("application/json".toMediaType())
        val response = apiService.getApi().connectPortal1c(jsonBody)

        // Returns only the login from the response, which may be null.
        return response.login
    }

    suspend fun unlinkPortal1C() = apiService.getApi().disconnectPortal1C()

    /**
     * The ticket methods below are thin suspend wrappers that pass their arguments straight to the
     * API without session checks.
     */
    suspend fun getTicketsData(ownerID: String): TicketDataResponse {
        return apiService.getApi().getTicketsData(ownerID)
    }

    suspend fun getTicketsChannel(channelID: String): TicketChannelResponse {
        return apiService.getApi().getTicketsChannel(channelID)
    }

    suspend fun getTicketsKind(kindID: String): TicketKindResponse {
        return apiService.getApi().getTicketsKind(kindID)
    }

    /**
     * The status id is passed before the owner id, as in the parameters.
     */
    suspend fun getTicketsStatus(
        statusID: String,
        ownerID: String
    ): TicketStatusResponse {
        return apiService.getApi().getTicketsStatus(statusID, ownerID)
    }

    suspend fun getTicketsType(typeID: String): TicketTypeResponse {
        return apiService.getApi().getTicketsType(typeID)
    }

    suspend fun getTicketsCancelStatus(ownerID: String): TicketStatusResponse {
        return apiService.getApi().getTicketsCancelStatus(ownerID)
    }

    /**
     * Every filter except statusIDs is nullable and is forwarded unchanged, in the same order, to
     * the API call.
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
        searchQuery: String?
    ): List<TicketResponse> {
        return apiService.getApi().getTickets(
            statusIDs,
            supportLineID,
            userID,
            kindID,
            typeID,
            executorID,
            counterpartInitiatorID,
            dateStart,
            dateEnd,
            priority,
            limit,
            sort,
            excludeTicketIDs,
            isShadowing,
            searchQuery
        )
    }

    /**
     * The sort is required while iam and limit may be null.
     */
    suspend fun getTicketsMy(iam: String?, sort: String, limit: Int?): List<TicketResponse> {
        return apiService.getApi().getTicketsMy(iam, sort, limit)
    }

    /**
     * Takes a List for excluded ids rather than the Collection used by getTickets.
     */
    suspend fun getSupportLineTickets(
        supportLineID: String?,
        dateStart: String?,
        dateEnd: String?,
        limit: Int?,
        excludeTicketIDs: List<String>?,
        searchQuery: String?
    ): List<TicketResponse> {
        return apiService.getApi().getSupportLineTickets(
            supportLineID,
            dateStart,
            dateEnd,
            limit,
            excludeTicketIDs,
            searchQuery
        )
    }

    /**
     * The caller builds the complete request; it is passed through unchanged.
     */
    suspend fun createTicket(createTicketRequest: CreateTicketRequest): CreateTicketResponse {
        return apiService.getApi().createTicket(createTicketRequest)
    }

    /**
     * A null support line id is forwarded as is.
     */
    suspend fun getTicketExecutors(supportLineID: String?): List<AgentShortResponse> {
        return apiService.getApi().getTicketExecutors(supportLineID)
    }

    suspend fun getTicket(ticketID: String): TicketFullResponse {
        return apiService.getApi().getTicket(ticketID)
    }

    suspend fun editTicket(editTicketRequest: EditTicketRequest): EditTicketResponse {
        return apiService.getApi().editTicket(editTicketRequest)
    }

    /**
     * Searches counterparts by text query, optionally scoped to one support line.
     */
    suspend fun getTicketInitiatorCounterparts(
        query: String,
        supportLineID: String?
    ): List<CounterpartShortResponse> {
        return apiService.getApi().getTicketInitiatorCounterparts(query, supportLineID)
    }

    /**
     * Sends a whole batch of statistic entries in one call; an empty list is still sent.
     */
    suspend fun sendRdaStatistic(rdaStatisticRequest: List<RdaStatisticRequest>) {
        return apiService.getApi().sendRdaStatistic(rdaStatisticRequest)
    }

    /**
     * Non-suspend and not routed through invoke, so the call blocks and errors reach the caller
     * unchanged.
     */
    fun getRdaAvailability(): RdaAvailabilityResponse {
        return apiService.getApi().getRdaAvailability()
    }

    suspend fun sendNotificationStatistic(notificationStatisticRequest: NotificationStatisticRequest) {
        return apiService.getApi().sendNotificationStatistic(notificationStatisticRequest)
    }

    /**
     * Blocking call with no wrapper; returns the meeting token response as received.
     */
    fun getVcsToken(): VCSTokenResponse {
        return apiService.getApi().getVCSMeetingToken()
    }

    /**
     * The API call takes direction and limit before the optional cursor, so the arguments are
     * reordered from this method's parameter order.
     */
    fun getP2pFiles(recipientID: String, after: String?, direction: QueryDirection, limit: Int): List<FileInfoResponse> {
        return apiService.getApi().getP2PFiles(recipientID, direction.value, limit, after)
    }

    /**
     * Same reordering as getP2pFiles: direction value, limit, then the after cursor.
     */
    fun getConferenceFiles(conferenceID: String, after: String?, direction: QueryDirection, limit: Int): List<FileInfoResponse> {
        return apiService.getApi().getConferenceFiles(conferenceID, direction.value, limit, after)
    }

    /**
     * This method takes the user id first, but the API call receives the line id first, then the
     * user id, direction value, limit and cursor.
     */
    fun getSupportLineFiles(userId: String, lineId: String, after: String?, direction: QueryDirection, limit: Int): List<FileInfoResponse> {
        return apiService.getApi().getSupportLineFiles(lineId, userId, direction.value, limit, after)
    }

    /**
     * Ловить ошибку в одном месте
     */
    private operator fun <T> invoke(requestCall: () -> T): T {
        // Runs a non-suspend request lambda and returns its result unchanged unless a check below
        // fires; because the lambda is not suspend, suspend API calls cannot use this wrapper.
        return try {
            val response = requestCall()

            // Only results that are BaseResponse are inspected: a type of "NoSession" or
            // "OldSession" becomes SessionOldException, while any other result, including plain
            // lists, passes through.
            if (response is BaseResponse<*> && (response.type == "NoSession" || response.type == "OldSession")) {
                throw SessionOldException()
            }

            // Reached only when the result is not a BaseResponse or carries another type value.
            response
        } catch (e: HttpException) {
            // Only status 401 notifies the XMPP service; other HTTP errors are rethrown without
            // touching the connection.
            if (e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) { // 401
                xmppService.connectionClosedOnError(e)
            }
            // The original exception is always rethrown after the notification, so callers still
            // see the HTTP error.
            throw e
        } catch (e: UndeclaredThrowableException) {
            // Retrofit services are Java dynamic proxies, and a checked exception such as
            // IOException thrown through a Kotlin interface method arrives wrapped in
            // UndeclaredThrowableException; rethrowing the wrapped throwable lets callers catch
            // the real cause.
            throw e.undeclaredThrowable
        }
    }
}
