package com.fenteno.rda.data.enums.aspia.viewer

/**
 * Declared from highest to lowest; no numeric value is attached.
 */
enum class Quality {
    HIGH,MIDDLE,LOW
}
