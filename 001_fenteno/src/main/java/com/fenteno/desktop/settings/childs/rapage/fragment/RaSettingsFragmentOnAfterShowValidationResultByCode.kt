/*
 * Returns validationPasswordByCode() unchanged under the name validationResultByCode for module
 * code.
 */
package com.fenteno.desktop.settings.childs.rapage.fragment

internal fun RaSettingsFragment.validationResultByCode(): RaSettingsFragment.ValidationRdaPassword {
    return validationPasswordByCode()
}
