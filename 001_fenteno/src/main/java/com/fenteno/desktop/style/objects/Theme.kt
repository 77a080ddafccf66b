/*
 * Pairs a theme's CSS string with its name and holds mutable menu and button colors preset from
 * Colors.
 */
package com.fenteno.desktop.style.objects

import com.fenteno.desktop.style.Colors

import javafx.scene.paint.Color

data class Theme(
    val themeCss: String,
    private val themeName: String
)
{
    /**
     * Returns the stored name as is.
     */
    val localizedThemeLabel: String
        get() = themeName

    // Цвет фона кнопки при наведении курсора
    var colorMainMenuProfileHover: Color = Colors.COLOR_MAIN_MENU_PROFILE_HOVER
    // Цвет фона главного меню
    var colorMainMenuBackground: Color = Colors.COLOR_PRIMARY_BACKGROUND

    /**
     * Disabled stays null; like the colors above, this property is left out of the data class
     * equals, hashCode and copy.
     */
    var activeThemeColor: ActiveThemeColor = ActiveThemeColor(Colors.COLOR_PRIMARY_BACKGROUND_REGULAR, Colors.COLOR_PRIMARY_BACKGROUND_HOVER, Colors.COLOR_PRIMARY_BACKGROUND_ACTIVE)


}
