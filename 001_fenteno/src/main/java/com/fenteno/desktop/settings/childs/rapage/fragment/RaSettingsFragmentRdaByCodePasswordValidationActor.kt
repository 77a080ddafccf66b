/*
 * Stores by-code connection settings only when by-code validation returns SUCCESS. The
 * connect-by-code state and passwordByCode go to preferenceInteractor. On failure or a null
 * controller, nothing is stored.
 */
package com.fenteno.desktop.settings.childs.rapage.fragment

internal fun RaSettingsFragment.onRdaByCodePasswordValidation(it: String) {
    if (validationPasswordByCode() == RaSettingsFragment.ValidationRdaPassword.SUCCESS) {
        controller?.run {
            preferenceInteractor.run {
                setConnectionRDAByCodeWithPassword(connectByCodeWithPasswordState)
                setRDAByCodeConnectionPassword(passwordByCode)
            }
        }

    }
}
