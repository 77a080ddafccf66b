/*
 * Names two browser modes, AUTH and LINKING, with no data attached.
 */
package com.fenteno.desktop.utils.webkit

enum class BrowserTypeEnum {
    AUTH, LINKING
}
