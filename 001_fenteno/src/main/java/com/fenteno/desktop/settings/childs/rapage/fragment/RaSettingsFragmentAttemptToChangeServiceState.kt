/*
 * Hands the service action to the controller's state label and button setter; does nothing when
 * controller is null.
 */
package com.fenteno.desktop.settings.childs.rapage.fragment

import com.fenteno.rda.core.data.enums.service.RdaServiceAction

internal fun RaSettingsFragment.setStateLabelAndButton(rdaServiceAction: RdaServiceAction) {
    controller?.setStateLabelAndButtonComponent(rdaServiceAction)
}
