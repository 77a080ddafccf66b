/*
 * Asks the controller, if present, to set up its by-code password request field.
 */
package com.fenteno.desktop.settings.childs.rapage.fragment

internal fun RaSettingsFragment.setRequestToPasswordByCode() {
    controller?.setRequestToPasswordByCodeField()
}
