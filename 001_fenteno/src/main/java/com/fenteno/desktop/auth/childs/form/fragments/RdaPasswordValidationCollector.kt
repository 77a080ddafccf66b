/*
 * Runs on each emitted string and saves the controller's connect-with-password setting and
 * password to preferences only when password validation returns SUCCESS.
 */
package com.fenteno.desktop.auth.childs.form.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class RdaPasswordValidationCollector<T>(private val fragment: AuthFormFragment) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        // The emitted value is ignored, because validation reads the fragment's current state.
        if (fragment.validationPassword() == AuthFormFragment.ValidationRdaPassword.SUCCESS) {
            fragment.preferenceInteractor.setConnectionRDAByCodeWithPassword(
                fragment.controller.getConnectWithPasswordState(),
            )
            fragment.preferenceInteractor.setRDAByCodeConnectionPassword(fragment.controller.getPassword())
        }
    }
}
