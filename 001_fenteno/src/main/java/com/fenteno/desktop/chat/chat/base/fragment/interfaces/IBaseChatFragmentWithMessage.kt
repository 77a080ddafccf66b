/*
 * Extends the chat fragment contract with control of a message input area: inserting hint text,
 * quoting a message, saving drafts, focus queries, clipboard paste and the quote pane.
 */
package com.fenteno.desktop.chat.chat.base.fragment.interfaces

interface IBaseChatFragmentWithMessage : IBaseChatFragment {
    fun setHintToInputField(text: String)
    fun showQuoteForHint(
        messageId: String,
        text: String,
        author: String,
        authorId: String,
        date: String
    )
    fun isMessageFieldShowing(): Boolean
    fun isEditPaneOpen(): Boolean
    fun saveMessageDraft()
    fun isMessageFieldInFocus(): Boolean?
    fun isFocusOwnerTextField(): Boolean?
    fun checkAndPasteClipboardContent()

    fun isQuotePaneOpen(): Boolean
    fun closeQuotePane()
}
