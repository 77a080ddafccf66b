/*
 * Adds a freshly built client model to the list for any shadowing state other than NONE or
 * UNKNOWN, then always reinstalls the placeholder.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.chat.list.base.baselist.simplelist.fragments.BaseSimpleListFragment
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

data class ShadowingSupportLineUpdate(
    val shadowingState: ClientShadowing,
    val fragment: DefaultListClientsFragment,
    val supportLineId: String,
    val newModel: IClientUserModel,
) {
    operator fun invoke() {
        if (shadowingState !in listOf(
                ClientShadowing.NONE,
                ClientShadowing.UNKNOWN
            )
        ) {
            // The model joins the list only when the fragment's selected support line is the one
            // this update names. A null selectedLineModel skips the add.
            if (fragment.selectedLineModel?.id == supportLineId) {
                fragment.synchronizedItemsList.add(newModel)
            }
            // This check is separate from the add, so an open chat for newModel.id is reselected
            // even when its line is not selected.
            if (fragment.navigator.isShowingChat(newModel.id)) {
                (fragment as BaseSimpleListFragment<IClientUserModel>).selectContact(
                    newModel
                )
            }
        }
        fragment.installPlaceHolder()
    }
}
