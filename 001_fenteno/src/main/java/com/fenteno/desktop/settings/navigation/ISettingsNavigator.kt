/*
 * Settings navigation contract: the base navigator plus one call that exits the app.
 */
package com.fenteno.desktop.settings.navigation

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator

interface ISettingsNavigator : IBasedNavigator {
	fun exitApp()
}
