/*
 * UnknownCounterpartEntity is a fixed placeholder counterpart with a constant id and the
 * translated unknown-company text used as both short and brand name.
 */
package com.fenteno.desktop.domain.entities.counterparts

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.app.enums.ITSLevel

/**
 * Its null serials make getItsInfo return "", and the ITS level NONE gives the "none" text. The
 * empty default responsibilities make both agent ids "".
 */
class UnknownCounterpartEntity : CounterpartEntity(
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
