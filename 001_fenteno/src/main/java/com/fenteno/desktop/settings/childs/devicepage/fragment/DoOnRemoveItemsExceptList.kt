/*
 * Removes from the fragment's synchronized list each entry whose token appears in diff, leaving
 * the selection untouched.
 */
package com.fenteno.desktop.settings.childs.devicepage.fragment

class DoOnRemoveItemsExceptList(
    private val diff: List<String>,
    private val fragment: DevicesSettingsFragment
) {
    suspend operator fun invoke() {
        diff.forEach {
            fragment.synchronizedItemsList.removeIf { iter -> it == iter.token }
        }
    }
}
