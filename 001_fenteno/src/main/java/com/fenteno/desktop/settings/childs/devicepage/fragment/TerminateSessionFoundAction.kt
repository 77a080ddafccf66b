/*
 * Handles a matched session entry: it removes the entry from the synchronized list, then sets the
 * page to EMPTY or LOADED based on what remains, all within the fragment's coroutine context.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDeviceModel
import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDevicesListState
import kotlinx.coroutines.withContext

class TerminateSessionFoundAction(
    private val fragment: DevicesSettingsFragment,
) {
    suspend operator fun invoke(
        item: ActiveDeviceModel,
        index: Int
    ) {
        withContext(fragment.coroutineContext) {
            fragment.synchronizedItemsList.remove(item)
            // The check runs after removal, so removing the only entry (one of one) gives EMPTY,
            // while removing one of three gives LOADED.
            val newListState = if (fragment.synchronizedItemsList.isEmpty())
                ActiveDevicesListState.EMPTY else
                ActiveDevicesListState.LOADED

            fragment.controller?.changeActiveDevicesListState(
                newListState
            )
        }
    }
}
