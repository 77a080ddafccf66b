/*
 * Switches the device list to the OFFLINE state through the fragment's controller, and does
 * nothing while no controller is attached.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDevicesListState

class GetActiveTokensFromServerOffline(
    private val fragment: DevicesSettingsFragment
) {
    suspend operator fun invoke() {
        fragment.controller?.changeActiveDevicesListState(ActiveDevicesListState.OFFLINE)
    }
}
