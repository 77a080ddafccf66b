/*
 * Binds the RDA preference repository and the call-availability strategy at BaseLogicScope, and
 * also installs SharedRepositoryModule. Each is created once per BaseLogicScope component, and
 * consumers depend only on the interface or strategy type. The RDA repository reads proxy
 * parameters from the local preference repository through a lambda, so it does not receive a fixed
 * copy of them.
 */
package com.fenteno.desktop.di.modules.repository

import com.fenteno.desktop.app.strategies.CallAvailabilityStrategy
import com.fenteno.desktop.app.strategies.DefaultCallAvailabilityStrategy
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.preferences.RdaPreferenceRepository
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.di.scopes.BaseLogicScope
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository
import dagger.Module
import dagger.Provides

@Module(
    includes = [
        SharedRepositoryModule::class
    ]
)
class ProviderSharedRepositoryModule {

    /**
     * Because the lambda calls getConnectionProxyParams each time it is invoked,
     * RdaPreferenceRepository sees the values current at that moment, not values captured when it
     * was built.
     */
    @BaseLogicScope
    @Provides
    fun provideRdaPreferenceRepository(
        context: IApplicationContext,
        dbService: DatabaseService,
        localPreferenceRepository: ILocalPreferenceRepository,
        logService: ILogService
    ): IRdaPreferenceRepository =
        RdaPreferenceRepository(
            context = context,
            dbService = dbService,
            logService = logService,
            getConnectionProxyParams = { localPreferenceRepository.getConnectionProxyParams() }
        )

    /**
     * Returns the default strategy behind the CallAvailabilityStrategy type, so switching
     * implementations only requires changing this provider.
     */
    @BaseLogicScope
    @Provides
    fun provideCallAvailabilityStrategy(): CallAvailabilityStrategy =
        DefaultCallAvailabilityStrategy()

}
