/*
 * Dagger component exposing the agent process controller, built by PlatformModule from what the
 * utils and context components provide. The app, chat and main window components depend on it.
 */
package com.fenteno.desktop.di.components.core

import com.fenteno.desktop.di.modules.service.PlatformModule
import com.fenteno.desktop.di.scopes.PlatformScope
import com.fenteno.desktop.platform.fileprocess.IAgentProcessController

import dagger.Component

@PlatformScope
@Component(
    dependencies = [UtilsComponent::class, ContextComponent::class],
    modules = [PlatformModule::class]
)
interface PlatformComponent {
    fun getAgentProcessController(): IAgentProcessController
}
