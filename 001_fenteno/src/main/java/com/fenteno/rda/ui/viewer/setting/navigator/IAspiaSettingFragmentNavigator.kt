/*
 * Settings-screen navigator type that adds no members to IBasedNavigator.
 */
package com.fenteno.rda.ui.viewer.setting.navigator

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator

interface IAspiaSettingFragmentNavigator : IBasedNavigator
