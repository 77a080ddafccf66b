/*
 * Switches the active devices list state to OFFLINE, with the same effect as
 * ActiveTokensOfflineUpdateOnCancel.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment

import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment
import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDevicesListState

class ActiveTokensOfflineUpdateOnError(private val fragment: DevicesSettingsFragment) {

    suspend operator fun invoke() {
        // A null controller skips the update without raising an error.
        fragment.controller?.changeActiveDevicesListState(ActiveDevicesListState.OFFLINE)
    }
}
