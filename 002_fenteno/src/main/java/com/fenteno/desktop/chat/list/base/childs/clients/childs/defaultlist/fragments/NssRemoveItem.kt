/*
 * Clears an item's treatment state, then on the JavaFX thread restores the placeholder and
 * reselects the current selection through the controller.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext

internal suspend fun DefaultListClientsFragment<*>.nssRemoveItem(
    item: IClientUserModel,
    index: Int,
) {
    // This runs in the caller's coroutine context, before the switch to the JavaFX thread.
    setTreatmentState(item, false, index)
    withContext(Dispatchers.JavaFx) {
        installPlaceHolder()
        selectedItem?.let { model ->
            controller?.selectItem(model)
        }
    }
}
