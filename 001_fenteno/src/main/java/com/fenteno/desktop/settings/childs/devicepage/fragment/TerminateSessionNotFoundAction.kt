package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDevicesListState

class TerminateSessionNotFoundAction(
    private val fragment: DevicesSettingsFragment,
) {
    suspend operator fun invoke() {
        // Sets EMPTY without checking the list, and is passed to removeAllItems.
        fragment.controller?.changeActiveDevicesListState(ActiveDevicesListState.EMPTY)
    }
}
