/*
 * Shows a snack message by passing it straight to the controller.
 */
package com.fenteno.desktop.ui.stages.main.fragments

internal fun MainWindowFragment.showNavigatorSnack(message: String) {
    controller.showSnack(message)
}
