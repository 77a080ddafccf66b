/*
 * Suspending wrapper that runs selectShadowingContact inside withContext(coroutineContext), so the
 * find-and-update callback in updateShadowingMessage can call it.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.core.data.enums.ClientShadowing
import kotlinx.coroutines.withContext

suspend fun DefaultListClientsFragment<*>.updateShadowingSelect(shadowingState: ClientShadowing, supportLineID: String, newModel: IClientUserModel) {
    withContext(coroutineContext) { selectShadowingContact(shadowingState, supportLineID, newModel) }
}
