/*
 * Removes the given model from the synchronized list by equality, not by token, and does not
 * update the list state.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDeviceModel

class KillTokenRemoveItem(
    private val fragment: DevicesSettingsFragment,
    private val item: ActiveDeviceModel
) {
    suspend operator fun invoke() {
        fragment.synchronizedItemsList.remove(item)
    }
}
