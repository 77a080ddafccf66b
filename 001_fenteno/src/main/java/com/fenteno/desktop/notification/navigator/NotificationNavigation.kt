/*
 * Notification navigator built on BaseNavigator with the given stage and root navigator, adding no
 * behaviour beyond INotificationNavigation's contract.
 */
package com.fenteno.desktop.notification.navigator

import com.fenteno.desktop.base.ui.navigation.BaseNavigator
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.stages.ParentStage

class NotificationNavigation(stage: ParentStage<*>, rootNavigator: IRootNavigator)
    : BaseNavigator(stage, rootNavigator), INotificationNavigation {}
