/*
 * Contract for loading style colors and icons, and for reloading the icons of one theme.
 */
package com.fenteno.desktop.style

interface ICssPropertyLoader {
    fun readAndParse()
    fun updateThemeIcons(themeCss: String)
}
