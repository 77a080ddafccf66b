/*
 * Defines the ITS levels, each with a lambda that returns its label key.
 */
package com.fenteno.desktop.app.enums

enum class ITSLevel(val text: () -> String) {
    NONE({ "app.dummy" }),
    PROF({ "app.its_level_prof" }),
    TECH({ "app.its_level_tech" }),
    BASIC({ "app.its_level_basic" }),
    WORLD({ "app.its_level_world" });

    companion object {
        /**
         * Matches on declaration order, so 0 is NONE and 4 is WORLD; null or out-of-range values
         * give NONE, and reordering the constants changes what each number means.
         */
        fun getInstanceByValue(value: Int?) = entries.find { value != null && it.ordinal == value } ?: NONE
    }
}
