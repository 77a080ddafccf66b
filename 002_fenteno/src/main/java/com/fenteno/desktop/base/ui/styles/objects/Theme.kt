/*
 * Describes a theme by its stylesheet path and name, plus mutable colors that start from Colors
 * defaults. Data class equality compares only themeCss and themeName.
 */
package com.fenteno.desktop.base.ui.styles.objects

import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.base.ui.utils.tr
import javafx.scene.paint.Color

data class Theme(val themeCss: String, private val themeName: String)
{
    var colorMainMenuProfileHover: Color = Colors.COLOR_MAIN_MENU_PROFILE_HOVER
    var colorMainMenuBackground: Color = Colors.COLOR_PRIMARY_BACKGROUND
    /**
     * No disabled color is passed, so disabled stays null.
     */
    var activeThemeColor: ActiveThemeColor = ActiveThemeColor(Colors.COLOR_PRIMARY_BACKGROUND_REGULAR,
            Colors.COLOR_PRIMARY_BACKGROUND_HOVER,
            Colors.COLOR_PRIMARY_BACKGROUND_ACTIVE)

    /**
     * Returns the stored name passed through tr, so themeName serves as the lookup key.
     */
    fun getLocalizedThemeLabel(): String
    {
        return tr(themeName)
    }
}
