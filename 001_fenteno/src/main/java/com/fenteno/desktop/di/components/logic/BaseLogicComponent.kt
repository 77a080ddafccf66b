/*
 * Builds the shared repositories and the call-availability strategy that the higher logic
 * components depend on. It does this from ProviderSharedRepositoryModule and the seven core
 * components. Dagger sees only the provision methods of each listed dependency, so any core object
 * these providers need must be exposed there. SharedLogicComponent and LogicComponent both take an
 * instance of this component, so it has to be built before either of them.
 */
package com.fenteno.desktop.di.components.logic

import com.fenteno.desktop.app.strategies.CallAvailabilityStrategy
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository
import com.fenteno.desktop.core.data.repositories.link.ILinkRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.rdapreferences.IRdaSettingsRepository
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository
import com.fenteno.desktop.di.components.core.ApiCoreComponent
import com.fenteno.desktop.di.components.core.AppCoreComponent
import com.fenteno.desktop.di.components.core.ContextComponent
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent
import com.fenteno.desktop.di.components.core.NetworkCoreComponent
import com.fenteno.desktop.di.components.core.RdaCoreComponent
import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.modules.repository.ProviderSharedRepositoryModule
import com.fenteno.desktop.di.scopes.BaseLogicScope
import com.fenteno.rda.core.data.interfaces.IRdaPreferenceRepository
import com.fenteno.rda.core.data.repositories.IAgentForRdaRepository
import com.fenteno.rda.core.data.repositories.IAnonymousRepository

import dagger.Component

/**
 * Any binding marked with this scope is created once per instance of this component. Dagger also
 * requires this scope to differ from those of the components listed as dependencies.
 */
@BaseLogicScope
@Component(
    dependencies = [
        ContextComponent::class,
        UtilsComponent::class,
        NetworkCoreComponent::class,
        AppCoreComponent::class,
        RdaCoreComponent::class,
        DatabaseCoreComponent::class,
        ApiCoreComponent::class
    ],
    modules = [
        ProviderSharedRepositoryModule::class
    ]
)
interface BaseLogicComponent {

    // ---------------- Shared Repositories ------------------------------//

    val agentRepository: IAgentRepository
    val counterpartRepository: ICounterpartRepository
    val departmentRepository: IDepartmentRepository
    val sessionInfoRepository: ISessionInfoRepository

    /**
     * Dagger reads these functions and the properties above alike as provision methods. They are
     * the only types from here that SharedLogicComponent and LogicComponent can inject.
     */
    fun agentForRdaRepository(): IAgentForRdaRepository
    fun localPreferenceRepository(): ILocalPreferenceRepository
    fun rdaPreferenceRepository(): IRdaPreferenceRepository

    fun linkRepository(): ILinkRepository
    fun anonymousRepository(): IAnonymousRepository
    fun rdaSettingsRepository(): IRdaSettingsRepository

    // ---------------- Strategies ------------------------------//

    fun getCallAvailabilityStrategy(): CallAvailabilityStrategy
}
