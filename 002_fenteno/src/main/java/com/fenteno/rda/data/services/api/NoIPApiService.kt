/*
 * Builds a Retrofit client for endpoints under api/v1/, with a base URL that is supplied at run
 * time. A shared OkHttp client takes its TLS settings from the application context. It passes each
 * call through the retry, body-logging and header interceptors, in that order, so every retry is
 * logged again and gets its headers again. createApiClient must run before getApi. getApi blocks
 * its caller until the client exists or about 10 s pass. destroyApiClient clears the client, and
 * later getApi calls wait again.
 */
package com.fenteno.rda.data.services.api

import com.fenteno.desktop.base.data.api.calladapters.SyncCallAdapterFactory
import com.fenteno.desktop.base.data.api.converters.EmptyBodyConverterFactory
import com.fenteno.desktop.base.data.api.exceptions.ApiClientNotInitializedException
import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.LogUtilsNetwork
import com.fenteno.rda.data.services.api.interceptors.NoIPApiInterceptors
import com.fenteno.rda.data.services.api.interceptors.RetryRequestInterceptor
import com.fenteno.rda.data.services.api.requests.RegistrationRequests
import com.fenteno.rda.data.services.api.requests.RenameRequests
import com.fenteno.rda.data.services.api.requests.StatisticsRequest
import com.fenteno.rda.data.services.api.responses.RecentSessionResponse
import com.fenteno.rda.data.services.api.responses.RegistrationResponse
import com.fenteno.rda.data.services.api.responses.RouteResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import java.util.concurrent.TimeUnit

class NoIPApiService(private val context: IApplicationContext) {
    private val reqLoggingInterceptor: HttpLoggingInterceptor =
        HttpLoggingInterceptor(LogUtilsNetwork).apply {
            // BODY logs the headers and bodies of requests and responses. The logging interceptor
            // sits before the header interceptor, so the logged request lacks the Authorization
            // and User-Agent headers added later.
            level = HttpLoggingInterceptor.Level.BODY
        }
    private val interceptor = NoIPApiInterceptors(context)
    private val maxApiClientCreationAttempts = 100
    /**
     * Volatile so the polling loop in getApi sees a client that createApiClient stored on another
     * thread.
     */
    @Volatile
    private var api: NoIPApi? = null

    interface NoIPApi {
        /**
         * Paths have no leading slash, so Retrofit resolves them under the base URL's path instead
         * of replacing that path.
         */
        @POST("${NO_IP_API}${V1}registration/")
        suspend fun registration(@Body body: RegistrationRequests): RegistrationResponse

        @GET("${NO_IP_API}${V1}route/{machineHumanId}/")
        suspend fun route(@Path("machineHumanId") machineHumanId: String): RouteResponse

        @GET("${NO_IP_API}${V1}recent/")
        suspend fun getRecentSession(): List<RecentSessionResponse>

        @PUT("${NO_IP_API}${V1}recent/")
        suspend fun sendStatistics(@Body statisticsRequest: StatisticsRequest)

        @DELETE("${NO_IP_API}${V1}recent/{hostUserId}/")
        suspend fun deleteRecentSession(@Path("hostUserId") hostUserId: String)

        @PATCH("${NO_IP_API}${V1}recent/{hostUserId}/")
        suspend fun editCustomName(
            @Path("hostUserId") hostUserId: String,
            @Body renameRequests: RenameRequests,
        )

        @GET("${NO_IP_API}${V1}ping/")
        suspend fun ping(): Boolean
    }

    private var client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .connectionSpecs(listOf(context.sslContext.sslSpec))
        .sslSocketFactory(context.sslContext.sslFactory, context.sslContext.sslTrustManager)
        .addInterceptor(RetryRequestInterceptor())
        .addInterceptor(reqLoggingInterceptor)
        .addInterceptor(interceptor)
        .build()

    /**
     * Returns at once when a client is already set. Otherwise it polls with runBlocking, which
     * ties up the calling thread for the whole wait.
     */
    fun getApi(): NoIPApi {
        // Waits up to maxApiClientCreationAttempts * 100 ms for createApiClient to be called
        runBlocking {
            // Incremented inside the log message, so the logged attempts count from 0 up to 99.
            var iteration = 0
            while (api == null && iteration < maxApiClientCreationAttempts) {
                LogUtils.info("ApiService", "waiting for api initialization... Attempt: ${iteration++}")
                delay(100)
            }
        }
        return api ?: throw ApiClientNotInitializedException()
    }

    /**
     * Each call replaces any earlier client. All clients share one OkHttpClient, so the connection
     * pool and the token carry over. Retrofit requires the url to end with a slash.
     */
    fun createApiClient(url: String) {
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addCallAdapterFactory(SyncCallAdapterFactory.create())
            .addConverterFactory(EmptyBodyConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        api = retrofit.create(NoIPApi::class.java)
    }

    /**
     * The token stays in the interceptor, so a recreated client keeps sending it.
     */
    fun destroyApiClient() {
        api = null
    }

    fun addToken(token: String) {
        interceptor.addToken(token)
    }

    companion object {
        private const val TAG = "NoIPApiService"
        private const val NO_IP_API = "api/"
        private const val V1 = "v1/"
    }
}
