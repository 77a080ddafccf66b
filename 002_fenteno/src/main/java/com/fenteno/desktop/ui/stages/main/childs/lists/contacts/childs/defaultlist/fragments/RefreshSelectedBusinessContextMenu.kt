/*
 * Rebuilds the context menu for a business contact only when that contact is the selected list
 * item. It passes the current chat id and the preference that disables colleague options.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.chat.side.childs.models.BusinessContactNormalModel
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments.DefaultListContactsFragment

internal fun DefaultListContactsFragment<*>.refreshSelectedBusinessContextMenu(
    agentId: String,
    modelToUpdate: BusinessContactNormalModel
) {
    // With no selection the safe call gives null, which never equals the non-null agentId, so
    // nothing happens.
    if ((selectedItem as IContactModel?)?.id == agentId) {
        listContextMenuBuilder?.createContextMenu(modelToUpdate, navigator.currentChat?.getChatId(), preferenceInteractor.getIsColleaguesOptionsDisable())
    }
}
