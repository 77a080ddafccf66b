/*
 * Marker interface for notification navigation, adding nothing to IBasedNavigator.
 */
package com.fenteno.desktop.notification.navigator

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator

interface INotificationNavigation:IBasedNavigator {    }
