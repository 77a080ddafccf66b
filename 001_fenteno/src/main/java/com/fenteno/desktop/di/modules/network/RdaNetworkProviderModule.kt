/*
 * Builds the RDA networking objects. The notifier and interceptor are unscoped, while
 * NoIPApiService and NoIPService are created once per RdaCoreScope component. The API service gets
 * its own OkHttpClient with fixed timeouts and with TLS specs, socket factory and trust manager
 * taken from the application context. The client chains three injected interceptors, so requests
 * go through retry, logging and then the NoIP interceptor before reaching the network.
 */
package com.fenteno.desktop.di.modules.network

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.di.scopes.core.RdaCoreScope
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.notifier.INoApiExceptionsNotifier
import com.fenteno.rda.core.data.notifier.NoApiExceptionsNotifier
import com.fenteno.rda.core.data.services.api.NoIPApiService
import com.fenteno.rda.core.data.services.api.interceptors.NoIPApiInterceptors
import com.fenteno.rda.core.data.services.api.interceptors.RetryRequestInterceptor
import com.fenteno.rda.core.data.services.centrifuge.CentrifugeClient
import com.fenteno.rda.core.data.services.noip.NoIPService
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

@Module
class RdaNetworkProviderModule {

    /**
     * Unscoped: each injection site receives a new NoApiExceptionsNotifier.
     */
    @Provides
    fun provideNoIPExceptionsNotifier(): INoApiExceptionsNotifier =
        NoApiExceptionsNotifier()

    @Provides
    fun provideNoIPApiInterceptor(
        context: IApplicationContext
    ): NoIPApiInterceptors =
        NoIPApiInterceptors(context)

    @RdaCoreScope
    @Provides
    fun provideNoIpApiService(
        context: IApplicationContext,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        retryRequestInterceptor: RetryRequestInterceptor,
        noIPApiInterceptor: NoIPApiInterceptors,
        logService: ILogService
    ): NoIPApiService {
        // OkHttp calls interceptors in the order they are added. Retry is outermost, so each
        // attempt it makes passes again through logging and the NoIP interceptor. The logger also
        // sees each request before noIPApiInterceptor handles it. Connects fail after 30 seconds;
        // reads and writes fail after 60.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectionSpecs(context.sslContext.sslSpecs)
            .sslSocketFactory(
                context.sslContext.sslFactory,
                context.sslContext.sslTrustManager
            )
            .addInterceptor(retryRequestInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(noIPApiInterceptor)
            .build()
        return NoIPApiService(
            context = context,
            logService = logService,
            client = client,
        )
    }

    /**
     * The CentrifugeClient is built here rather than injected, so each NoIPService owns its own
     * client, and both share the same log service.
     */
    @RdaCoreScope
    @Provides
    fun provideNoIpService(
        logService: ILogService,
    ): NoIPService =
        NoIPService(
            logService,
            CentrifugeClient(logService),
        )
}
