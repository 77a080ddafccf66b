/*
 * Picks EMPTY or LOADED depending on whether the synchronized list holds any entries, and applies
 * that state through the controller inside the fragment's coroutine context.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDevicesListState
import kotlinx.coroutines.withContext

class GetActiveTokensFromServerProgress(
    private val fragment: DevicesSettingsFragment
) {
    suspend operator fun invoke() {
        val newListState = if(fragment.synchronizedItemsList.isEmpty()) ActiveDevicesListState.EMPTY
        else ActiveDevicesListState.LOADED
        // The state is computed before the context switch, so it reflects the list at the moment
        // of the call.
        withContext(fragment.coroutineContext) {
            fragment.controller?.changeActiveDevicesListState(newListState)
        }
    }
}
