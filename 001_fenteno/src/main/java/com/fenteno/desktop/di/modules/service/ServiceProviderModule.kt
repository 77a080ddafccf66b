/*
 * Supplies services that need hand-built construction. The autorun and URI-scheme services are
 * picked by operating system, and ConnectApiService is assembled from its four dependencies. The
 * module includes ServiceModule, so bindings such as IXmppService are available to these
 * providers. Each provided object lives once per AppCoreScope component.
 */
package com.fenteno.desktop.di.modules.service

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.IApplicationContext.OS
import com.fenteno.desktop.core.data.services.IAutorunService
import com.fenteno.desktop.core.data.services.IURISchemeService
import com.fenteno.desktop.core.data.services.api.ApiService
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.registry.RegistryService
import com.fenteno.desktop.core.data.services.scripts.CopyScriptsService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.di.scopes.core.AppCoreScope
import com.fenteno.desktop.logger.ILogService
import dagger.Module
import dagger.Provides

@Module(includes = [ServiceModule::class])
class ServiceProviderModule {
    /**
     * Both providers call createPlatformSpecificService separately, so autorun and URI-scheme get
     * distinct objects, which are also distinct from the instances that ServiceModule binds
     * through Dagger.
     */
    @AppCoreScope
    @Provides
    fun provideAutorunService(
        context: IApplicationContext,
        logService: ILogService,
    ): IAutorunService = this.createPlatformSpecificService(
        context = context,
        logService = logService,
    ) as IAutorunService

    @AppCoreScope
    @Provides
    fun provideURISchemeService(
        context: IApplicationContext,
        logService: ILogService,
    ): IURISchemeService = this.createPlatformSpecificService(
        context = context,
        logService = logService,
    ) as IURISchemeService

    /**
     * The return type is Any, so the callers' casts are checked only at runtime. Both
     * RegistryService and CopyScriptsService must implement IAutorunService and IURISchemeService,
     * or resolution throws ClassCastException. For example, OS.LINUX yields a CopyScriptsService.
     */
    private fun createPlatformSpecificService(
        context: IApplicationContext,
        logService: ILogService,
    ): Any = when (context.os) {
        OS.WINDOWS -> {
            RegistryService(
                context = context,
                logService = logService
            )
        }
        else -> {
            CopyScriptsService(
                context = context,
                logService = logService
            )
        }
    }

    @AppCoreScope
    @Provides
    fun provideConnectApiService(
        apiService: ApiService,
        xmppService: IXmppService,
        context: IApplicationContext,
        logService: ILogService
    ): ConnectApiService = ConnectApiService(
        apiService,
        xmppService,
        context,
        logService
    )
}
