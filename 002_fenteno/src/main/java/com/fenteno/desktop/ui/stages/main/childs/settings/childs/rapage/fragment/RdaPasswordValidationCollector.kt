/*
 * Flow collector that reruns the fragment's password validation on each emission. On SUCCESS it
 * stores the controller's connect-with-password flag and password through the preference
 * interactor.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class RdaPasswordValidationCollector(private val fragment: RaSettingsFragment): FlowCollector<String> {

    // Persists the connection settings only once the password is valid
    override suspend fun emit(value: String) {

        if (fragment.validationPassword() == RaSettingsFragment.ValidationRdaPassword.SUCCESS) {

            // With a null controller, neither setting is written.
            fragment.controller?.let { controller ->
                fragment.preferenceInteractor.setConnectionRDAWithPassword(controller.connectWithPasswordState)
                fragment.preferenceInteractor.setRDAConnectionPassword(controller.password)
            }
        }

    }
}
