/*
 * Keeps one Retrofit client for a remote API whose endpoints all sit under "api/v1/", built on a
 * shared OkHttpClient. createApiClient sets the client and destroyApiClient clears it. Reading api
 * blocks the calling thread until a client exists, or until the attempt limit runs out. addToken
 * hands a bearer token to the NoIPApiInterceptors on the shared client, so later requests carry
 * it.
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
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
    private val client: OkHttpClient
) {

    companion object {
        private const val TAG = "NoIPApiService"
        private const val NO_IP_API = "api/"
        private const val V1 = "v1/"
    }

    private var apiClient: NoIPApi? = null
    /**
     * With the 100 ms delay per attempt, a reader of api waits at most about 10 seconds.
     */
    private val maxApiClientCreationAttempts = 100

    val api: NoIPApi
        get() {
            var i = 0
            // Wait until createApiClient has been called, polling every 100 ms
            runBlocking {
                while (apiClient == null && i < maxApiClientCreationAttempts) {
                    // The counter rises inside the log message, so the attempts are logged as 0
                    // through 99.
                    logService.info("ApiService", "waiting for api initialization... Attempt: ${i++}")
                    delay(100L)
                }
            }
            // Throws if no client appeared within the attempts, for example when destroyApiClient
            // ran and createApiClient was not called again.
            return apiClient ?: throw ApiClientNotInitializedException()
        }

    fun createApiClient(
        url: String
    ) {
        apiClient = Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addCallAdapterFactory(SyncCallAdapterFactory.create())
            .addConverterFactory(EmptyBodyConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(NoIPApi::class.java)
    }

    fun destroyApiClient() {
        apiClient = null
    }

    fun addToken(token: String) {
        // Searches only the client's application interceptors, not its network interceptors.
        client.interceptors.find { it is NoIPApiInterceptors }.let {
            (it as NoIPApiInterceptors).addToken(token)
        }
    }

    /**
     * The paths are relative, so each endpoint resolves against the url given to createApiClient.
     */
    interface NoIPApi {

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
            @Body renameRequests: RenameRequests
        )

        @GET("${NO_IP_API}${V1}ping/")
        suspend fun ping(): Boolean
    }

}
