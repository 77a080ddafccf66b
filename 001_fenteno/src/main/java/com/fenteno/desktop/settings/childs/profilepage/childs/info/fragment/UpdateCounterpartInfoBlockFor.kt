/*
 * Fills the controller's counterpart block with region, VAT, serial number, the translated level
 * paired with its info, and parameters. Missing text values become empty strings, and nothing
 * happens when no controller is set.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment

import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity

internal fun InfoProfileFragment.updateCounterpartInfoBlockFor(currentUserCounterpart: CounterpartEntity) {
    controller?.updateCounterpartInfoBlock(
        currentUserCounterpart.regionName ?: "",
        currentUserCounterpart.vat ?: "",
        currentUserCounterpart.productSerialNumber ?: "",
        localeService.tr(profileInteractor.getItsLevel(currentUserCounterpart.id)
            .text() as String) to profileInteractor.getItsInfo(currentUserCounterpart.id),
        currentUserCounterpart.parameters
    )
}
