/*
 * Builds and holds the HTTP clients and Retrofit interfaces the app uses to reach its router, its
 * main API server and its file server. The constructor builds four OkHttp clients with the same
 * TLS settings from the application context, then builds the Router against the router URL. The
 * Api instance and the two FSApi instances stay null until createApiClient,
 * createDownloadFSApiClient and createUploadFSApiClient are given a server URL. setupProxy
 * rebuilds the clients and the Router, so those three create methods must run again afterwards.
 * Two standalone methods, one probing a proxy and one fetching an OIDC code over SPNEGO, each
 * build their own short-lived client.
 */
package com.fenteno.desktop.data.services.api

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.data.api.calladapters.SyncCallAdapterFactory
import com.fenteno.desktop.base.data.api.converters.EmptyBodyConverterFactory
import com.fenteno.desktop.base.data.api.exceptions.ApiClientNotInitializedException
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.LogUtilsNetwork
import com.fenteno.desktop.data.enums.ProxyConnectionState
import com.fenteno.desktop.data.services.api.exceptions.FSException
import com.fenteno.desktop.data.services.api.interceptors.ApiInterceptor
import com.fenteno.desktop.data.services.api.interceptors.DownloadInterceptor
import com.fenteno.desktop.data.services.api.interceptors.HTTPKerberosInterceptor
import com.fenteno.desktop.data.services.api.interceptors.RetryRequestInterceptor
import com.fenteno.desktop.data.services.api.interceptors.UploadInterceptor
import com.fenteno.desktop.data.services.api.requests.BaseRequest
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
import com.fenteno.desktop.data.services.api.requests.v1.SendConferenceTextMessageRequest
import com.fenteno.desktop.data.services.api.requests.v1.SendHintSelectedRequest
import com.fenteno.desktop.data.services.api.requests.v1.SendP2PTextMessageRequest
import com.fenteno.desktop.data.services.api.requests.v1.SendSupportLineTextMessageRequest
import com.fenteno.desktop.data.services.api.requests.v1.SupportLineHintForUserRequest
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
import com.fenteno.desktop.data.services.api.responses.v1.ExternalLoginResponse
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
import com.fenteno.desktop.data.services.api.responses.v1.TicketResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketStatusResponse
import com.fenteno.desktop.data.services.api.responses.v1.TicketTypeResponse
import com.fenteno.desktop.data.services.api.responses.v1.TreatmentRerouteTargetsResponse
import com.fenteno.desktop.data.services.api.responses.v1.UploadAudioResponse
import com.fenteno.desktop.data.services.api.responses.v1.UploadBinaryResponse
import com.fenteno.desktop.data.services.api.responses.v1.UploadImageResponse
import com.fenteno.desktop.data.services.api.responses.v1.UploadTicketFileResponse
import com.fenteno.desktop.data.services.api.responses.v1.VCSTokenResponse
import com.fenteno.desktop.data.services.api.responses.v2.BusinessContactResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ClientUserResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ClientUsersSearchResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ColleagueResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ConferenceResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ContactsListsResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ContactsSearchResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.HistorySearchResultResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.MessageResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ProvidedSupportLineResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ReceivedSupportLineResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.ReceivedSupportLinesSearchResponseV2
import com.fenteno.desktop.data.services.api.responses.v2.SupportLinesListResponseV2
import com.fenteno.desktop.data.services.files.DownloadFileProgressListener
import com.fenteno.desktop.utils.ApplicationContext

import java.net.HttpURLConnection
import java.net.Proxy
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

import okhttp3.Authenticator
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The client, router and API fields are plain vars that setupProxy, the create methods and
 * destroyApiClient replace in place. Fetch router, api or the FS APIs when they are used rather
 * than keeping a reference across those calls.
 */
class ApiService(private val context: ApplicationContext) {

    /**
     * Last token read from the database. It starts empty and only a non-null query result
     * overwrites it, so a missing row never clears a token that was read earlier.
     */
    private var cachedCurrentToken: String = ""

    // Falls back to the last known token when the database has none or cannot be read
    private val getToken = {
        try {
            // The database is reached through the application's static core component, not through
            // the injected context; anything thrown on the way is caught below.
            ConnectApplication.coreComponent.dbService.sharedDatabase.authDataQueries.getCurrentToken().executeAsOneOrNull()
                .let {
                    // Example: with the cache at "a", a null result keeps "a" and returns it,
                    // while a result of "b" stores "b" and returns "b".
                    cachedCurrentToken = it ?: cachedCurrentToken
                    cachedCurrentToken
                }
        } catch (ex: Exception) {
            // Only the exception message is logged. The lambda then returns the cached value,
            // which is empty if no token was ever read, so whoever calls the lambda never sees the
            // exception.
            LogUtils.warning(TAG, "Error when get token info from DB: ${ex.message}")
            cachedCurrentToken
        }
    }

