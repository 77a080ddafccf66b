/*
 * Pushes the user's counterpart data into the profile info block via the controller; nothing
 * happens when the controller is null.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment

import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment

/**
 * Null region, VAT and serial number become empty strings; the ITS pair carries itsLevel_2 first
 * and itsInfo second.
 */
private fun InfoProfileFragment.fillCounterpartInfoBlock(currentUserCounterpart: CounterpartEntity) {
    //заполнение блока информации
    controller
        ?.updateCounterpartInfoBlock(
            region = currentUserCounterpart.regionName.orEmpty(),
            vat = currentUserCounterpart.vat.orEmpty(),
            productSerialNumber = currentUserCounterpart.productSerialNumber.orEmpty(),
            itsInfo = (currentUserCounterpart.itsLevel_2 to currentUserCounterpart.itsInfo),
            parameters = currentUserCounterpart.parameters
        )
}
