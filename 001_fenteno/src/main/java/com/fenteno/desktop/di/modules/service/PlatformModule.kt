/*
 * Makes Dagger supply AgentProcessController wherever IAgentProcessController is injected, with
 * one shared instance for each PlatformScope component.
 */
package com.fenteno.desktop.di.modules.service

import com.fenteno.desktop.di.scopes.PlatformScope
import com.fenteno.desktop.platform.fileprocess.AgentProcessController
import com.fenteno.desktop.platform.fileprocess.IAgentProcessController
import dagger.Binds
import dagger.Module

@Module
abstract class PlatformModule {
    @PlatformScope
    @Binds
    abstract fun bindAgentProcessController(implementation: AgentProcessController): IAgentProcessController
}
