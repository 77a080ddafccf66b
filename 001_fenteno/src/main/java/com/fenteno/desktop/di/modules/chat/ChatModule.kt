/*
 * Binds ten chat-side interfaces to their concrete classes: dialog and side panel navigators,
 * message model fabrics, URL and feed utilities, and the spell checker. Every binding is marked
 * ChatScope, so code inside one chat component shares a single instance of each interface, while a
 * separate chat component gets its own set. A @Binds method has no body; Dagger only aliases the
 * interface to the implementation, which it must be able to construct by itself.
 */
package com.fenteno.desktop.di.modules.chat

import com.fenteno.desktop.chat.chat.base.utils.ChatFeedUtils
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils
import com.fenteno.desktop.chat.chat.base.utils.IUrlUtils
import com.fenteno.desktop.chat.chat.base.utils.UrlUtils
import com.fenteno.desktop.chat.core.messages.fabric.ChatMessageModelFabric
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.chat.core.messages.fabric.LastMessageModelFabric
import com.fenteno.desktop.chat.navigation.CommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.ForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.GroupDialogNavigator
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator
import com.fenteno.desktop.chat.side.ISidePanelNavigator
import com.fenteno.desktop.chat.side.SidePanelNavigator
import com.fenteno.desktop.di.scopes.ChatScope
import com.fenteno.desktop.grammar.ISpellChecker
import com.fenteno.desktop.grammar.SpellChecker

import dagger.Binds
import dagger.Module

@Module
abstract class ChatModule {

    /**
     * This binding and the next are internal, so they cannot be seen outside the Kotlin module,
     * unlike the other eight.
     */
    @ChatScope
    @Binds
    internal abstract fun bindCommentsDialogNavigator(implementation: CommentsDialogNavigator): ICommentsDialogNavigator

    @ChatScope
    @Binds
    internal abstract fun bindForwardMessageDialogNavigator(implementation: ForwardMessageDialogNavigator): IForwardMessageDialogNavigator

    @ChatScope
    @Binds
    abstract fun bindGroupDialogNavigator(implementation: GroupDialogNavigator): IGroupDialogNavigator

    @ChatScope
    @Binds
    abstract fun bindSidePanelNavigator(implementation: SidePanelNavigator): ISidePanelNavigator

    @ChatScope
    @Binds
    abstract fun bindPinnedDialogNavigator(implementation: PinnedDialogNavigator): IPinnedDialogNavigator

    /**
     * Caching applies to the interface key, so injecting ChatMessageModelFabric by its class name
     * gives a ChatScope-shared instance only if that class is itself scoped.
     */
    @ChatScope
    @Binds
    abstract fun bindChatMessageModelFabric(implementation: ChatMessageModelFabric): IChatMessageModelFabric

    @ChatScope
    @Binds
    abstract fun bindLastMessageModelFabric(implementation: LastMessageModelFabric): ILastMessageModelFabric

    @ChatScope
    @Binds
    abstract fun bindUrlUtils(implementation: UrlUtils): IUrlUtils

    @ChatScope
    @Binds
    abstract fun bindChatFeedUtils(implementation: ChatFeedUtils): IChatFeedUtils

    @ChatScope
    @Binds
    abstract fun bindSpellChecker(implementation: SpellChecker): ISpellChecker
}
