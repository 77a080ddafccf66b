/*
 * Dagger component for the chat scope that gathers chat navigators, context-menu builders, message
 * model fabrics, URL and feed utilities and a spell checker from ChatModule and nine dependency
 * components. ChatModule can only use what those components expose through their provision
 * methods, so any type a chat binding needs must be exposed by one of them. MainWindowComponent
 * lists this component as a dependency, so the getters here are the only chat objects the main
 * window graph can inject.
 */
package com.fenteno.desktop.di.components

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.chat.base.utils.IUrlUtils
import com.fenteno.desktop.chat.contextmenu.contacts.ListContactsContextMenuBuilder
import com.fenteno.desktop.chat.contextmenu.line.ListLinesContextMenuBuilder
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.di.components.core.AppCoreComponent
import com.fenteno.desktop.di.components.core.ContextComponent
import com.fenteno.desktop.di.components.core.PlatformComponent
import com.fenteno.desktop.di.components.core.SharedCoreComponent
import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.components.logic.LogicComponent
import com.fenteno.desktop.di.components.logic.SharedLogicComponent
import com.fenteno.desktop.di.components.ui.BaseUIComponent
import com.fenteno.desktop.di.components.ui.UIComponent
import com.fenteno.desktop.di.modules.chat.ChatModule
import com.fenteno.desktop.di.scopes.ChatScope
import com.fenteno.desktop.grammar.ISpellChecker

import dagger.Component

/**
 * ChatScope-annotated bindings are created once per ChatComponent instance. A component built from
 * a second instance gets its own copies instead of sharing them.
 */
@ChatScope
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
        PlatformComponent::class
    ],
    modules = [ChatModule::class]
)
/**
 * UIComponent and BaseUIComponent are separate dependencies, so chat bindings can draw on both UI
 * graphs.
 */
interface ChatComponent {

    fun getCommentsDialogNavigator(): ICommentsDialogNavigator
    fun getForwardMessageDialogNavigator(): IForwardMessageDialogNavigator
    fun getGroupDialogNavigator(): IGroupDialogNavigator
    fun getSidePanelNavigator(): ISidePanelNavigator
    fun getPinnedDialogNavigator(): IPinnedDialogNavigator
    fun getListLinesContextMenuBuilder(): ListLinesContextMenuBuilder
    fun getListContactsContextMenuBuilder(): ListContactsContextMenuBuilder
    /**
     * The two fabric getters expose their factories by interface type, so dependents never see
     * which implementation ChatModule binds.
     */
    fun getChatMessageModelFabric(): IChatMessageModelFabric
    fun getLastMessageModelFabric(): ILastMessageModelFabric
    fun getUrlUtils(): IUrlUtils
    fun getChatFeedUtils(): IChatFeedUtils
    /**
     * The spell checker is exposed through the chat graph, so components depending on
     * ChatComponent can inject it without depending on its package's own wiring.
     */
    fun getSpellChecker(): ISpellChecker

}
