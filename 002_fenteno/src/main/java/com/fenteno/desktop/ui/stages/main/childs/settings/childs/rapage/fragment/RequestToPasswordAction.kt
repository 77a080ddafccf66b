/*
 * Suspending action asking the fragment's controller to set its request-to-password field; it does
 * nothing without a controller.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment

import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment

internal class RequestToPasswordAction(private val fragment: RaSettingsFragment) {
    suspend operator fun invoke() {
        fragment.controller?.setRequestToPasswordField()
    }
}
