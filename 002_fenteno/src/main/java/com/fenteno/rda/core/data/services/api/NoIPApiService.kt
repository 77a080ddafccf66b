/*
 * Builds and hands out a Retrofit client for the service's api/v1 endpoints, backed by an OkHttp
 * client that can be swapped for a proxied copy. createApiClient must run first: getApi blocks
 * callers until it has, and throws if it never does. setupProxy replaces the OkHttp client and, if
 * a base URL was already given, rebuilds the Retrofit client on it so the proxy takes effect.
 * addToken hands a token to the interceptor already registered on the OkHttp client.
 */
package com.fenteno.rda.core.data.services.api

import com.fenteno.desktop.api.calladapters.SyncCallAdapterFactory
import com.fenteno.desktop.api.converters.EmptyBodyConverterFactory
import com.fenteno.desktop.api.exceptions.ApiClientNotInitializedException
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.services.api.interceptors.NoIPApiInterceptors
import com.fenteno.rda.core.data.services.api.requests.RegistrationRequests
import com.fenteno.rda.core.data.services.api.requests.RenameRequests
import com.fenteno.rda.core.data.services.api.requests.StatisticsRequest
import com.fenteno.rda.core.data.services.api.responses.RecentSessionResponse
import com.fenteno.rda.core.data.services.api.responses.RegistrationResponse
import com.fenteno.rda.core.data.services.api.responses.RouteResponse
import java.net.Proxy
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

class NoIPApiService(
    private val context: IApplicationContext,
    private val logService: ILogService,
    private var client: OkHttpClient
) {
    /**
     * With the 100 ms delay in getApi, 100 attempts bound the wait to roughly 10 seconds before
     * the exception.
     */
    private val maxApiClientCreationAttempts: Int = 100
    /**
     * Kept so setupProxy can rebuild the client on the same base URL; destroyApiClient clears only
     * api and leaves this set.
     */
    private var currentUrl: String? = null

    /**
     * Volatile so a client set by createApiClient on one thread is seen by the polling loop in
     * getApi running on another.
     */
    @Volatile
    private var api: NoIPApi? = null

    companion object {
        private const val TAG = "NoIPApiService"
        private const val NO_IP_API = "api/"
        private const val V1 = "v1/"
    }

    /**
     * runBlocking blocks the calling thread, not just a coroutine, while it waits; if api is
     * already set the loop is skipped and it returns at once.
     */
    fun getApi(): NoIPApi {
        // Wait for the api client to be created, polling every 100 ms
        runBlocking {
            var attempts = 0
            while (api == null && attempts < maxApiClientCreationAttempts) {
                // The post-increment inside the message is what advances the counter, so the
                // logged attempt numbers run 0 to 99.
                logService.info("ApiService", "waiting for api initialization... Attempt: ${attempts++}")
                delay(100)
            }
        }

        return api ?: throw ApiClientNotInitializedException()
    }

    fun createApiClient(url: String) {
        currentUrl = url
        // Retrofit requires the base URL to end with a slash, and the relative paths in NoIPApi
        // are appended to it, so a base of host/ and an id of abc give host/api/v1/route/abc/.
        // Converters are tried in the order added, so the empty-body factory gets first say before
        // Gson.
        val retrofit = Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addCallAdapterFactory(SyncCallAdapterFactory.create())
            .addConverterFactory(EmptyBodyConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        api = retrofit.create(NoIPApi::class.java)
    }

    fun destroyApiClient() {
        api = null
    }

    /**
     * Requires a NoIPApiInterceptors instance among the client's interceptors; when find returns
     * null the cast throws.
     */
    fun addToken(token: String) {
        val apiInterceptors: NoIPApiInterceptors =
            client.interceptors.find { it is NoIPApiInterceptors } as NoIPApiInterceptors
        apiInterceptors.addToken(token)
    }

    fun setupProxy(proxy: Proxy, authenticator: Authenticator) {
        logService.info(
            TAG,
            "setup proxy = ${proxy.address()} autheticator = $authenticator"
        )
        // newBuilder copies the existing interceptors, so the token interceptor carries over to
        // the proxied client.
        client = baseSetupProxy(client, proxy, authenticator)
        // Without this rebuild the existing api would keep sending requests through the old,
        // unproxied client.
        currentUrl?.let { createApiClient(it) }
    }

    private fun baseSetupProxy(
        httpClient: OkHttpClient,
        proxy: Proxy,
        authenticator: Authenticator
    ): OkHttpClient =
        httpClient
            .newBuilder()
            .proxy(proxy)
            .proxyAuthenticator(authenticator)
            .build()

    interface NoIPApi {

        @POST("${NoIPApiService.NO_IP_API}${NoIPApiService.V1}registration/")
        suspend fun registration(
            @Body body: RegistrationRequests
        ): RegistrationResponse

        @GET("${NoIPApiService.NO_IP_API}${NoIPApiService.V1}route/{machineHumanId}/")
        suspend fun route(
            @Path(value = "machineHumanId") machineHumanId: String
        ): RouteResponse

        @GET("${NoIPApiService.NO_IP_API}${NoIPApiService.V1}recent/")
        suspend fun getRecentSession(): List<RecentSessionResponse>

        @PUT("${NoIPApiService.NO_IP_API}${NoIPApiService.V1}recent/")
        suspend fun sendStatistics(
            @Body statisticsRequest: StatisticsRequest
        )

        @DELETE("${NoIPApiService.NO_IP_API}${NoIPApiService.V1}recent/{hostUserId}/")
        suspend fun deleteRecentSession(
            @Path(value = "hostUserId") hostUserId: String
        )

        @PATCH("${NoIPApiService.NO_IP_API}${NoIPApiService.V1}recent/{hostUserId}/")
        suspend fun editCustomName(
            @Path(value = "hostUserId") hostUserId: String,
            @Body renameRequests: RenameRequests
        )

        @GET("${NoIPApiService.NO_IP_API}${NoIPApiService.V1}ping/")
        suspend fun ping(): Boolean
    }
}
