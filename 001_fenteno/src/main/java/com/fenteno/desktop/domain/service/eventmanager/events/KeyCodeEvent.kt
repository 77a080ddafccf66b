/*
 * Key-press events form a sealed hierarchy under BaseAppEvent, so every subtype is declared here
 * and a when over KeyCodeEvent can be exhaustive. Payloads capture UI state at the moment of the
 * key press and may carry callbacks for listeners to run.
 */
package com.fenteno.desktop.domain.service.eventmanager.events

import com.fenteno.desktop.app.enums.ChatContactType

sealed class KeyCodeEvent : BaseAppEvent() {
    /**
     * The callback is optional and defaults to null, so listeners must null-check it before
     * invoking it.
     */
    class EscapeKeyCodeEvent(
        val isChatOpen: Boolean,
        val isQuoteOpen: Boolean,
        val isCreatingGroupDialogOpen: Boolean,
        val callBack: (() -> Unit)? = null
    ) : KeyCodeEvent()

    class ChatSearchKeyCodeEvent(
        val isChatOpen: Boolean,
        val chatId: String?,
        val chatType: ChatContactType?,
        val forceFocus: Boolean = false
    ) : KeyCodeEvent()

    class ListSearchKeyCodeEvent : KeyCodeEvent()
    /**
     * This is a singleton object because it carries no data.
     */
    object HideAllContextMenu : KeyCodeEvent()
    class PasteKeyCodeEvent(val callBack: (() -> Unit)?) : KeyCodeEvent()
    class SelectNextContactOnList(val toPrevious: Boolean) : KeyCodeEvent()
    class TypingKeyCodeEvent(val creatingGroupDialogCallback: (() -> Unit)? = null) : KeyCodeEvent()
}
