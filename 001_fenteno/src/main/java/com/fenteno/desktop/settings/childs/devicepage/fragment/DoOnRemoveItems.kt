/*
 * Drops from the fragment's synchronized list each entry whose token matches an item in
 * removeList, then clears the list selection through the controller.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDeviceModel

class DoOnRemoveItems(
    private val removeList: List<ActiveDeviceModel>,
    private val fragment: DevicesSettingsFragment
) {
    suspend operator fun invoke() {
        // Entries are matched by token rather than by identity, and removeIf drops every entry
        // that shares that token.
        removeList.forEach { itemToRemove ->
            fragment.synchronizedItemsList.removeIf { it.token == itemToRemove.token }
        }
        fragment.controller?.clearListSelection()
    }
}
