/*
 * Removes a session token's items from the displayed list, or all items when the token is null,
 * and then asks the user repository to delete the sessions. The list state becomes EMPTY or LOADED
 * to match what remains.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment

import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.settings.childs.devicepage.list.ActiveDevicesListState
import kotlinx.coroutines.withContext

internal class TerminateSessionTokenDelete(
    private val token: String?,
    private val fragment: DevicesSettingsFragment
) {

    suspend operator fun invoke() {
        LogUtils.debug(
            "DevicesSettingsFragment",
            "Delete active session token = $token"
        )
        if (token != null) {
            fragment.findAndUpdateItems(findIf = {
                return@findAndUpdateItems it.token == token
            }, doIfFind = { item, _ ->
                // Операции с synchronizedItemsList выполняются в контексте фрагмента
                withContext(fragment.coroutineContext) {
                    fragment.synchronizedItemsList.remove(item)
                    // For example, removing the only item gives EMPTY, while removing one of two
                    // items leaves one and gives LOADED.
                    val newListState = if (fragment.synchronizedItemsList.isEmpty()) {
                        ActiveDevicesListState.EMPTY
                    } else {
                        ActiveDevicesListState.LOADED
                    }
                    fragment.controller?.changeActiveDevicesListState(newListState)
                }
            })
        } else {
            fragment.removeAllItems {
                fragment.controller?.changeActiveDevicesListState(ActiveDevicesListState.EMPTY)
            }
        }
        // Runs after the local list update in both branches and passes a null token through
        // unchanged.
        fragment.currentUserRepository.deleteSessions(token = token)
    }
}
