package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.models.BusinessContactNormalModel
import com.fenteno.desktop.chat.core.interfaces.IContactModel

internal fun DefaultListContactsFragment.refreshSelectedBusinessContextMenu(
    agentId: String,
    modelToUpdate: BusinessContactNormalModel
) {
    // The menu is rebuilt only for the selected item; the business menu also takes
    // isColleaguesOptionsDisable.
    if ((selectedItem as IContactModel?)?.id == agentId) {
        listContextMenuBuilder?.createContextMenu(modelToUpdate, isColleaguesOptionsDisable)
    }
}
