/*
 * Replaces a contact row's subtitle with the contact data's additional info by assigning an
 * updated copy at the given index. Items that are not ChatContactModel are left alone.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.fragments

import com.fenteno.desktop.chat.core.interfaces.ISearchChatModel
import com.fenteno.desktop.chat.core.models.ChatContactModel
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.data.ContactData

suspend fun ListChatSearchFragment.updateContactSubtitle(
    item: ISearchChatModel,
    index: Int,
    data: ContactData
) {
    if (item is ChatContactModel) {
        val chatContactItem =
            item.copy()
        chatContactItem.subTitle =
            data.additionalInfo
        assignListItem(
            chatContactItem,
            index
        )
    }
}
