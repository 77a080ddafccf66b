/*
 * Function object returning the fragment's contactType, read fresh on every call rather than
 * captured at construction.
 */
package com.fenteno.desktop.chat.chat.base.fragment

import com.fenteno.desktop.app.enums.ChatContactType

internal class ContactTypeGetter(
    private val receiver: BaseChatFragment<*>
) : () -> ChatContactType {
    override fun invoke(): ChatContactType {
        return receiver.contactType
    }
}
