/*
 * Reacts to each emitted password string by validating the fragment's password and saving the
 * controller's password and connect-with-password state to preferences. The values stored come
 * from the controller, not from the emitted string.
 */
package com.fenteno.desktop.ui.stages.auth.childs.form.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class RdaPasswordValidationCollector<T>(private val fragment: AuthFormFragment) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Any result other than SUCCESS leaves preferences unchanged.
        if (fragment.validationPassword() == AuthFormFragment.ValidationRdaPassword.SUCCESS) {
            fragment.preferenceInteractor.setConnectionRDAByCodeWithPassword(fragment.controller.connectWithPasswordState)
            fragment.preferenceInteractor.setRDAByCodeConnectionPassword(fragment.controller.password)
        }
    }
}
