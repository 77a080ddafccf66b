package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDevicesListState
import kotlinx.coroutines.withContext

class TerminateSessionNotFoundAction(
    private val fragment: DevicesSettingsFragment,
) {
    suspend operator fun invoke() {
        // Sets EMPTY without checking the list, and is passed to removeAllItems, whose doAfter
        // runs on the list's background loop: the page is changed in the fragment's context.
        withContext(fragment.coroutineContext) {
            fragment.controller?.changeActiveDevicesListState(ActiveDevicesListState.EMPTY)
        }
    }
}
