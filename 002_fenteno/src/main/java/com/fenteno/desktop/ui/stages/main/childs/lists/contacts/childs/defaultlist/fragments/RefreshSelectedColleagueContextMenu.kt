/*
 * Rebuilds the context menu for a colleague only when that colleague is the selected list item.
 * Unlike the business version, it passes no colleague-options preference.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.side.childs.models.BaseColleagueModel
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

internal fun DefaultListContactsFragment<*>.refreshSelectedColleagueContextMenu(
    agentId: String,
    modelToUpdate: BaseColleagueModel
) {
    // A null selection or a null listContextMenuBuilder makes this call do nothing.
    if ((selectedItem as IContactModel?)?.id == agentId) {
        listContextMenuBuilder?.createContextMenu(modelToUpdate, navigator.currentChat?.getChatId())
    }
}
