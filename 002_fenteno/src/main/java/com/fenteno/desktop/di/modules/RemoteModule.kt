/*
 * Dagger module for the remote-access objects cached in RemoteScope. It supplies a
 * CentrifugeController built from the anonymous and centrifuge interactors. It also supplies a
 * RemoteServiceManager that combines the context, RdaService, anonymous interactor, preferences
 * interactor and root navigator. Each is built once per RemoteScope component, so consumers inside
 * that scope share the same instances, and a new scope component builds fresh ones.
 */
package com.fenteno.desktop.di.modules

import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.di.scopes.RemoteScope
import com.fenteno.desktop.context.impl.ApplicationContext
import com.fenteno.rda.domain.interactors.IAnonymousInteractor
import com.fenteno.rda.domain.interactors.ICentrifugeInteractor
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor
import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.domain.centrifuge.CentrifugeController
import com.fenteno.rda.managers.RemoteServiceManager

import dagger.Module
import dagger.Provides

@Module
class RemoteModule {

    @Provides
    @RemoteScope
    fun provideCentrifugeController(
        anonymousInteractor: IAnonymousInteractor,
        centrifugeInteractor: ICentrifugeInteractor
    ): CentrifugeController {
        return CentrifugeController(anonymousInteractor, centrifugeInteractor)
    }

    @Provides
    @RemoteScope
    fun provideRemoteModule(
        context: ApplicationContext, rdaService: RdaService,
        anonymousInteractor: IAnonymousInteractor,
        rdaPreferencesInteractor: IRdaPreferencesInteractor,
        rootNavigator: IRootNavigator,
    ): RemoteServiceManager {
        return RemoteServiceManager(
            context,
            rdaService,
            anonymousInteractor,
            rdaPreferencesInteractor,
            rootNavigator
        )
    }

}
