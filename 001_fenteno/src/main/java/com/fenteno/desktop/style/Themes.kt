package com.fenteno.desktop.style

import com.fenteno.desktop.style.objects.ActiveThemeColor
import com.fenteno.desktop.style.objects.Theme
import javafx.scene.paint.Color

/**
 * The colour themes of the main window. Each theme's colours are read from Colors on first use, so
 * colors.css must be loaded before. The name is both the stored preference and the bundle key of
 * the theme's label.
 */
enum class Themes(
    private val themeCss: String,
    private val themeName: String,
    private val colors: (() -> List<Color>)? = null
) {
    DEFAULT("/styles/themes/default/default_theme.css", "settings.theme.default"),
    GREEN("/styles/themes/green/green_theme.css", "settings.theme.green", {
        listOf(Colors.COLOR_GREEN_THEME_REGULAR, Colors.COLOR_GREEN_THEME_HOVER,
            Colors.COLOR_GREEN_THEME_ACTIVE, Colors.COLOR_GREEN_THEME_PROFILE_HOVER)
    }),
    BLUE("/styles/themes/blue/blue_theme.css", "settings.theme.blue", {
        listOf(Colors.COLOR_BLUE_THEME_REGULAR, Colors.COLOR_BLUE_THEME_HOVER,
            Colors.COLOR_BLUE_THEME_ACTIVE, Colors.COLOR_BLUE_THEME_PROFILE_HOVER)
    }),
    GREY("/styles/themes/grey/grey_theme.css", "settings.theme.grey", {
        listOf(Colors.COLOR_GREY_THEME_REGULAR, Colors.COLOR_GREY_THEME_HOVER,
            Colors.COLOR_GREY_THEME_ACTIVE, Colors.COLOR_GREY_THEME_PROFILE_HOVER)
    });

    /**
     * Regular, hover, active and profile-hover colours of a coloured theme; the default theme keeps
     * Theme's primary-background colours.
     */
    val theme: Theme by lazy {
        Theme(themeCss, themeName).apply {
            colors?.invoke()?.let { (regular, hover, active, profileHover) ->
                activeThemeColor = ActiveThemeColor(regular, hover, active)
                colorMainMenuBackground = regular
                colorMainMenuProfileHover = profileHover
            }
        }
    }

    companion object {
        private var currentTheme: Theme? = null

        fun getCurrentTheme(): Theme = currentTheme ?: DEFAULT.theme

        fun setCurrentTheme(theme: Theme) {
            currentTheme = theme
        }

        fun getCurrentThemeIndex(): Int = entries.indexOfFirst { it.theme == getCurrentTheme() }

        /**
         * An unknown or empty name gives the default theme.
         */
        fun getThemeByName(name: String?): Theme =
            (entries.firstOrNull { it.themeName == name } ?: DEFAULT).theme

        fun getThemeName(theme: Theme): String =
            (entries.firstOrNull { it.theme == theme } ?: DEFAULT).themeName

        val currentThemeRegularColor: Color
            get() = getCurrentTheme().activeThemeColor.regular
        val currentThemeHoverColor: Color?
            get() = getCurrentTheme().activeThemeColor.hover
        val currentThemeActiveColor: Color?
            get() = getCurrentTheme().activeThemeColor.active
        val currentThemeMainBackground: Color
            get() = getCurrentTheme().colorMainMenuBackground
    }
}
