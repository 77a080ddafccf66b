/*
 * Sealed set of keyboard-triggered events, in which each variant carries the UI state its listener
 * needs and optional callbacks default to null.
 */
package com.fenteno.desktop.data.services.eventmanager.events

import com.fenteno.desktop.data.enums.ChatContactType

sealed class KeyCodeEvent : BaseAppEvent() {
    class EscapeKeyCodeEvent(
        val isChatOpen: Boolean,
        val isQuoteOpen: Boolean,
        val isCreatingGroupDialogOpen: Boolean,
        val callBack: (() -> Unit)? = null
    ) : KeyCodeEvent()

    /**
     * chatId and chatType may be null, so listeners must handle their absence, and forceFocus
     * defaults to false.
     */
    class ChatSearchKeyCodeEvent(
        val isChatOpen: Boolean,
        val chatId: String?,
        val chatType: ChatContactType?,
        val forceFocus: Boolean = false
    ) : KeyCodeEvent()

    class ListSearchKeyCodeEvent() : KeyCodeEvent()
    class PasteKeyCodeEvent(
        val callBack: (() -> Unit)?
    ) : KeyCodeEvent()

    class TypingKeyCodeEvent(
        val creatingGroupDialogCallback: (() -> Unit)? = null
    ) : KeyCodeEvent()

    object HideAllContextMenu : KeyCodeEvent()
    /**
     * toPrevious sets the direction of the move through the contact list.
     */
    class SelectNextContactOnList(val toPrevious: Boolean) : KeyCodeEvent()
}
