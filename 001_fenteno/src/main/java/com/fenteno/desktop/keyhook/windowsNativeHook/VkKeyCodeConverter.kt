package com.fenteno.desktop.keyhook.windowsNativeHook

/**
 * Names of Windows virtual-key codes, as the hot key fields show them. An unknown code has no name.
 */
object VkKeyCodeConverter {

    private val modifierNames = mapOf(
        0x10 to "Shift", 0x11 to "Ctrl", 0x12 to "Alt",
        0xA0 to "Shift", 0xA1 to "Shift", 0xA2 to "Ctrl", 0xA3 to "Ctrl", 0xA4 to "Alt", 0xA5 to "Alt",
        0x5B to "Win", 0x5C to "Win"
    )

    private val keyNames = mapOf(
        0x08 to "Backspace", 0x09 to "Tab", 0x0D to "Enter", 0x13 to "Pause", 0x14 to "Caps Lock",
        0x1B to "Esc", 0x20 to "Space", 0x21 to "Page Up", 0x22 to "Page Down", 0x23 to "End", 0x24 to "Home",
        0x25 to "Left", 0x26 to "Up", 0x27 to "Right", 0x28 to "Down", 0x2C to "Print Screen",
        0x2D to "Insert", 0x2E to "Delete", 0x5D to "Menu", 0x6A to "Num *", 0x6B to "Num +",
        0x6D to "Num -", 0x6E to "Num Del", 0x6F to "Num /", 0x90 to "Num Lock", 0x91 to "Scroll Lock",
        0xBA to ";", 0xBB to "=", 0xBC to ",", 0xBD to "-", 0xBE to ".", 0xBF to "/", 0xC0 to "`",
        0xDB to "[", 0xDC to "\\", 0xDD to "]", 0xDE to "'"
    )

    fun keyIsModifier(vkCode: Int): Boolean = vkCode in modifierNames

    fun getKeyName(vkCode: Int): String? = when (vkCode) {
        in 0x30..0x39, in 0x41..0x5A -> vkCode.toChar().toString()
        in 0x60..0x69 -> "Num ${vkCode - 0x60}"
        in 0x70..0x87 -> "F${vkCode - 0x6F}"
        else -> modifierNames[vkCode] ?: keyNames[vkCode]
    }
}
