/*
 * Suspend callback that sets the fragment's search state back to DEFAULT and passes
 * ResetSearchResultsBlock along, so after ClearProgressBlock it repeats the nested reset that
 * MakeCloudSearchJob writes inline.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

import com.fenteno.desktop.chat.core.models.ChatContactModel
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment

internal class SetDefaultSearchStateBlock(private val fragment: ListChatSearchFragment) :
    suspend () -> Unit {
    override suspend fun invoke() {
        fragment.setSearchState(
            ChatContactModel.SearchState.DEFAULT,
            ResetSearchResultsBlock(fragment)
        )
    }
}
