/*
 * Declares a Dagger component that builds CSS property loading, screen DPI change handling, and
 * emoji control and decoding from BaseUiProviderModule, drawing on the context, logic, app core
 * and utils components. A dependent component sees only these four getters, so they are all that
 * UIComponent can draw from this graph.
 */
package com.fenteno.desktop.di.components.ui

import com.fenteno.desktop.di.components.core.AppCoreComponent
import com.fenteno.desktop.di.components.core.ContextComponent
import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.components.logic.LogicComponent
import com.fenteno.desktop.di.modules.ui.BaseUiProviderModule
import com.fenteno.desktop.di.scopes.BaseUIScope
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.emoji.IEmojiController
import com.fenteno.desktop.emoji.IEmojiDecoder
import com.fenteno.desktop.style.ICssPropertyLoader

import dagger.Component

@Component(
    dependencies = [
        ContextComponent::class,
        LogicComponent::class,
        AppCoreComponent::class,
        UtilsComponent::class
    ],
    modules = [
        BaseUiProviderModule::class
    ]
)
/**
 * Bindings marked with BaseUIScope exist once per built instance of this component.
 */
@BaseUIScope
interface BaseUIComponent {

    fun getCssPropertyLoader(): ICssPropertyLoader
    fun getScreenDpiChangeListener(): IScreenDpiChangeListener
    fun getEmojiController(): IEmojiController
    fun getEmojiDecoder(): IEmojiDecoder

}
