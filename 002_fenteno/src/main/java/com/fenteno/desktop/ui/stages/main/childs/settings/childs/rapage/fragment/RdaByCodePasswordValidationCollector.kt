/*
 * Flow collector that reruns the fragment's by-code password validation on each emission. On
 * SUCCESS it saves the controller's by-code connection flag and by-code password through the
 * preference interactor.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment

import kotlinx.coroutines.flow.FlowCollector
import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment

internal class RdaByCodePasswordValidationCollector(private val fragment: RaSettingsFragment): FlowCollector<String> {

    // Persists the by-code connection settings only once the password is valid
    override suspend fun emit(value: String) {

        if (fragment.validationPasswordByCode() == RaSettingsFragment.ValidationRdaPassword.SUCCESS) {
            // If the fragment has no controller, nothing is saved.
            fragment.controller?.let { controller ->
                fragment.preferenceInteractor.setConnectionRDAByCodeWithPassword(controller.connectByCodeWithPasswordState)
                fragment.preferenceInteractor.setRDAByCodeConnectionPassword(controller.passwordByCode)
            }
        }

    }

}
