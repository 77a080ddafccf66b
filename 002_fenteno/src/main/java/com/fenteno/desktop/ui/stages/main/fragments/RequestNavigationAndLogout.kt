/*
 * Asks the navigator for navigation, then runs the window's logout handling.
 */
package com.fenteno.desktop.ui.stages.main.fragments

suspend fun requestNavigationAndLogout(mainWindow: MainWindowFragment) {
    mainWindow.navigator.requestNavigation()
    mainWindow.doOnLogout()
}
