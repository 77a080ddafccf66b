/*
 * Supplies the chat contact type as a no-argument function, reading fragment.contactType anew on
 * every invocation.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment

import com.fenteno.desktop.data.enums.ChatContactType

internal class ContactTypeGetter(
    private val fragment: BaseChatFragment,
) : () -> ChatContactType {
    override fun invoke(): ChatContactType = fragment.contactType
}
