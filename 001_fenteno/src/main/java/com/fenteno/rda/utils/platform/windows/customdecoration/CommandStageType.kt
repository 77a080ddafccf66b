/*
 * Names the four window command stages: maximize, minimize, restore and close.
 */
package com.fenteno.rda.utils.platform.windows.customdecoration

enum class CommandStageType {
    MAXIMIZE_STAGE,
    MINIMIZE_STAGE,
    RESTORE_STAGE,
    CLOSE_STAGE
}
