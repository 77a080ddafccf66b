/*
 * Exposes the fragment's password validation as a suspending invoke operator and returns its
 * ValidationRdaPassword result as is.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment

import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment

internal class PasswordValidationResultAction(private val fragment: RaSettingsFragment) {
    suspend operator fun invoke(): RaSettingsFragment.ValidationRdaPassword {
        return fragment.validationPassword()
    }
}
