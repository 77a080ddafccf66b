/*
 * Exits the application through the settings fragment's navigator when executed.
 */
package com.fenteno.desktop.settings.childs.generalpage.fragment

internal class ExitAppAction(private val fragment: GeneralSettingsFragment) {
    fun execute() = fragment.navigator.exitApp()
}
