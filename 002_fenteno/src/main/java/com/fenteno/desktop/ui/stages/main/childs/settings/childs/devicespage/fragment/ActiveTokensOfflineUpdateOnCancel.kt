/*
 * Switches the fragment controller's active devices list state to OFFLINE when invoked.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment

import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment
import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDevicesListState

class ActiveTokensOfflineUpdateOnCancel(private val fragment: DevicesSettingsFragment) {

    suspend operator fun invoke() {
        // With a null controller the call is skipped and the list state stays as it was.
        fragment.controller?.changeActiveDevicesListState(ActiveDevicesListState.OFFLINE)
    }
}
