/*
 * Defines ITS levels with translated labels, looked up by integer.
 */
package com.fenteno.desktop.data.enums

import com.fenteno.desktop.base.ui.utils.tr

enum class ITSLevel(val text: () -> String) {
    NONE({ tr("app.dummy") }),
    PROF({ tr("app.its_level_prof") }),
    TECH({ tr("app.its_level_tech") }),
    BASIC({ tr("app.its_level_basic") }),
    WORLD({ tr("app.its_level_world") });

    companion object {
        /**
         * Matches by ordinal: 2 gives TECH, while null or 7 gives NONE, so reordering constants
         * changes the mapping.
         */
        fun getInstanceByValue(value: Int?): ITSLevel {
            return values().firstOrNull { it.ordinal == value } ?: NONE
        }
    }
}
