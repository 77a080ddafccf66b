/*
 * Maps a second group of interfaces, several of them from the rda core package, to their
 * implementations for Dagger. These @Binds declarations use @BaseLogicScope instead of
 * @LogicScope. Each implementation is therefore created once per component carrying that scope and
 * shared by everything injected from it.
 */
package com.fenteno.desktop.di.modules.repository

import com.fenteno.desktop.core.data.repositories.agent.AgentRepository
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.counterpart.CounterpartRepository
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.department.DepartmentRepository
import com.fenteno.desktop.core.data.repositories.department.IDepartmentRepository
import com.fenteno.desktop.core.data.repositories.link.ILinkRepository
import com.fenteno.desktop.core.data.repositories.link.LinkRepository
import com.fenteno.desktop.core.data.repositories.preferences.ILocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.preferences.LocalPreferenceRepository
import com.fenteno.desktop.core.data.repositories.rda.AgentForRdaRepository
import com.fenteno.desktop.core.data.repositories.rdapreferences.IRdaSettingsRepository
import com.fenteno.desktop.core.data.repositories.rdapreferences.RdaSettingsRepository
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository
import com.fenteno.desktop.core.data.repositories.sessioninfo.SessionInfoRepository
import com.fenteno.desktop.di.scopes.BaseLogicScope
import com.fenteno.rda.core.data.repositories.AnonymousRepository
import com.fenteno.rda.core.data.repositories.IAgentForRdaRepository
import com.fenteno.rda.core.data.repositories.IAnonymousRepository

import dagger.Binds
import dagger.Module

/**
 * Like the other repository module, it is abstract and never instantiated. Using its bindings from
 * a component with a different scope makes Dagger reject them at compile time.
 */
@Module
abstract class SharedRepositoryModule {

    /**
     * Both the interface and AnonymousRepository come from the rda package. This module only
     * decides which implementation is supplied and under which scope.
     */
    @Binds
    @BaseLogicScope
    abstract fun bindAnonymousRepository(implementation: AnonymousRepository): IAnonymousRepository

    @Binds
    @BaseLogicScope
    abstract fun bindLocalPreferenceRepository(implementation: LocalPreferenceRepository): ILocalPreferenceRepository

    @Binds
    @BaseLogicScope
    abstract fun bindRdaSettingsRepository(implementation: RdaSettingsRepository): IRdaSettingsRepository

    @Binds
    @BaseLogicScope
    abstract fun bindLinkRepository(implementation: LinkRepository): ILinkRepository

    /**
     * Binds an rda interface to AgentForRdaRepository from the desktop package. Marking the method
     * internal limits who can call it, not who can inject IAgentForRdaRepository.
     */
    @Binds
    @BaseLogicScope
    internal abstract fun bindAgentForRdaRepository(implementation: AgentForRdaRepository): IAgentForRdaRepository

    @Binds
    @BaseLogicScope
    abstract fun bindAgentRepository(implementation: AgentRepository): IAgentRepository

    @Binds
    @BaseLogicScope
    abstract fun bindCounterpartRepository(implementation: CounterpartRepository): ICounterpartRepository

    @Binds
    @BaseLogicScope
    abstract fun bindDepartmentRepository(implementation: DepartmentRepository): IDepartmentRepository

    @Binds
    @BaseLogicScope
    abstract fun bindSessionInfoRepository(implementation: SessionInfoRepository): ISessionInfoRepository

}
