/*
 * Dagger component for the application scope that hands out the root navigator and the application
 * tray. These come from AppModule together with whatever the seven dependency components expose
 * through their provision methods. Dagger's generated builder needs an instance of each of those
 * components before it can create this one.
 */
package com.fenteno.desktop.di.components

import com.fenteno.desktop.di.components.core.AppCoreComponent
import com.fenteno.desktop.di.components.core.ContextComponent
import com.fenteno.desktop.di.components.core.PlatformComponent
import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.components.logic.LogicComponent
import com.fenteno.desktop.di.components.logic.SharedLogicComponent
import com.fenteno.desktop.di.components.ui.BaseUIComponent
import com.fenteno.desktop.di.modules.AppModule
import com.fenteno.desktop.di.scopes.AppScope
import com.fenteno.desktop.tray.IApplicationTray
import com.fenteno.desktop.ui.navigation.IRootNavigator

import dagger.Component

/**
 * AppScope-annotated bindings in AppModule are created once per instance of this component.
 * MainWindowComponent depends on this component, so it shares them.
 */
@AppScope
@Component(
    dependencies = [
        ContextComponent::class,
        BaseUIComponent::class,
        UtilsComponent::class,
        AppCoreComponent::class,
        LogicComponent::class,
        SharedLogicComponent::class,
        PlatformComponent::class
    ],
    modules = [AppModule::class]
)
interface AppComponent {
    fun getRootNavigator(): IRootNavigator
    fun getApplicationTray(): IApplicationTray
}
