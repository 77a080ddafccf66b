/*
 * Updates one list item for a shadowing state: cloud states go to fromCloudShadowingUpdate,
 * favorite states store a flagged copy at the index, and the placeholder is refreshed afterwards.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.core.data.enums.ClientShadowing
import kotlinx.coroutines.withContext

suspend fun DefaultListClientsFragment<*>.updateShadowingStateItem(model: IClientUserModel, index: Int, shadowingState: ClientShadowing, newModel: IClientUserModel) {
    when (shadowingState) {
        ClientShadowing.FROM_CLOUD -> {
            withContext(coroutineContext) {
                fromCloudShadowingUpdate(newModel, model)
            }
        }
        ClientShadowing.FAVORITE -> {
            // The flag is set on copy(), not on model, before assignListItem replaces the entry at
            // index.
            val newModel = (model.copy() as IClientUserModel).also { it.isFavorite = true }
            assignListItem(newModel, index)
        }
        ClientShadowing.NONE -> {
            val newModel = (model.copy() as IClientUserModel).also { it.isFavorite = false }
            assignListItem(newModel, index)
        }
        // UNKNOWN changes no item but still refreshes the placeholder.
        ClientShadowing.UNKNOWN -> {}
    }
    withContext(coroutineContext) {
        refreshShadowingPlaceHolder()
    }
}
