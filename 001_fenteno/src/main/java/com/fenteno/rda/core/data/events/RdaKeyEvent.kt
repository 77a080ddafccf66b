package com.fenteno.rda.core.data.events

/**
 * Per the note below, flags combine modifier bits 1, 2, 4; two modifiers give 1 | 2 = 3.
 */
data class RdaKeyEvent(
    val usbKeyCode: Int,
    val flags: Int,
)

// shift ctrl alt - 1,2,4
// кнопка ctrl хранится в flags и usbkeyCode
