/*
 * Stores connection settings only when validationPassword returns SUCCESS. The
 * connect-with-password state and password go to preferenceInteractor. On failure or a null
 * controller, nothing is stored.
 */
package com.fenteno.desktop.settings.childs.rapage.fragment

internal fun RaSettingsFragment.onRdaPasswordValidation(it: String) {
    if (validationPassword() == RaSettingsFragment.ValidationRdaPassword.SUCCESS) {
        controller?.run {
            preferenceInteractor.run {
                setConnectionRDAWithPassword(connectWithPasswordState)
                setRDAConnectionPassword(password)
            }
        }
    }
}
