/*
 * Delegates to saveInfo so the info step's data is stored.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment

internal suspend fun InfoProfileFragment.saveInfoForNext() {
    saveInfo()
}
