/*
 * Wraps a suspend callback so it can be passed and called as an object, forwarding the found item
 * and its index unchanged.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDeviceModel

class FindAndUpdateItemsFound(
    private val doIfFind: suspend (item: ActiveDeviceModel, index: Int) -> Unit
) {
    suspend operator fun invoke(
        item: ActiveDeviceModel,
        index: Int
    ) {
        doIfFind.invoke(item, index)
    }
}
