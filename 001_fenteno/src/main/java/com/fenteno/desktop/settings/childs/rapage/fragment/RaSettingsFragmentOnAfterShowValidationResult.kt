/*
 * Returns validationPassword() unchanged under the name validationResult for module code.
 */
package com.fenteno.desktop.settings.childs.rapage.fragment

internal fun RaSettingsFragment.validationResult(): RaSettingsFragment.ValidationRdaPassword {
    return validationPassword()
}
