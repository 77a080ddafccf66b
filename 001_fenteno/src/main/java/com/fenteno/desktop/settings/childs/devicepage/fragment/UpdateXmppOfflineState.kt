/*
 * Switches the device list to OFFLINE through the fragment's controller, and does nothing if no
 * controller is attached.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDevicesListState

class UpdateXmppOfflineState(
    private val fragment: DevicesSettingsFragment,
) {
    suspend operator fun invoke() {
        fragment.controller?.changeActiveDevicesListState(ActiveDevicesListState.OFFLINE)
    }
}
