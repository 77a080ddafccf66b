/*
 * Placeholder counterpart with a fixed id, translated unknown-company names, ITSLevel.NONE and
 * empty lists; tr() runs on each construction.
 */
package com.fenteno.desktop.app.entities.counterparts

import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.base.ui.utils.tr

class UnknownCounterpartEntity(

) : CounterpartEntity(
    "00000000-0000-0000-0000-000000000000",
    "app.unknown_company".tr(),
    "app.unknown_company".tr(),
    null,
    null,
    null,
    null,
    ITSLevel.NONE,
    null,
    null
)
