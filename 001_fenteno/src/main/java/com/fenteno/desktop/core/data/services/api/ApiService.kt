/*
 * Builds and holds the OkHttp clients and Retrofit proxies that the desktop app uses to reach its
 * routing server, main API server and file server, and declares the three endpoint interfaces they
 * serve. The router proxy is built when the object is constructed, from the configured router URL.
 * The main and file-server proxies stay null until their create methods receive a base URL. Every
 * authenticated client reads its token through one shared lambda that prefers the database and
 * falls back to the last token it saw. setupProxy swaps every stored client for a proxied copy but
 * rebuilds only the router, so the create methods must run afterwards for the other proxies to go
 * through the proxy.
 */
package com.fenteno.desktop.core.data.services.api

import com.fenteno.desktop.api.calladapters.SyncCallAdapterFactory
import com.fenteno.desktop.api.converters.EmptyBodyConverterFactory
import com.fenteno.desktop.api.exceptions.ApiClientNotInitializedException
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.enums.ProxyConnectionState
import com.fenteno.desktop.core.data.enums.ProxyConnectionState.PROXY_AUTH_ERROR
import com.fenteno.desktop.core.data.enums.ProxyConnectionState.PROXY_DIRECT_SUCCESSFULLY
import com.fenteno.desktop.core.data.enums.ProxyConnectionState.PROXY_ERROR_CONNECTION
import com.fenteno.desktop.core.data.enums.ProxyConnectionState.PROXY_SUCCESS
import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier
import com.fenteno.desktop.core.data.services.api.exceptions.FSException
import com.fenteno.desktop.core.data.services.api.interceptors.ApiInterceptor
import com.fenteno.desktop.core.data.services.api.interceptors.DownloadInterceptor
import com.fenteno.desktop.core.data.services.api.interceptors.HTTPKerberosInterceptor
import com.fenteno.desktop.core.data.services.api.interceptors.RetryRequestInterceptor
import com.fenteno.desktop.core.data.services.api.interceptors.UploadInterceptor
import com.fenteno.desktop.core.data.services.api.requests.BaseRequest
import com.fenteno.desktop.core.data.services.api.requests.RouteRequestData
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
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.core.data.services.files.DownloadFileProgressListener
import com.fenteno.desktop.logger.ILogService

import java.net.Proxy
import java.util.concurrent.TimeUnit.SECONDS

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
import retrofit2.Retrofit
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

