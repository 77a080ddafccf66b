package com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment

internal class RequestToPasswordAction(private val fragment: RaSettingsFragment) {
    suspend operator fun invoke() {
        // Does nothing while the fragment has no controller attached.
        fragment.controller?.setRequestToPasswordField()
    }
}
