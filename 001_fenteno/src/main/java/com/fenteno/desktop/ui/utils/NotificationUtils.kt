package com.fenteno.desktop.ui.utils

import com.fenteno.desktop.context.IApplicationContext

/**
 * Notification helper of the main window, built by the main window graph with the application
 * context.
 */
class NotificationUtils(private val context: IApplicationContext)
