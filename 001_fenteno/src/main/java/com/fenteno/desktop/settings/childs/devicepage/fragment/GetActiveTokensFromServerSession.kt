/*
 * Marks the device list as PROGRESS while the XMPP interactor reports a connection, or as OFFLINE
 * otherwise, using the non-null controller passed in rather than the fragment's.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.settings.childs.devicepage.controller.DeviceSettingsController
import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDevicesListState

class GetActiveTokensFromServerSession(
    private val controller: DeviceSettingsController,
    private val fragment: DevicesSettingsFragment
) {
    suspend operator fun invoke() {
        controller.changeActiveDevicesListState(
            if(fragment.xmppInteractor.isConnected()) ActiveDevicesListState.PROGRESS
            else ActiveDevicesListState.OFFLINE
        )
    }
}
