/*
 * Names the navigation calls for opening a viewer by dialog id and settings.
 */
package com.fenteno.desktop.remotebycode.navigation

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator

interface IRemoteByCodeNavigator : IBasedNavigator {
    var showRaSettings: (() -> Unit)?

    fun showViewer(dialogId: String)
    fun showRaSettings()
}
