package com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment

internal class PasswordByCodeValidationResultAction(private val fragment: RaSettingsFragment) {
    suspend operator fun invoke(): RaSettingsFragment.ValidationRdaPassword {
        // Passes the fragment's result through unchanged; no controller is involved.
        return fragment.validationPasswordByCode()
    }
}
