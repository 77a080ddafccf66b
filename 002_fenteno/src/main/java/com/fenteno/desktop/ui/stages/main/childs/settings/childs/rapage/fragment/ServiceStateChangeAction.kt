/*
 * Suspending action fixed to one RdaServiceAction at construction. Each invoke passes it to the
 * controller to update the state label and button, and does nothing without a controller.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment

import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment

internal class ServiceStateChangeAction(
    private val fragment: RaSettingsFragment,
    private val rdaServiceAction: RdaServiceAction
) {
    suspend operator fun invoke() {
        fragment.controller?.setStateLabelAndButtonComponent(rdaServiceAction)
    }
}
