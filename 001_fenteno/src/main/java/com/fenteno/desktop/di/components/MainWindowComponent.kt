/*
 * Dagger component for the main window scope that injects fields into the main window's fragment,
 * controller, fragment navigator, tray and the labelled menu button field and its skin. It depends
 * on eleven components, including ChatComponent and AppComponent. As a result, those classes can
 * receive anything the eleven expose plus the MainWindowModule bindings. Each inject overload must
 * be called on an already created instance before its injected fields are read.
 */
package com.fenteno.desktop.di.components

import com.fenteno.desktop.di.components.core.AppCoreComponent
import com.fenteno.desktop.di.components.core.ContextComponent
import com.fenteno.desktop.di.components.core.PlatformComponent
import com.fenteno.desktop.di.components.core.SharedCoreComponent
import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.components.logic.LogicComponent
import com.fenteno.desktop.di.components.logic.SharedLogicComponent
import com.fenteno.desktop.di.components.ui.BaseUIComponent
import com.fenteno.desktop.di.components.ui.UIComponent
import com.fenteno.desktop.di.modules.MainWindowModule
import com.fenteno.desktop.di.scopes.MainWindowScope
import com.fenteno.desktop.ui.custom.controls.field.MenuButtonWithLabelField
import com.fenteno.desktop.ui.custom.controls.field.skins.MenuButtonWithLabelFieldSkin
import com.fenteno.desktop.ui.stages.main.controllers.MainWindowController
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment
import com.fenteno.desktop.ui.stages.main.navigator.MainWindowFragmentNavigator
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray

import dagger.Component

@MainWindowScope
@Component(
    dependencies = [
        ContextComponent::class,
        UIComponent::class,
        BaseUIComponent::class,
        UtilsComponent::class,
        AppCoreComponent::class,
        LogicComponent::class,
        SharedLogicComponent::class,
        SharedCoreComponent::class,
        PlatformComponent::class,
        ChatComponent::class,
        AppComponent::class,
    ],
    modules = [MainWindowModule::class]
)
interface MainWindowComponent {
    /**
     * Dagger picks the overload by the argument's static type and injects only the fields known to
     * that type and its supertypes. A subclass passed as its base type gets none of its own
     * fields.
     */
    fun inject(fragment: MainWindowFragment)
    fun inject(controller: MainWindowController)
    fun inject(navigator: MainWindowFragmentNavigator)
    fun inject(tray: MainWindowTray)
    /**
     * View classes are injected here, so the field and its skin cannot receive dependencies until
     * a MainWindowComponent exists.
     */
    fun inject(view: MenuButtonWithLabelField)
    fun inject(view: MenuButtonWithLabelFieldSkin)
}
