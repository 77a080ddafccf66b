/*
 * Asks the navigator for navigation first, then runs the logout handling.
 */
package com.fenteno.desktop.ui.stages.main.fragments

internal suspend fun MainWindowFragment.requestNavigationAndLogout() {
    navigator.requestNavigation()
    doOnLogout()
}
