/*
 * Builds the RdaService from the application context, the remote access object and the logger, and
 * includes RdaServiceModule so its interface bindings join the same RdaCoreScope graph.
 */
package com.fenteno.desktop.di.modules.service

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.di.scopes.core.RdaCoreScope
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.services.RdaRemoteAccess
import com.fenteno.rda.core.data.services.RdaService
import dagger.Module
import dagger.Provides

@Module(includes = [RdaServiceModule::class])
class RdaServiceProviderModule {
    @RdaCoreScope
    @Provides
    fun provideRdaService(
        context: IApplicationContext,
        rdaRemoteAccess: RdaRemoteAccess,
        logger: ILogService,
    ): RdaService = RdaService(context, rdaRemoteAccess, logger)
}