/*
* This class is responsible for both API interfaces and creating the HTTP clients.
* */
class ApiService(
    private val context: IApplicationContext,
    dbService: DatabaseService,
    private val logService: ILogService,
    private val reqLoggingInterceptor: HttpLoggingInterceptor,
    apiExceptionsNotifier: IApiExceptionsNotifier
) {
    /**
     * Last token read successfully from the database. getToken returns it when the query yields
     * null or throws, so a token already in use survives a missing row or a database failure.
     */
    private var cachedCurrentToken: String = ""
    /**
     * Lambda shared by ApiInterceptor and UploadInterceptor, so it runs on the request path of
     * each client that holds one of them. Each call queries the current token and refreshes the
     * cache as a side effect.
     */
    private val getToken = {
        try {
            val currentToken =
                dbService.sharedDatabase.authDataQueries.getCurrentToken().executeAsOneOrNull()
            // A null result does not clear the cache: if the database held token A and then
            // returns no row, A is still returned.
            cachedCurrentToken = currentToken ?: cachedCurrentToken
            cachedCurrentToken
        } catch (e: Exception) {
            // Если DB недоступна, возвращаем кэшированный токен
            logService.warning(TAG, "Error when get token info from DB: ${e.message}")
            cachedCurrentToken
        }
    }

    /**
     * Upper bound for the polling loop in getApi. With the 100 ms delay per attempt, the wait
     * lasts about 100 × 100 ms = 10 seconds before it gives up.
     */
    private val maxApiClientCreationAttempts = 100

    /**
     * Main client for the router and the main API. OkHttp runs application interceptors in the
     * order they are added, so the retry interceptor wraps logging and token injection. Each
     * retried attempt passes through ApiInterceptor again and picks up the current token.
     * setupProxy reassigns this client.
     */
    private var client = OkHttpClient.Builder()
        .connectTimeout(30, SECONDS)
        .readTimeout(60, SECONDS)
        .writeTimeout(60, SECONDS)
        .connectionSpecs(context.sslContext.sslSpecs)
        .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
        .addInterceptor(RetryRequestInterceptor(logService, apiExceptionsNotifier))
        .addInterceptor(reqLoggingInterceptor)
        .addInterceptor(ApiInterceptor(context, getToken))
        .build()

    /**
     * Forwards DownloadInterceptor progress callbacks to whatever listener is in downloadWork at
     * that moment.
     */
    private val downloadProgressListener = object : ProgressListener {
        override suspend fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
            // Converts the byte count to a whole percentage: 512 of 2048 bytes gives 512 / 2048 ×
            // 100 = 25. When downloadWork is null the update is dropped.
            downloadWork?.downloadProgress = (bytesRead.toFloat() / contentLength * 100).toInt()
        }
    }

    /**
     * Receiver of download progress. It must be assigned before a download starts for its
     * percentages to arrive, and this one field is shared by all downloads through this service.
     */
    var downloadWork: DownloadFileProgressListener? = null

    /**
     * Client behind the download file-server proxy. DownloadInterceptor is a network interceptor,
     * so it sees each network response after redirects, while ApiInterceptor, an application
     * interceptor, adds the token. Unlike client, it has no logging interceptor.
     */
    private var downloadClient = OkHttpClient.Builder()
        .connectTimeout(30, SECONDS)
        .readTimeout(60, SECONDS)
        .writeTimeout(60, SECONDS)
        .connectionSpecs(context.sslContext.sslSpecs)
        .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
        .addInterceptor(RetryRequestInterceptor(logService, apiExceptionsNotifier))
        .addNetworkInterceptor(DownloadInterceptor(downloadProgressListener))
        .addInterceptor(ApiInterceptor(context, getToken))
        .build()

    /**
     * Client behind the upload file-server proxy. It authenticates through UploadInterceptor with
     * the same token lambda instead of ApiInterceptor, and it has no logging interceptor.
     */
    private var uploadClient = OkHttpClient.Builder()
        .connectTimeout(30, SECONDS)
        .readTimeout(60, SECONDS)
        .writeTimeout(60, SECONDS)
        .connectionSpecs(context.sslContext.sslSpecs)
        .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
        .addInterceptor(RetryRequestInterceptor(logService, apiExceptionsNotifier))
        .addInterceptor(UploadInterceptor(getToken))
        .build()

    /**
     * Bare client for loadImage with short timeouts (2 s connect, 15 s read) and no interceptors,
     * so image requests carry no token and are neither retried nor logged.
     */
    private var imageDownloader = OkHttpClient.Builder()
        .connectTimeout(2, SECONDS)
        .readTimeout(15, SECONDS)
        .connectionSpecs(context.sslContext.sslSpecs)
        .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
        .build()

    /**
     * Proxy for the routing server, built eagerly from context.routerUrl. setupProxy replaces it,
     * so callers should read this property each time rather than keep an old reference.
     */
    var router: Router = buildRouter()

    /**
     * Main API proxy. It is null until createApiClient runs and again after destroyApiClient, and
     * while it is null getApi waits.
     */
    private var api: Api? = null

    /**
     * File-server download proxy, set by createDownloadFSApiClient. getFSApi throws while it is
     * null.
     */
    private var fsApi: FSApi? = null

    /**
     * File-server upload proxy, set by createUploadFSApiClient. getUploadFSApi throws while it is
     * null.
     */
    private var uploadFsApi: FSApi? = null

    /**
     * Router methods return plain types rather than Call, so they depend on SyncCallAdapterFactory
     * being registered here. Retrofit asks converter factories in the order they were added, so
     * EmptyBodyConverterFactory gets the first chance at each body before Gson.
     */
    private fun buildRouter(): Router {
        return Retrofit.Builder()
            .baseUrl(context.routerUrl)
            .client(client)
            .addCallAdapterFactory(SyncCallAdapterFactory.create())
            .addConverterFactory(EmptyBodyConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Router::class.java)
    }

    /**
     * Installs a proxy and its authenticator on every stored client. OkHttpClient is immutable, so
     * each client is replaced by a rebuilt copy. Only the router is rebuilt here; api, fsApi and
     * uploadFsApi keep the clients they were created with until their create method runs again.
     */
    fun setupProxy(proxy: Proxy, authenticator: Authenticator) {
        logService.info(TAG, "setup proxy = ${proxy.address()} autheticator = $authenticator")
        client = baseSetupProxy(client, proxy, authenticator)
        downloadClient = baseSetupProxy(downloadClient, proxy, authenticator)
        uploadClient = baseSetupProxy(uploadClient, proxy, authenticator)
        imageDownloader = baseSetupProxy(imageDownloader, proxy, authenticator)
        // The old router still points at the unproxied client, so it has to be rebuilt to use the
        // new one.
        router = buildRouter()
    }

    private fun baseSetupProxy(
        httpClient: OkHttpClient,
        proxy: Proxy,
        authenticator: Authenticator
    ): OkHttpClient {
        // newBuilder keeps the timeouts, TLS settings and interceptors of the given client and
        // only adds the proxy settings.
        return httpClient.newBuilder()
            .proxy(proxy)
            .proxyAuthenticator(authenticator)
            .build()
    }

    /**
     * Blocks the calling thread with runBlocking while it polls every 100 ms for createApiClient
     * to set api, for up to maxApiClientCreationAttempts rounds. If api is still null after that,
     * ApiClientNotInitializedException is thrown. If api is already set, the loop is skipped and
     * the method returns at once.
     */
    fun getApi(): Api = runBlocking {
        var attemptToReceiveClient = 0
        while (api == null && attemptToReceiveClient < maxApiClientCreationAttempts) {
            // The post-increment inside this log message is what advances the attempt counter, so
            // the log shows 0, 1, 2 and so on. Without that increment, the loop would end only
            // when api is set.
            logService.info(TAG, "waiting for api initialization... Attempt: ${
                attemptToReceiveClient++
                    .apply { }
            }")
            delay(100)
        }
        api ?: throw ApiClientNotInitializedException()
    }

    /**
     * Unlike getApi, this does not wait; it throws FSException at once if
     * createDownloadFSApiClient has not run.
     */
    fun getFSApi(): FSApi = fsApi ?: throw FSException("File server API wasn't initialized")

    fun getUploadFSApi(): FSApi =
        uploadFsApi ?: throw FSException("File server API wasn't initialized")

    /**
     * Runs the GET synchronously on the calling thread through imageDownloader. The caller owns
     * the returned Response and must close it, and a non-2xx status is returned rather than
     * thrown.
     */
    fun loadImage(url: String): Response {
        val req = Request.Builder().url(url).build()
        return imageDownloader.newCall(req).execute()
    }

    /**
     * Replaces the download proxy for the file server at url. No converter factory is added, so
     * only Retrofit's built-in body types such as ResponseBody and RequestBody work, which fits
     * the streaming download methods of FSApi. Retrofit requires the base URL to end in a slash.
     */
    fun createDownloadFSApiClient(url: String) {
        fsApi = Retrofit.Builder()
            .baseUrl(url)
            .client(downloadClient)
            .build()
            .create(FSApi::class.java)
    }

    /**
     * Replaces the upload proxy for the file server at url. Unlike the download instance, it adds
     * Gson so that upload and check responses can be parsed into their response classes.
     */
    fun createUploadFSApiClient(url: String) {
        uploadFsApi = Retrofit.Builder()
            .baseUrl(url)
            .client(uploadClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FSApi::class.java)
    }

    /**
     * Builds the main API proxy on the shared client with the same adapter and converter chain as
     * the router. Any thread blocked in getApi sees the new value on its next poll.
     */
    fun createApiClient(url: String) {
        api = Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addCallAdapterFactory(SyncCallAdapterFactory.create())
            .addConverterFactory(EmptyBodyConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Api::class.java)
    }

    /**
     * After this call, getApi waits and then throws unless createApiClient is called again. fsApi
     * and uploadFsApi are left as they are.
     */
    fun destroyApiClient() { api = null }

    /**
     * Проверяет доступность сервера маршрутизации через указанный `proxy`.
     * Если `proxy` равен null — возвращается `PROXY_ERROR_CONNECTION`.
     */
    fun checkProxyConnection(
        request: BaseRequest<RouteRequestData>,
        proxy: Proxy?,
        authenticator: Authenticator
    ): ProxyConnectionState = try {
        // Builds a throwaway client with 3 s timeouts and the given proxy, posts the route request
        // to the router URL with ROUTER_URL appended, and maps the outcome to a state. The retry
        // and token interceptors are left out, so a single attempt decides the result and no token
        // is sent.
        if (proxy != null) {
            val proxyClient = OkHttpClient.Builder()
                .connectTimeout(3, SECONDS)
                .readTimeout(3, SECONDS)
                .connectionSpecs(context.sslContext.sslSpecs)
                .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
                .addInterceptor(reqLoggingInterceptor)
                .proxy(proxy)
                .proxyAuthenticator(authenticator)
                .build()

            // routerUrl and ROUTER_URL are joined by plain string concatenation, so routerUrl must
            // end with a slash for api/ to become its own path segment.
            val routeRequest = Request.Builder()
                .url(context.routerUrl + ROUTER_URL)
                .post(request.toRequestBody())
                .build()


            // Only the status code matters, so the body is closed unread, and use then closes the
            // response itself.
            proxyClient.newCall(routeRequest).execute().use { response ->
                response.body?.close()

                // The checks run in this order: 407 wins over everything, then a direct connection
                // counts as working whatever its status. So 407 gives PROXY_AUTH_ERROR, and 500
                // over NO_PROXY gives PROXY_DIRECT_SUCCESSFULLY. Through a proxy, 502 gives
                // PROXY_ERROR_CONNECTION, and 400 gives PROXY_SUCCESS because the router was
                // reached even though it rejected the request.
                if (response.code == 407) {
                    PROXY_AUTH_ERROR
                } else if (proxy == Proxy.NO_PROXY) {
                    PROXY_DIRECT_SUCCESSFULLY
                } else if (!response.isSuccessful && response.code != 400) {
                    PROXY_ERROR_CONNECTION
                } else {
                    PROXY_SUCCESS
                }
            }
        } else PROXY_ERROR_CONNECTION
    } catch (e: Exception) {
        logService.error(TAG, "Proxy connect exception: ${e.message}")
        // Any thrown exception ends here, such as a timeout, an unreachable proxy or a TLS
        // failure. Only one whose message contains this text is reported as an authentication
        // problem; all others count as a connection error.
        if (e.message?.contains("Failed to authenticate with proxy") == true) {
            PROXY_AUTH_ERROR
        } else PROXY_ERROR_CONNECTION
    }

    /**
     * Sends a GET to url with HTTPKerberosInterceptor built from token, through the given proxy,
     * and returns the code query parameter of the final request URL. OkHttp follows redirects by
     * default, so response.request.url is where the last redirect led. Null is returned on a
     * non-2xx response or on a mismatch with redirectUrlString, while network errors are thrown to
     * the caller.
     */
    fun getCodeOIDCBySpnego(
        url: String,
        redirectUrlString: String,
        token: String,
        proxy: Proxy?,
        authenticator: Authenticator
    ): String? {
        logService.debug("OIDC-SPNEGO", "Try to get OIDC code by spnego")
        // Built fresh for each call with 3 s timeouts and without the retry or token interceptors
        // that the shared clients carry.
        val kerberosClient = OkHttpClient.Builder()
            .connectTimeout(3, SECONDS)
            .readTimeout(3, SECONDS)
            .connectionSpecs(context.sslContext.sslSpecs)
            .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
            .addInterceptor(reqLoggingInterceptor)
            .addInterceptor(HTTPKerberosInterceptor(token))
            .proxy(proxy)
            .proxyAuthenticator(authenticator)
            .build()

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        kerberosClient.newCall(request).execute().use { response ->
        if (response.isSuccessful) {
            val redirectUrl = redirectUrlString.toHttpUrlOrNull()
            // The final URL must match redirectUrlString in host and path segments; scheme, port
            // and query are not compared. A final URL with the same host and segments plus a query
            // of code=X and state=Y yields X, while a redirect to another host yields null. A
            // redirectUrlString that cannot be parsed also yields null.
            if (redirectUrl == null || redirectUrl.host != response.request.url.host ||
                redirectUrl.pathSegments != response.request.url.pathSegments) return null
          // Null when the matching URL has no code parameter.
          return response.request.url.queryParameter("code")
        }
        }
        return null
    }

    /**
     * Exposes the relative path that checkProxyConnection appends to the router URL.
     */
    fun getRouterUrl(): String {
        return ROUTER_URL
    }

    /**
     * Endpoints of the routing server, resolved against context.routerUrl. Their non-suspend
     * return types rely on SyncCallAdapterFactory.
     */
    interface Router {
        /**
         * Mode is sent as a query parameter on a POST with no body.
         */
        @POST("v1/anonymous/")
        fun getAnonymousServer(@Query("Mode") mode: String): AnonymousResponse

        @POST("v1/connect/")
        fun getConnectServer(@Body body: ConnectRequest): ConnectResponse

        @GET("v1/auth/types/")
        fun getAuthTypes(): List<AuthType>
    }

    /**
     * File-server endpoints shared by the download and upload proxies, and each proxy can use only
     * the methods its converters support. Paths that start with FS_APP_API resolve under app/api/
     * of the base URL.
     */
    interface FSApi {
        @Streaming
        @POST(FILES)
        fun downloadFile(@Body body: RequestBody): Call<ResponseBody>

        @Streaming
        @GET
        fun downloadFile(@Url url: String): Call<ResponseBody>

        /**
         * Retrofit URL-encodes fileId before placing it in the path.
         */
        @Streaming
        @GET("${FS_APP_API}v1/download/ticket/{fileId}")
        fun downloadTicketFile(@Path("fileId") fileId: String): Call<ResponseBody>

        @POST("${FS_APP_API}v1/upload/image/")
        fun uploadImage(@Body body: RequestBody): Call<UploadImageResponse>

        @POST("${FS_APP_API}v1/upload/binary/")
        fun uploadBinary(@Body body: RequestBody): Call<UploadBinaryResponse>

        @POST("${FS_APP_API}v1/upload/audio/")
        fun uploadAudio(@Body body: RequestBody): Call<UploadAudioResponse>

        @POST("${FS_APP_API}v1/upload/ticket/")
        fun uploadTicketFile(@Body body: RequestBody): Call<UploadTicketFileResponse>

        /**
         * The four check methods hit the same endpoint with the same request type and differ only
         * in the class the response is parsed into, so the caller picks the one that matches the
         * file kind. As suspend methods they need no call adapter, only Gson, which only the
         * upload proxy has.
         */
        @POST("${FS_APP_API}v1/check/")
        suspend fun isImageFileUploaded(@Body body: CheckFileUploadedRequest): UploadImageResponse

        @POST("${FS_APP_API}v1/check/")
        suspend fun isBinaryFileUploaded(@Body body: CheckFileUploadedRequest): UploadBinaryResponse

        @POST("${FS_APP_API}v1/check/")
        suspend fun isAudioFileUploaded(@Body body: CheckFileUploadedRequest): UploadAudioResponse

        @POST("${FS_APP_API}v1/check/")
        suspend fun isTicketFileUploaded(@Body body: CheckFileUploadedRequest): UploadTicketFileResponse

    }

    /**
     * Endpoints of the main server, prefixed with V1 or V2 for the version. Suspend methods run
     * through Retrofit's coroutine support. Plain methods block the caller and depend on
     * SyncCallAdapterFactory, and those typed Any take whatever the converters produce for the
     * body.
     */
    interface Api {

        @POST("${V1}auth/login/")
        suspend fun login(@Body body: LoginRequest): LoginResponse

        /**
         * Not suspend, so unlike login this call blocks the calling thread.
         */
        @POST("${V1}auth/login/oidc/")
        fun sendCodeOIDC(@Body body: AuthCodeRequest): LoginResponse

        /**
         * The same path serves login (POST), the session list (GET) and session removal (DELETE).
         */
        @GET("${V1}auth/login/")
        suspend fun getSessions(): List<ActiveSessionResponse>

        @GET("${V1}auth/login/token/")
        suspend fun getAuthorizationQrCode(): AuthorizationQrCodeResponse

        @HTTP(method = "DELETE", path = "${V1}auth/login/", hasBody = true)
        suspend fun deleteSessions(@Body body: DeleteActiveSessionRequest)

        @POST("${V1}auth/logout/")
        suspend fun logout()

        @POST("${V1}auth/session/")
        suspend fun getAuthSession(@Body body: AuthSessionRequest): AuthSessionResponse

        @PATCH("${V1}profile/password/")
        suspend fun changePassword(@Body request: ChangePasswordRequest)

        /**
         * Retrofit leaves out a query parameter whose value is null, so with dateStart and limit
         * both null, only id and dir are sent.
         */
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

        /**
         * Unlike the list endpoints, this path has no trailing slash; every path is sent exactly
         * as written.
         */
        @GET("${V2}chat/p2p/message")
        suspend fun getP2PChatMessage(
            @Query("id") chatId: String,
            @Query("message_id") messageId: String
        ): MessageResponseV2

        /**
         * A null afterMessageID drops the after parameter from the query.
         */
        @GET("${V1}chat/p2p/files/")
        fun getP2PFiles(
            @Query("id") recipientID: String,
            @Query("direction") direction: String,
            @Query("limit") limit: Int,
            @Query("after") afterMessageID: String?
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
            @Query("date_start") dateStart: String?,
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
            @Query("after") afterMessageID: String?
        ): List<FileInfoResponse>

        @GET("${V1}chat/line/hints/specialist/")
        fun getSupportLineHintsForSpecialist(
            @Query("message_id") messageID: String
        ): List<SupportLineHintForSpecialistResponse>

        @PUT("${V1}chat/line/hints/specialist/selected/")
        fun sendSpecialistHintSelected(@Body request: SendHintSelectedRequest): Any

        /**
         * line_id travels in the query, while the hint request goes in the POST body.
         */
        @POST("${V1}chat/line/hints/user/")
        fun getSupportLineHintsForUser(
            @Query("line_id") supportLineID: String,
            @Body request: SupportLineHintForUserRequest
        ): List<SupportLineHintForUserResponse>

        @PUT("${V1}chat/line/hints/user/selected/")
        fun sendUserHintSelected(@Body request: SendHintSelectedRequest): Any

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
            @Query("after") afterMessageID: String?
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
        suspend fun getSupportLines(@Query("period") period: Int): SupportLinesListResponseV2

        @GET("${V2}list/contacts/")
        suspend fun getContacts(): ContactsListsResponseV2

        @GET("${V1}agent/")
        fun getAgent(@Query("id") id: String): AgentResponse

        @POST("${V1}agent/")
        suspend fun getAgents(@Body request: AgentsListRequest): List<AgentResponse>

        @GET("${V1}agent/short/")
        suspend fun getAgentShort(@Query("id") id: String): AgentShortResponse

        @POST("${V1}agent/short/")
        suspend fun getAgentsShort(@Body request: AgentsListRequest): List<AgentShortResponse>

        @GET("${V1}counterpart/")
        fun getCounterpart(@Query("id") id: String): CounterpartResponse

        @POST("${V1}counterpart/")
        fun getCounterparts(@Body request: CounterpartsListRequest): List<CounterpartResponse>

        /**
         * Same path as getReceivedSupportLineByPublicID; the two differ only in whether id or
         * publicId is sent.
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
         * The body is a ready-made RequestBody that callers build and encode themselves, so Gson
         * is bypassed for it.
         */
        @PUT("${V2}conference/")
        suspend fun createConference(@Body body: RequestBody): ConferenceResponseV2

        /**
         * PATCH with the conference id in the query and a caller-built body; the server answers
         * with the updated conference.
         */
        @PATCH("${V2}conference/")
        suspend fun editConference(
            @Query("id") id: String,
            @Body body: RequestBody
        ): ConferenceResponseV2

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
         * Kotlin default arguments on the interface fill in sort and limit when they are omitted.
         * So chatSearchP2P(id, q, 2) sends page=2, sort=desc and limit=25 along with id and q.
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
        suspend fun editProfile(@Body body: RequestBody)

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

        /**
         * Retrofit repeats a query parameter once per element of a Collection, so statusIDs of a
         * and b gives status_ids=a&status_ids=b. An empty collection adds no status_ids at all,
         * and every null argument is left out of the URL.
         */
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

        /**
         * sort has no default and is always sent; iam and limit are dropped when null.
         */
        @GET("${V1}list/ticket/my/")
        suspend fun getTicketsMy(
            @Query("iam") iam: String?,
            @Query("sort") sort: String,
            @Query("limit") limit: Int?
        ): List<TicketResponse>

        /**
         * excludeTicketIDs expands the same way as in getTickets, with one exclude parameter per
         * ID.
         */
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
         * The whole list is serialized as a single JSON array body.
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
     * Interface paths are relative, so they resolve against the base URL of each proxy. These
     * constants must not start with a slash, or Retrofit would resolve them from the host root.
     */
    companion object {
        private const val TAG = "ApiService"
        /**
         * checkProxyConnection appends this to context.routerUrl, and getRouterUrl exposes it.
         */
        private const val ROUTER_URL = "api/"
        private const val OLD_API = "."
        private const val V1 = "v1/"
        private const val V2 = "v2/"
        /**
         * Relative path of the streaming POST download in FSApi.
         */
        private const val FILES = "files.php"
        private const val FS_APP_API = "app/api/"
    }
}
