/*
 * Marks the fragment's active devices list as OFFLINE through the controller; the call is skipped
 * while controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment

import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment
import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDevicesListState

fun DevicesSettingsFragment.updateXmppConnectionStateOffline() {
    controller?.changeActiveDevicesListState(ActiveDevicesListState.OFFLINE)
}
