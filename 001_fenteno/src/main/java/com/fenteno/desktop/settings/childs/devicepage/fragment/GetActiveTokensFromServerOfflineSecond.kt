/*
 * Sets the controller's device list to OFFLINE, exactly as GetActiveTokensFromServerOffline does,
 * and is skipped when the fragment has no controller.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDevicesListState

class GetActiveTokensFromServerOfflineSecond(
    private val fragment: DevicesSettingsFragment
) {
    suspend operator fun invoke() {
        fragment.controller?.changeActiveDevicesListState(ActiveDevicesListState.OFFLINE)
    }
}
