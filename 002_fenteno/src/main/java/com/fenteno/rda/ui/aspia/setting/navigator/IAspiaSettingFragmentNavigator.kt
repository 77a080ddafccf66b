/*
 * Declares a navigator type that adds no members beyond IBasedNavigator.
 */
package com.fenteno.rda.ui.aspia.setting.navigator

import com.fenteno.desktop.base.ui.services.navigation.IBasedNavigator

interface IAspiaSettingFragmentNavigator : IBasedNavigator {
}
