/*
 * Supplies network logging: one LogNetworkService per NetworkCoreScope component, and an
 * HttpLoggingInterceptor that writes its output through that service.
 */
package com.fenteno.desktop.di.modules.network

import com.fenteno.desktop.di.scopes.core.NetworkCoreScope
import com.fenteno.desktop.logger.ILogNetworkService
import com.fenteno.desktop.logger.LogNetworkService
import dagger.Module
import dagger.Provides
import okhttp3.logging.HttpLoggingInterceptor

@Module
class BaseNetworkProviderModule {

    /**
     * Unscoped, so each request builds a new interceptor; the cast throws ClassCastException
     * unless the bound ILogNetworkService also implements HttpLoggingInterceptor.Logger.
     */
    @Provides
    fun provideHttpLoggingInterceptor(
        logNetworkService: ILogNetworkService,
    ): HttpLoggingInterceptor =
        HttpLoggingInterceptor(logNetworkService as HttpLoggingInterceptor.Logger)
            .apply {
                // BASIC logs only the request and response lines of every call.
                this.level = HttpLoggingInterceptor.Level.BASIC
            }

    @Provides
    @NetworkCoreScope
    fun provideLogNetworkService(): ILogNetworkService =
        LogNetworkService()

}
