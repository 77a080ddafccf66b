/*
 * Replaces the whole synchronized list with the given models, then marks the entry whose token
 * equals selectedToken as selected.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDeviceModel

class DoOnUpdateAll(
    private val fragment: DevicesSettingsFragment,
    private val mutableTokensList: List<ActiveDeviceModel>,
    private val selectedToken: String?
) {
    suspend operator fun invoke() {
        fragment.synchronizedItemsList.clear()
        fragment.synchronizedItemsList.addAll(mutableTokensList)
        // find stops at the first match, so only one entry is marked; the other entries keep the
        // flag they arrived with.
        fragment.synchronizedItemsList.find { it.token == selectedToken }?.let { iter ->
            iter.isModelSelected = true
        }
    }
}
