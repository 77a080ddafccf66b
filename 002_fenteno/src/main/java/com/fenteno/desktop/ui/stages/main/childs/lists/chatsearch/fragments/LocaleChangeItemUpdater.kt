/*
 * Refreshes one search-list entry after a locale change by putting in a copy whose subtitle comes
 * from the held contact data.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.interfaces.ISearchChatModel
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.models.ChatContactModel
import com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.searchchatmessages.data.ContactData
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment

private class LocaleChangeItemUpdater(
    private val fragment: ListChatSearchFragment,
    private val contactData: ContactData
) {
    suspend operator fun invoke(item: ISearchChatModel, index: Int) {
        // Only ChatContactModel entries are rewritten, and any other ISearchChatModel is left
        // without a call to the fragment.
        when (item) {
            is ChatContactModel -> {
                // The copy is assigned at the same index, so the passed instance keeps its old
                // subTitle.
                fragment.assignListItem(
                    item.copy().apply {
                        subTitle = contactData.additionalInfo
                    },
                    index
                )
            }
        }
    }
}
