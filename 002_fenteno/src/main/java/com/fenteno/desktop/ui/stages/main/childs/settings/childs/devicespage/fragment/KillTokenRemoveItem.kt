/*
 * Removes one given device item from the fragment's synchronized list when invoked.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment

import com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.list.ActiveDeviceModel

class KillTokenRemoveItem(
    private val fragment: DevicesSettingsFragment,
    private val item: ActiveDeviceModel
) {

    suspend operator fun invoke() {
        // No list state change or context switch happens here, and an absent item leaves the list
        // unchanged.
        fragment.synchronizedItemsList.remove(item)
    }
}
