/*
 * Adds message-input operations to IBaseChatFragment: hint and quote display, pane and focus
 * checks, draft saving, clipboard paste and closing open panes.
 */
package com.fenteno.desktop.chat.chat.base.fragment.interfaces

interface IBaseChatFragmentWithMessage : IBaseChatFragment {

    fun setHintToInputField(text: String)

    fun showQuoteForHint(
        messageId: String, text: String, author: String, authorId: String, date: String
    )

    fun isMessageFieldShowing(): Boolean

    fun isEditPaneOpen(): Boolean

    fun saveMessageDraft()

    /**
     * This and isFocusOwnerTextField return Boolean?, so callers must handle null as well as true
     * and false.
     */
    fun isMessageFieldInFocus(): Boolean?

    fun isFocusOwnerTextField(): Boolean?

    fun checkAndPasteClipboardContent()

    fun isQuotePaneOpen(): Boolean

    fun closeQuotePane()

    fun closeTagListIfShown(): Boolean
}
