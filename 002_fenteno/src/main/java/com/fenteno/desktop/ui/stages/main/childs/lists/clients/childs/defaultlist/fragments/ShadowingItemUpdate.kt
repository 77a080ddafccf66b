/*
 * Applies a shadowing state to one matched client entry. NONE and FAVORITE assign a copy with
 * isFavorite cleared or set at the same index. FROM_CLOUD swaps in the newly loaded model, and
 * other states change nothing. Every path ends by reinstalling the placeholder.
 * ShadowingMessageHandler passes invoke as the onPerform callback.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.data.enums.ClientShadowing
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

data class ShadowingItemUpdate(
    val shadowingState: ClientShadowing,
    val fragment: DefaultListClientsFragment,
    val newModel: IClientUserModel,
) {
    suspend operator fun invoke(client: IClientUserModel, index: Int) {
        when (shadowingState) {
            ClientShadowing.NONE -> {
                fragment.assignListItem((client.copy() as IClientUserModel).apply { this.isFavorite = false }, index)
            }

            ClientShadowing.FAVORITE -> {
                fragment.assignListItem((client.copy() as IClientUserModel).apply { this.isFavorite = true }, index)
            }

            ClientShadowing.FROM_CLOUD -> {
                // FROM_CLOUD edits synchronizedItemsList directly, so that work is moved onto the
                // fragment's context. The index argument is not used on this path.
                withContext(fragment.coroutineContext) {
                    ShadowingFromCloudUpdate(
                        fragment,
                        newModel,
                        client
                    ).invoke()
                }
            }

            else -> {
            }
        }
        withContext(fragment.coroutineContext) {
            ShadowingInstallPlaceholder(fragment).invoke()
        }
    }
}