    /**
     * Together with the 100 ms delay in the api getter, this caps the wait for createApiClient at
     * about 100 × 100 ms = 10 s per access.
     */
    private val maxApiClientCreationAttempts = 100

    /**
     * BASIC logs only request and response lines. This one instance is shared by client, the
     * proxy probe and the Kerberos client.
     */
    private val reqLoggingInterceptor = HttpLoggingInterceptor(LogUtilsNetwork).apply {
        setLevel(HttpLoggingInterceptor.Level.BASIC)
    }

    /**
     * Main client, used by the Router and by the Api instance. It is lateinit, but init always
     * assigns it, and setupProxy replaces it with a proxied copy.
     */
    private lateinit var client: OkHttpClient

    /**
     * One shared slot for download progress, fed only by downloadProgressListener. Whichever
     * caller set it last receives the updates; when it is null, updates are dropped.
     */
    var downloadWork: DownloadFileProgressListener? = null

    /**
     * Handed to DownloadInterceptor on downloadClient, which is the only thing in this class that
     * reports progress through it.
     */
    private val downloadProgressListener = object : ProgressListener {
        override suspend fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
            // Integer percent, truncated: 512 of 2048 bytes gives 512 / 2048 × 100 = 25. The done
            // flag is not used here.
            downloadWork?.setDownloadProgress((bytesRead.toFloat() / contentLength * 100).toInt())
        }
    }

    private lateinit var downloadClient: OkHttpClient
    private lateinit var uploadClient: OkHttpClient

    /**
     * Bare client for loadImage. It has no retry, logging or token interceptors, and its timeouts
     * are shorter than those of the other clients.
     */
    private lateinit var imageDownloader: OkHttpClient

    /**
     * Built in init and rebuilt by setupProxy, so it always wraps the current main client.
     */
    var router: Router

    /**
     * These three stay null until their create methods run. The api getter waits for apiInstance
     * to be set, while the two FS getters throw at once.
     */
    private var apiInstance: Api? = null
    private var fsApiInstance: FSApi? = null
    private var uploadFsApiInstance: FSApi? = null

    init {

        // Application interceptors run in the order they are added. RetryRequestInterceptor is
        // outermost, the logger comes next, and ApiInterceptor runs innermost with the token
        // lambda, after the logger has printed the request line.
        client = OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .connectionSpecs(listOf(context.sslContext.sslSpec))
            .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
            .addInterceptor(RetryRequestInterceptor())
            .addInterceptor(reqLoggingInterceptor)
            .addInterceptor(ApiInterceptor(context, getToken))
            .build()

        // DownloadInterceptor is a network interceptor. It runs below the application interceptors
        // (retry and ApiInterceptor) and once for each network request, redirects included. This
        // client has no logging interceptor.
        downloadClient = OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .connectionSpecs(listOf(context.sslContext.sslSpec))
            .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
            .addInterceptor(RetryRequestInterceptor())
            .addNetworkInterceptor(DownloadInterceptor(downloadProgressListener))
            .addInterceptor(ApiInterceptor(context, getToken))
            .build()

        // Unlike the main and download clients, this one has no ApiInterceptor, so the token
        // lambda is never attached to upload requests, and it has no logger.
        uploadClient = OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .connectionSpecs(listOf(context.sslContext.sslSpec))
            .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
            .addInterceptor(RetryRequestInterceptor())
            .addInterceptor(UploadInterceptor())
            .build()

        // No write timeout is set, so OkHttp's default applies.
        imageDownloader = OkHttpClient.Builder()
            .connectTimeout(2L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .connectionSpecs(listOf(context.sslContext.sslSpec))
            .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
            .build()

        // The Router takes the main client, so it can only be built after the client assignments
        // above.
        router = buildRouter()
    }

    /**
     * Converter factories are tried in the order they are registered, EmptyBodyConverterFactory
     * before Gson. The call adapter is needed because Router methods are not suspend and declare
     * plain return types rather than Call.
     */
    private fun buildRouter(): Router {
        return retrofit2.Retrofit.Builder()
            .baseUrl(context.routerUrl)
            .client(client)
            .addCallAdapterFactory(SyncCallAdapterFactory.create())
            .addConverterFactory(EmptyBodyConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Router::class.java)
    }

    /**
     * Each client is copied with newBuilder, which keeps its timeouts, TLS settings and
     * interceptors and adds the proxy and authenticator; the Router is then rebuilt on the new
     * main client. Existing Api and FSApi instances still hold the clients they were built with,
     * so the create methods must be called again for them to use the proxy.
     */
    fun setupProxy(proxy: Proxy, authenticator: Authenticator){
        LogUtils.info(TAG, "setup proxy = ${proxy.address()} autheticator = $authenticator")
        client = baseSetupProxy(client, proxy, authenticator)
        downloadClient = baseSetupProxy(downloadClient, proxy, authenticator)
        uploadClient = baseSetupProxy(uploadClient, proxy, authenticator)
        imageDownloader = baseSetupProxy(imageDownloader, proxy, authenticator)
        router = buildRouter()
    }

    /**
     * Returns a new client and leaves the one passed in unchanged. The copy shares the original's
     * connection pool and dispatcher.
     */
    private fun baseSetupProxy(httpClient: OkHttpClient, proxy: Proxy, authenticator: Authenticator): OkHttpClient {
        return httpClient.newBuilder().proxy(proxy).proxyAuthenticator(authenticator).build()
    }

    /**
     * Blocks the calling thread with runBlocking, even when called from a coroutine. If
     * apiInstance is already set, the loop never runs and there is no delay.
     */
    val api: Api
        get() {
            runBlocking {
                var apiInitAttempt = 0
                // The loop polls every 100 ms until createApiClient sets apiInstance or 100
                // attempts have passed. The counter is post-incremented inside the log call, so
                // logged attempts run from 0 to 99.
                while (apiInstance == null && apiInitAttempt < maxApiClientCreationAttempts) {
                    LogUtils.info(
                        TAG, "waiting for api initialization... Attempt: "
                                + apiInitAttempt++
                    )
                    delay(100L)
                }
            }
            // Reached after about 10 s with no instance, including after destroyApiClient when
            // nothing has recreated it.
            return apiInstance ?: throw ApiClientNotInitializedException()
        }

    /**
     * Unlike api, this does not wait: it throws FSException immediately if
     * createDownloadFSApiClient has not run.
     */
    fun getFSApi(): FSApi {
        return fsApiInstance ?: throw FSException("File server API wasn't initialized")
    }

    /**
     * Only createUploadFSApiClient sets this, and it throws FSException at once while unset.
     */
    val uploadFSApi: FSApi
        get() {
            return uploadFsApiInstance ?: throw FSException("File server API wasn't initialized")
        }

    /**
     * A synchronous call on the caller's thread. Request.Builder.url throws
     * IllegalArgumentException for a string that is not an http or https URL. The caller owns the
     * returned Response and has to close it.
     */
    fun loadImage(url: String): Response {
        val request = Request.Builder()
            .url(url)
            .build()
        return imageDownloader.newCall(request).execute()
    }

    /**
     * No converter or call adapter is added, so only Retrofit's built-ins apply. They handle the
     * Call<ResponseBody> download methods and RequestBody parameters. Upload and check methods
     * called through this instance fail when Retrofit looks for a converter; those go through
     * uploadFSApi. Retrofit's baseUrl throws if a URL that has a path does not end in "/".
     */
    fun createDownloadFSApiClient(url: String) {

        fsApiInstance = retrofit2.Retrofit.Builder()
            .baseUrl(url)
            .client(downloadClient)
            .build()
            .create(FSApi::class.java)
    }

    /**
     * Uses uploadClient, which has no ApiInterceptor, and Gson for the upload and check reply
     * types. The instance is replaced on every call.
     */
    fun createUploadFSApiClient(url: String) {

        uploadFsApiInstance = retrofit2.Retrofit.Builder()
            .baseUrl(url)
            .client(uploadClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FSApi::class.java)
    }

    /**
     * Uses the same adapter and converter stack as the Router, against the server URL and the
     * current main client. A thread waiting in the api getter picks up the new instance at its
     * next poll.
     */
    fun createApiClient(url: String) {

        apiInstance = retrofit2.Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addCallAdapterFactory(SyncCallAdapterFactory.create())
            .addConverterFactory(EmptyBodyConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Api::class.java)
    }

    /**
     * Clears only the main API; both FS instances stay. Until createApiClient runs again, api
     * blocks for about 10 s and then throws.
     */
    fun destroyApiClient() {
        apiInstance = null
    }

    /**
     * Sends one POST to the router through a short-lived client and maps the outcome to a state
     * instead of throwing. A 407 is checked first and wins even without a proxy. Any other code
     * with NO_PROXY counts as direct success. Through a real proxy, 2xx or 400 means success and
     * everything else is a connection error. Example: through a real proxy, 400 gives
     * PROXY_SUCCESS and 500 gives PROXY_ERROR_CONNECTION, while 500 with NO_PROXY gives
     * PROXY_DIRECT_SUCCESSFULLY.
     */
    fun checkProxyConnection(
        request: BaseRequest<RouteRequestData>,
        proxy: Proxy?,
        authenticator: Authenticator
    ): ProxyConnectionState {

        return try {

            if (proxy != null) {

                // This probe client has no retry and no ApiInterceptor, so one failed attempt
                // decides the result; it reuses only the shared logger.
                val proxyClient = OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS)
                    .connectionSpecs(listOf(context.sslContext.sslSpec))
                    .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
                    .addInterceptor(reqLoggingInterceptor)
                    .proxy(proxy)
                    .proxyAuthenticator(authenticator)
                    .build()

                // The path is joined by plain string concatenation, so a routerUrl ending in "/"
                // yields ".../api/". The body comes from the request object itself, not from a
                // Retrofit converter.
                val routeRequest = Request.Builder()
                    .url(context.routerUrl + ROUTER_URL)
                    .post(request.toRequestBody())
                    .build()

                val response = proxyClient.newCall(routeRequest).execute()
                // Only the status code is read after this point, and it stays available once the
                // body is closed.
                response.body?.close()
                if (response.code == HttpURLConnection.HTTP_PROXY_AUTH) {
                    ProxyConnectionState.PROXY_AUTH_ERROR
                } else if (proxy == Proxy.NO_PROXY) {
                    ProxyConnectionState.PROXY_DIRECT_SUCCESSFULLY
                } else if (response.isSuccessful || response.code == HttpURLConnection.HTTP_BAD_REQUEST) {
                    // A bad request still means the router was reached through the proxy
                    ProxyConnectionState.PROXY_SUCCESS
                } else {
                    ProxyConnectionState.PROXY_ERROR_CONNECTION
                }
            } else {
                // A null proxy is reported as a connection error without sending any request.
                ProxyConnectionState.PROXY_ERROR_CONNECTION
            }

        } catch (ex: Exception) {

            LogUtils.error(TAG, "Proxy connect exception: ${ex.message}")
            // The auth case is matched on message text. A null message, or any other wording,
            // falls through to PROXY_ERROR_CONNECTION.
            if (ex.message?.contains("Failed to authenticate with proxy") == true) {
                ProxyConnectionState.PROXY_AUTH_ERROR
            } else {
                ProxyConnectionState.PROXY_ERROR_CONNECTION
            }
        }
    }

    /**
     * Sends a GET to url through a short-lived client whose HTTPKerberosInterceptor gets the
     * token. OkHttp follows redirects by default, and the code is read from the final request URL.
     * It returns null for a non-2xx reply, an unparsable redirectUrlString, a host or path
     * mismatch, or a final URL with no code parameter. Exceptions from execute are not caught and
     * reach the caller. A null proxy leaves the choice to OkHttp's ProxySelector.
     */
    fun getCodeOIDCBySpnego(
        url: String,
        redirectUrlString: String,
        token: String,
        proxy: Proxy?,
        authenticator: Authenticator
    ): String? {
        LogUtils.debug("OIDC-SPNEGO", "Try to get OIDC code by spnego")
        val kerberosClient = OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .connectionSpecs(listOf(context.sslContext.sslSpec))
            .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
            .addInterceptor(reqLoggingInterceptor)
            .addInterceptor(HTTPKerberosInterceptor(token))
            .proxy(proxy)
            .proxyAuthenticator(authenticator)
            .build()

        val request = Request.Builder().url(url).get().build()
        val response = kerberosClient.newCall(request).execute()
        // The status code and final request stay readable after the body is closed.
        response.body?.close()

        if (response.isSuccessful) {
            // The code is only taken when the final redirect landed on the expected redirect URL
            val redirectUrl = redirectUrlString.toHttpUrlOrNull()
            // Only the host and path segments are compared; scheme, port and query are not.
            // Example: expected host h with segments [cb]; a final URL on host h with segments
            // [cb] and query code=xyz returns "xyz", while segments [other] return null.
            return if (redirectUrl != null
                && redirectUrl.host == response.request.url.host
                && redirectUrl.pathSegments == response.request.url.pathSegments
            ) {
                response.request.url.queryParameter("code")
            } else {
                null
            }
        } else {
            return null
        }

    }

    /**
     * Exposes only the relative segment "api/", not context.routerUrl joined with it.
     */
    val routerUrl = ROUTER_URL

    /**
     * Resolved against context.routerUrl. These methods are not suspend and declare plain return
     * types, which relies on SyncCallAdapterFactory.
     */
    interface Router {

        @POST("v1/connect/")
        fun getConnectServer(@Body body: ConnectRequest): ConnectResponse

        @POST("v1/anonymous/")
        fun getAnonymousServer(
            @Query("Mode") mode: String
        ): AnonymousResponse

        @GET("v1/auth/types/")
        fun getAuthTypes(): List<AuthType>
    }

    /**
     * Paths are relative to the URL given to createApiClient. The V1 and V2 prefixes pick the API
     * version per endpoint. Suspend methods and plain blocking methods are mixed, and the plain
     * ones depend on SyncCallAdapterFactory just like the Router.
     */
    interface Api {

        @POST("v1/auth/login/")
        suspend fun login(@Body body: LoginRequest): LoginResponse

        @POST("v1/auth/login/oidc/")
        fun sendCodeOIDC(@Body body: AuthCodeRequest): LoginResponse

        @GET("v1/auth/login/")
        suspend fun getSessions(): List<ActiveSessionResponse>

        @GET("v1/auth/login/token/")
        suspend fun getAuthorizationQrCode(): AuthorizationQrCodeResponse

        @HTTP(method = "DELETE", path = "v1/auth/login/", hasBody = true)
        suspend fun deleteSessions(@Body body: DeleteActiveSessionRequest)

        @POST("v1/auth/logout/")
        suspend fun logout()

        @POST("v1/auth/session/")
        suspend fun getAuthSession(@Body body: AuthSessionRequest): AuthSessionResponse

        @PATCH("v1/profile/password/")
        suspend fun changePassword(@Body request: ChangePasswordRequest)

        @GET("${V2}chat/p2p/")
        suspend fun getP2PChatHistory(
            @Query("id") recipientID: String,
            @Query("date_start") dateStart: String?,
            @Query("dir") direction: String,
            @Query("limit") limit: Int?
        ): List<MessageResponseV2>

        @GET("${V2}chat/p2p/pinned/")
        suspend fun getP2PChatPinned(
            @Query("id") chatId: String,
            @Query("date_start") dateStart: String?,
            @Query("dir") direction: String,
            @Query("limit") limit: Int?
        ): List<MessageResponseV2>

        @GET("${V2}chat/p2p/message")
        suspend fun getP2PChatMessage(
            @Query("id") chatId: String,
            @Query("message_id") messageId: String
        ): MessageResponseV2

        /**
         * File lists page by a message ID in after rather than by date; a null value leaves the
         * parameter out.
         */
        @GET("${V1}chat/p2p/files/")
        fun getP2PFiles(
            @Query("id") recipientID: String,
            @Query("direction") direction: String,
            @Query("limit") limit: Int,
            @Query("after") afterMessageID: String?,
        ): List<FileInfoResponse>

        @GET("${V2}chat/line/")
        suspend fun getSupportLineChatHistory(
            @Query("user_id") userID: String,
            @Query("line_id") supportLineID: String,
            @Query("date_start") dateStart: String?,
            @Query("dir") direction: String,
            @Query("limit") limit: Int?
        ): List<MessageResponseV2>

        @GET("${V2}chat/line/pinned/")
        suspend fun getSupportLineChatPinned(
            @Query("user_id") userId: String,
            @Query("line_id") supportLineId: String,
            @Query("date_start")dateStart: String?,
            @Query("dir") direction: String,
            @Query("limit") limit: Int?
        ): List<MessageResponseV2>

        @GET("${V2}chat/line/message")
        suspend fun getSupportLineChatMessage(
            @Query("user_id") userID: String,
            @Query("line_id") supportLineID: String,
            @Query("message_id") messageId: String
        ): MessageResponseV2

        @GET("${V1}chat/line/comments")
        suspend fun getSupportLineMessageComments(
            @Query("message_id") messageId: String,
            @Query("type") type: String
        ): List<CommentResponse>

        @GET("${V1}chat/line/files/")
        fun getSupportLineFiles(
            @Query("line_id") supportLineID: String,
            @Query("user_id") ownerUserID: String,
            @Query("direction") direction: String,
            @Query("limit") limit: Int,
            @Query("after") afterMessageID: String?,
        ): List<FileInfoResponse>

        @GET("${V1}chat/line/hints/specialist/")
        fun getSupportLineHintsForSpecialist(
            @Query("message_id") messageID: String,
        ): List<SupportLineHintForSpecialistResponse>

        @PUT("${V1}chat/line/hints/specialist/selected/")
        fun sendSpecialistHintSelected(
            @Body request: SendHintSelectedRequest
        ): Any

        /**
         * Combines a line_id query parameter with a JSON body in the same POST.
         */
        @POST("${V1}chat/line/hints/user/")
        fun getSupportLineHintsForUser(
            @Query("line_id") supportLineID: String,
            @Body request: SupportLineHintForUserRequest
        ): List<SupportLineHintForUserResponse>

        @PUT("${V1}chat/line/hints/user/selected/")
        fun sendUserHintSelected(
            @Body request: SendHintSelectedRequest
        ): Any

        @GET("${V2}chat/conference/")
        suspend fun getConferenceChatHistory(
            @Query("id") conferenceId: String,
            @Query("date_start") dateStart: String?,
            @Query("dir") direction: String,
            @Query("limit") limit: Int?
        ): List<MessageResponseV2>

        @GET("${V2}chat/conference/pinned/")
        suspend fun getConferenceChatPinned(
            @Query("id") conferenceId: String,
            @Query("date_start") dateStart: String?,
            @Query("dir") direction: String,
            @Query("limit") limit: Int?
        ): List<MessageResponseV2>

        @GET("${V2}chat/conference/message")
        suspend fun getConferenceChatMessage(
            @Query("id") conferenceID: String,
            @Query("message_id") messageId: String
        ): MessageResponseV2

        @GET("${V1}chat/conference/files/")
        fun getConferenceFiles(
            @Query("id") conferenceID: String,
            @Query("direction") direction: String,
            @Query("limit") limit: Int,
            @Query("after") afterMessageID: String?,
        ): List<FileInfoResponse>

        @PUT("${V1}chat/p2p/send/text/")
        fun sendP2PTextMessage(@Body request: SendP2PTextMessageRequest): Any

        @PUT("${V1}chat/conference/send/text/")
        fun sendConferenceTextMessage(@Body request: SendConferenceTextMessageRequest): Any

        @PUT("${V1}chat/line/send/text/")
        fun sendSupportLineTextMessage(@Body request: SendSupportLineTextMessageRequest): Any

        @PATCH("${V1}chat/p2p/read/")
        fun markP2PChatAsRead(@Body request: MarkP2PChatAsReadRequest): Any

        @PATCH("${V1}chat/conference/read/")
        fun markConferenceChatAsRead(@Body request: MarkConferenceChatAsReadRequest): Any

        @PATCH("${V1}chat/line/read/")
        fun markSupportLineChatAsRead(@Body request: MarkSupportLineChatAsReadRequest): Any

        @GET("${V2}list/lines/")
        suspend fun getSupportLines(
            @Query("period") period: Int
        ): SupportLinesListResponseV2

        @GET("${V2}list/contacts/")
        suspend fun getContacts(): ContactsListsResponseV2

        @GET("${V1}agent/")
        fun getAgent(@Query("id") id :String): AgentResponse

        @POST("${V1}agent/")
        suspend fun getAgents(@Body request: AgentsListRequest): List<AgentResponse>

        @GET("${V1}agent/short/")
        suspend fun getAgentShort(@Query("id") id :String): AgentShortResponse

        @POST("${V1}agent/short/")
        suspend fun getAgentsShort(@Body request: AgentsListRequest): List<AgentShortResponse>

        @GET("${V1}counterpart/")
        fun getCounterpart(@Query("id") id: String): CounterpartResponse

        @POST("${V1}counterpart/")
        fun getCounterparts(@Body request: CounterpartsListRequest): List<CounterpartResponse>

        /**
         * Uses the same path as getReceivedSupportLineByPublicID; only the query key differs, id
         * here and publicId there.
         */
        @GET("${V2}line/received/")
        fun getReceivedSupportLine(@Query("id") id: String): ReceivedSupportLineResponseV2

        @GET("${V1}line/")
        fun getSupportLineShortInfo(@Query("id") id: String): SupportLineShortResponse

        @GET("${V2}line/received/")
        fun getReceivedSupportLineByPublicID(@Query("publicId") publicId: String): ReceivedSupportLineResponseV2

        @DELETE("${V1}line/received/")
        suspend fun removeSupportLine(@Query("id") id: String)

        @PUT("${V1}line/received/")
        suspend fun arrangeSupportLine(@Body request: ArrangeReceivedSupportLineRequest)

        @GET("${V2}line/provided/")
        fun getProvidedSupportLine(@Query("id") id: String): ProvidedSupportLineResponseV2

        @GET("${V2}line/provided/user/")
        fun getClientUser(
            @Query("line_id") supportLineID: String,
            @Query("user_id") userID: String
        ): ClientUserResponseV2

        @PUT("${V1}line/specialist/draft/")
        suspend fun addDraftForAi(@Body request: AddDraftForAiRequest)

        @GET("${V2}list/conferences/")
        fun getConferences(): List<ConferenceResponseV2>

        @GET("${V2}conference/")
        fun getConference(@Query("id") id: String): ConferenceResponseV2

        /**
         * A RequestBody parameter is sent as-is, bypassing Gson, so the caller builds the full
         * payload and its content type.
         */
        @PUT("${V2}conference/")
        suspend fun createConference(@Body body: RequestBody): ConferenceResponseV2?

        @PATCH("${V2}conference/")
        suspend fun editConference(
            @Query("id") id: String,
            @Body body: RequestBody
        ): ConferenceResponseV2?

        @GET("${V2}list/colleagues/")
        fun getColleagues(): List<ColleagueResponseV2>

        @GET("${V2}colleague/")
        fun getColleague(@Query("id") id: String): ColleagueResponseV2

        @GET("${V2}list/business_contacts/")
        fun getBusinessContacts(): List<BusinessContactResponseV2>

        @GET("${V2}business_contact/")
        fun getBusinessContact(@Query("id") id: String): BusinessContactResponseV2

        @GET("${V1}line/provided/user/reroute/")
        fun getTreatmentRerouteTargets(
            @Query("user_id") userID: String,
            @Query("line_id") supportLineID: String
        ): TreatmentRerouteTargetsResponse

        @POST("${V2}conference/join/")
        fun joinConference(@Body body: ConferenceJoinRequest): ConferenceResponseV2

        @POST("${V2}search/contacts/")
        fun searchContacts(@Body request: ContactsSearchRequest): ContactsSearchResponseV2

        @POST("${V2}search/received/lines/")
        fun searchReceivedLines(@Body request: ReceivedSupportLinesSearchRequest): ReceivedSupportLinesSearchResponseV2

        @POST("${V2}search/provided/line/users/")
        fun searchClients(@Body request: ClientUsersSearchRequest): ClientUsersSearchResponseV2

        /**
         * Kotlin default arguments fill in sort "desc" and 25 per page when callers omit them;
         * page is always required.
         */
        @GET("${V2}chat/p2p/search/")
        fun chatSearchP2P(
            @Query("id") contactID: String,
            @Query("q") query: String,
            @Query("page") page: Int,
            @Query("sort") sort: String = "desc",
            @Query("limit") limit: Int = 25
        ): HistorySearchResultResponseV2

        @GET("${V2}chat/conference/search/")
        fun chatSearchConference(
            @Query("id") contactID: String,
            @Query("q") query: String,
            @Query("page") page: Int,
            @Query("sort") sort: String = "desc",
            @Query("limit") limit: Int = 25
        ): HistorySearchResultResponseV2

        @GET("${V2}chat/line/search/")
        fun chatSearchLine(
            @Query("line_id") lineID: String,
            @Query("user_id") userID: String,
            @Query("q") query: String,
            @Query("page") page: Int,
            @Query("sort") sort: String = "desc",
            @Query("limit") limit: Int = 25
        ): HistorySearchResultResponseV2

        @PATCH("${V1}profile/")
        suspend fun editProfile(
            @Body body: RequestBody
        )

        @PUT("${V1}profile/external-account/portal-1c/")
        suspend fun connectPortal1c(@Body body: RequestBody): ExternalLoginResponse

        @DELETE("${V1}profile/external-account/portal-1c/")
        suspend fun disconnectPortal1C()

        @GET("${V1}shortener/generate/")
        fun generateGroupID(@Query("type") type: String): GroupIDGeneratorResponse

        @GET("${V1}ticket/data/")
        suspend fun getTicketsData(@Query("owner_id") ownerID: String): TicketDataResponse

        @GET("${V1}ticket/data/channel/")
        suspend fun getTicketsChannel(@Query("id") channelID: String): TicketChannelResponse

        @GET("${V1}ticket/data/kind/")
        suspend fun getTicketsKind(@Query("id") kindID: String): TicketKindResponse

        @GET("${V1}ticket/data/status/")
        suspend fun getTicketsStatus(
            @Query("id") statusID: String,
            @Query("owner_id") ownerID: String
        ): TicketStatusResponse

        @GET("${V1}ticket/data/type/")
        suspend fun getTicketsType(@Query("id") typeID: String): TicketTypeResponse

        @GET("${V1}ticket/data/cancel/status/")
        suspend fun getTicketsCancelStatus(@Query("owner_id") ownerID: String): TicketStatusResponse

        @GET("${V1}list/ticket/")
        suspend fun getTickets(
            @Query("status_ids") statusIDs: Collection<String>,
            @Query("line_id") supportLineID: String?,
            @Query("user_id") userID: String?,
            @Query("kind_id") kindID: String?,
            @Query("type_id") typeID: String?,
            @Query("executor_id") executorID: String?,
            @Query("counterpart_initiator_id") counterpartInitiatorID: String?,
            @Query("date_start") dateStart: String?,
            @Query("date_end") dateEnd: String?,
            @Query("priority") priority: String?,
            @Query("limit") limit: Int?,
            @Query("sort") sort: String?,
            @Query("exclude") excludeTicketIDs: Collection<String>?,
            @Query("is_subscribed") isSubscribed: Boolean?,
            @Query("q") searchQuery: String?
        ): List<TicketResponse>

        @GET("${V1}list/ticket/my/")
        suspend fun getTicketsMy(
            @Query("iam") iam: String?,
            @Query("sort") sort: String,
            @Query("limit") limit: Int?
        ): List<TicketResponse>

        @GET("${V1}list/ticket/line/")
        suspend fun getSupportLineTickets(
            @Query("line_id") supportLineID: String?,
            @Query("date_start") dateStart: String?,
            @Query("date_end") dateEnd: String?,
            @Query("limit") limit: Int?,
            @Query("exclude") excludeTicketIDs: List<String>?,
            @Query("q") searchQuery: String?
        ): List<TicketResponse>

        @PUT("${V1}ticket/")
        suspend fun createTicket(@Body body: CreateTicketRequest): CreateTicketResponse

        @GET("${V1}ticket/executors/")
        suspend fun getTicketExecutors(@Query("line_id") supportLineID: String?): List<AgentShortResponse>

        @GET("${V1}ticket/")
        suspend fun getTicket(@Query("id") ticketID: String): TicketFullResponse

        @PATCH("${V1}ticket/")
        suspend fun editTicket(@Body body: EditTicketRequest): EditTicketResponse

        @GET("${V1}ticket/clients/")
        suspend fun getTicketInitiatorCounterparts(
            @Query("q") query: String,
            @Query("line_id") supportLineID: String?
        ): List<CounterpartShortResponse>

        /**
         * Gson serializes the list as a JSON array body.
         */
        @PUT("${V1}rda/statistic/")
        suspend fun sendRdaStatistic(@Body body: List<RdaStatisticRequest>)

        @GET("${V1}rda/availability/")
        fun getRdaAvailability(): RdaAvailabilityResponse

        @PUT("${V1}notification/statistic/")
        suspend fun sendNotificationStatistic(@Body body: NotificationStatisticRequest)

        @GET("${V1}meeting/auth/")
        fun getVCSMeetingToken(): VCSTokenResponse
    }

    /**
     * Shared by two instances: the download instance without Gson and the upload instance with
     * Gson. Every method except the suspend check methods returns a Call for the caller to execute
     * or enqueue.
     */
    interface FSApi {

        @Streaming
        @GET
        fun downloadFile(@Url url: String): Call<ResponseBody>

        /**
         * An overload of the GET version that posts a body to FILES relative to the base URL.
         */
        @Streaming
        @POST(FILES)
        fun downloadFile(@Body body: RequestBody): Call<ResponseBody>

        @Streaming
        @GET("${FS_APP_API}${V1}download/ticket/{fileId}")
        fun downloadTicketFile(@Path("fileId") fileId: String): Call<ResponseBody>

        @POST("${FS_APP_API}${V1}upload/image/")
        fun uploadImage(@Body body: RequestBody): Call<UploadImageResponse>

        @POST("${FS_APP_API}${V1}upload/binary/")
        fun uploadBinary(@Body body: RequestBody): Call<UploadBinaryResponse>

        @POST("${FS_APP_API}${V1}upload/audio/")
        fun uploadAudio(@Body body: RequestBody): Call<UploadAudioResponse>

        @POST("${FS_APP_API}${V1}upload/ticket/")
        fun uploadTicketFile(@Body body: RequestBody): Call<UploadTicketFileResponse>

        /**
         * All four check methods post the same request to the same path; they differ only in the
         * type Gson parses the reply into.
         */
        @POST("${FS_APP_API}${V1}check/")
        suspend fun isImageFileUploaded(@Body body: CheckFileUploadedRequest): UploadImageResponse?

        @POST("${FS_APP_API}${V1}check/")
        suspend fun isBinaryFileUploaded(@Body body: CheckFileUploadedRequest): UploadBinaryResponse?

        @POST("${FS_APP_API}${V1}check/")
        suspend fun isAudioFileUploaded(@Body body: CheckFileUploadedRequest): UploadAudioResponse?

        @POST("${FS_APP_API}${V1}check/")
        suspend fun isTicketFileUploaded(@Body body: CheckFileUploadedRequest): UploadTicketFileResponse?
    }

    /**
     * Path pieces are concatenated into relative paths, for example FS_APP_API + V1 +
     * "upload/image/" = "app/api/v1/upload/image/", which resolves against the file server base
     * URL.
     */
    companion object {
        private const val TAG = "ApiService"

        /**
         * Used only by the proxy probe and by the public routerUrl property; Retrofit calls go to
         * context.routerUrl instead.
         */
        private const val ROUTER_URL = "api/"
        private const val OLD_API = "."
        private const val V1 = "v1/"
        private const val V2 = "v2/"
        /**
         * Has no leading slash, so Retrofit resolves it relative to the download base URL.
         */
        private const val FILES = "files.php"
        private const val FS_APP_API = "app/api/"
    }
}
