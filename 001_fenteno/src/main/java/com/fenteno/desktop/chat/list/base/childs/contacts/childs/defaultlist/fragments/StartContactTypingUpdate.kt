/*
 * Applies a TypingModel to a copy of a contact and stores it at index via the fragment.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.domain.service.typing.data.TypingModel

class StartContactTypingUpdate(
    private val fragment: DefaultListContactsFragment<*>,
    private val typingModel: TypingModel
) {
    suspend operator fun invoke(listItem: IContactModel, index: Int) {
        fragment.assignListItem((listItem.copy() as IContactModel).apply {
            // A null typingText yields isTyping false and clears the shown text.
            isTyping = typingModel.typingText != null
            typingText = typingModel.typingText
        }, index)
    }
}
