/*
 * Wires the main API client into Dagger. It provides an exceptions notifier and an ApiService that
 * are each created once per ApiCoreScope component, plus an unscoped ApiInterceptor. The
 * ApiService is built from the application context, the database service, logging, the HTTP
 * logging interceptor supplied by another module and that same notifier. The interceptor is handed
 * a lambda rather than a token value, so it reads the current auth token from the shared database
 * each time it invokes the lambda.
 */
package com.fenteno.desktop.di.modules.network

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.notifier.ApiExceptionsNotifier
import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier
import com.fenteno.desktop.core.data.services.api.ApiService
import com.fenteno.desktop.core.data.services.api.interceptors.ApiInterceptor
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.di.scopes.core.ApiCoreScope
import com.fenteno.desktop.logger.ILogService
import dagger.Module
import dagger.Provides
import okhttp3.logging.HttpLoggingInterceptor

@Module
class AppNetworkProviderModule {

    /**
     * Scoped, so every ApiCoreScope consumer, including the ApiService below, shares one notifier
     * instance.
     */
    @ApiCoreScope
    @Provides
    fun provideApiExceptionsNotifier(): IApiExceptionsNotifier =
        ApiExceptionsNotifier()

    /**
     * Unscoped, so each injection site gets a new ApiInterceptor, but every copy reads the token
     * through the same database query.
     */
    @Provides
    fun provideApiInterceptor(
        context: IApplicationContext,
        dbService: DatabaseService,
        logService: ILogService,
    ): ApiInterceptor =
        ApiInterceptor(
            context = context,
            getToken = {
                try {
                    // The query runs on each lambda call, so a token stored after startup is
                    // picked up; no current token gives a null row, which becomes an empty string.
                    dbService.sharedDatabase
                        .authDataQueries
                        .getCurrentToken()
                        .executeAsOneOrNull()
                        ?: ""
                } catch (e: Exception) {
                    // Any failure is only logged as a warning tagged with ApiInterceptor's simple
                    // name, and an empty token is returned, so the exception never reaches the
                    // interceptor.
                    val msg = "Error when get token info from DB: ${e.message}"
                    logService.warning(
                        message = msg,
                        tag = ApiInterceptor::class.java.simpleName,
                    )
                    ""
                }
            }
        )

    @ApiCoreScope
    @Provides
    fun provideApiService(
        context: IApplicationContext,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        dbService: DatabaseService,
        logService: ILogService,
        apiExceptionsNotifier: IApiExceptionsNotifier,
    ): ApiService {
        // Arguments are positional, so their order must stay in step with the ApiService
        // constructor.
        return ApiService(
            context,
            dbService,
            logService,
            httpLoggingInterceptor,
            apiExceptionsNotifier
        )
    }
}
