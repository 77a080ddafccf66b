/*
 * Provides four objects from the rda domain packages: the preferences, anonymous and centrifuge
 * interactors and the centrifuge controller. It builds them from RdaDomainModule, the core
 * components and BaseLogicComponent. It must be built after BaseLogicComponent. LogicComponent
 * takes it as a dependency, so these four are all it can draw from here.
 */
package com.fenteno.desktop.di.components.logic

import com.fenteno.desktop.di.components.core.ApiCoreComponent
import com.fenteno.desktop.di.components.core.AppCoreComponent
import com.fenteno.desktop.di.components.core.ContextComponent
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent
import com.fenteno.desktop.di.components.core.NetworkCoreComponent
import com.fenteno.desktop.di.components.core.RdaCoreComponent
import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.modules.domain.RdaDomainModule
import com.fenteno.desktop.di.scopes.SharedLogicScope
import com.fenteno.rda.domain.centrifuge.ICentrifugeController
import com.fenteno.rda.domain.interactors.IAnonymousInteractor
import com.fenteno.rda.domain.interactors.ICentrifugeInteractor
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor

import dagger.Component

@SharedLogicScope
@Component(
    dependencies = [
        ContextComponent::class,
        UtilsComponent::class,
        NetworkCoreComponent::class,
        AppCoreComponent::class,
        RdaCoreComponent::class,
        DatabaseCoreComponent::class,
        ApiCoreComponent::class,
        BaseLogicComponent::class
    ],
    modules = [
        RdaDomainModule::class
    ]
)
interface SharedLogicComponent {
    /**
     * Any of these bound under SharedLogicScope is created once per instance of this component.
     * Every reader of that instance then gets the same object.
     */
    val rdaPreferencesInteractor: IRdaPreferencesInteractor
    val anonymousInteractor: IAnonymousInteractor
    val centrifugeInteractor: ICentrifugeInteractor
    val centrifugeController: ICentrifugeController
}
