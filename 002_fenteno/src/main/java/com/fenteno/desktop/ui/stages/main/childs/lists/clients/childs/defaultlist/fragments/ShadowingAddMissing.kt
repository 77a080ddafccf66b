/*
 * Runs a ShadowingSupportLineUpdate for the given state, support line and model on the fragment's
 * coroutine context; ShadowingMessageHandler passes its invoke as the onPerformFirst callback.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

data class ShadowingAddMissing(
    val fragment: DefaultListClientsFragment,
    val shadowingState: ClientShadowing,
    val supportLineId: String,
    val newModel: IClientUserModel,
) {
    suspend operator fun invoke() {
        // ShadowingSupportLineUpdate is not suspending, so its list edits run on the fragment's
        // context only because of this switch.
        withContext(fragment.coroutineContext) {
            ShadowingSupportLineUpdate(
                shadowingState,
                fragment,
                supportLineId,
                newModel
            ).invoke()
        }
    }
}
