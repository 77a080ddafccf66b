/*
 * Closes the application by delegating to the fragment's navigator.
 */
package com.fenteno.desktop.ui.stages.auth.childs.form.fragments

internal fun AuthFormFragment.closeApp() {
    navigator.closeApp()
}
