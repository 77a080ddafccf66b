/*
 * Declares the Dagger component at the top of the UI graph, which combines UiModule with the
 * utils, logic and base UI components and exposes only the app eventer.
 */
package com.fenteno.desktop.di.components.ui

import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.components.logic.LogicComponent
import com.fenteno.desktop.di.modules.ui.UiModule
import com.fenteno.desktop.di.scopes.UIScope
import com.fenteno.desktop.domain.service.appeventer.IAppEventer

import dagger.Component

@Component(
    dependencies = [UtilsComponent::class, LogicComponent::class, BaseUIComponent::class],
    modules = [
        UiModule::class,
    ]
)
@UIScope
interface UIComponent {

    fun getAppEventer(): IAppEventer

}
