/*
 * Maps four interactor interfaces to their implementations with @Binds, all under
 * @SharedLogicScope. A component of that scope therefore caches one instance per key for its
 * lifetime.
 */
package com.fenteno.desktop.di.modules.domain

import com.fenteno.desktop.di.scopes.SharedLogicScope
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor
import com.fenteno.desktop.domain.domain.interactors.rda.RdaInteractor
import com.fenteno.desktop.domain.domain.interactors.rdapreferences.RdaPreferencesInteractor
import com.fenteno.rda.domain.interactors.AnonymousInteractor
import com.fenteno.rda.domain.interactors.CentrifugeInteractor
import com.fenteno.rda.domain.interactors.IAnonymousInteractor
import com.fenteno.rda.domain.interactors.ICentrifugeInteractor
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor

import dagger.Binds
import dagger.Module

@Module
internal abstract class RdaInteractorsModule {
    @SharedLogicScope
    @Binds
    abstract fun bindRdaPreferencesInteractor(implementation: RdaPreferencesInteractor): IRdaPreferencesInteractor

    @SharedLogicScope
    @Binds
    abstract fun bindAnonymousInteractor(implementation: AnonymousInteractor): IAnonymousInteractor

    @SharedLogicScope
    @Binds
    abstract fun bindCentrifugeInteractor(implementation: CentrifugeInteractor): ICentrifugeInteractor

    @SharedLogicScope
    @Binds
    abstract fun bindRdaInteractor(implementation: RdaInteractor): IRdaInteractor
}
