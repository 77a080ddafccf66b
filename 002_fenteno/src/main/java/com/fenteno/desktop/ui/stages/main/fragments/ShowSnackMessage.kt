/*
 * Passes the message to the window controller's snack display.
 */
package com.fenteno.desktop.ui.stages.main.fragments

suspend fun showSnackMessage(mainWindow: MainWindowFragment, message: String) {
    mainWindow.controller.showSnack(message)
}
