/*
 * Binds ICentrifugeController to CentrifugeController under @SharedLogicScope. By including
 * RdaInteractorsModule, it also brings those four interactor bindings into any component that
 * installs this module.
 */
package com.fenteno.desktop.di.modules.domain

import com.fenteno.desktop.di.scopes.SharedLogicScope
import com.fenteno.rda.domain.centrifuge.CentrifugeController
import com.fenteno.rda.domain.centrifuge.ICentrifugeController

import dagger.Binds
import dagger.Module

@Module(includes = [RdaInteractorsModule::class])
internal abstract class RdaDomainModule {
    @SharedLogicScope
    @Binds
    abstract fun bindCentrifugeController(implementation: CentrifugeController): ICentrifugeController
}
