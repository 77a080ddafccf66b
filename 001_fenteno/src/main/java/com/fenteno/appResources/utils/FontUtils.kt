/*
 * Loads bundled font files for the current OS from the classpath and returns JavaFX Font objects
 * by style and size. getFont first maps the requested style to one the platform's files provide,
 * loads each style-size pair once, caches the resulting font name, then builds a Font from that
 * name. The lazy constants cover the common sizes.
 */
package com.fenteno.appResources.utils

import com.sun.jna.Platform
import javafx.scene.text.Font

object FontUtils {
    /**
     * Keys are "style_size", such as "SemiBold_14.0", and values are the font names JavaFX
     * reported on load.
     */
    private val loadedFonts = hashMapOf<String, String>()

    enum class Style(
        val styleName: String
    ) {
        LIGHT("Light"),
        REGULAR("Regular"),
        MEDIUM("Medium"),
        SEMIBOLD("SemiBold"),
        BOLD("Bold"),
        BLACK("Black")
    }

    private val fontFamilyFileName by lazy {
        when (Platform.getOSType()) {
            Platform.MAC -> "SF-Pro-Display"
            Platform.WINDOWS -> "Segoe-UI"
            else -> "OpenSans"
        }
    }

    private val fontExtension by lazy {
        when {
            Platform.isMac() -> "otf"
            else -> "ttf"
        }
    }

    val FONT_3 by lazy { getFont(3.0) }
    val FONT_11 by lazy { getFont(11.0) }
    val FONT_12 by lazy { getFont(12.0) }
    val FONT_14 by lazy { getFont(14.0) }
    val FONT_14_MEDIUM by lazy { getFont(Style.MEDIUM, 14.0) }
    val FONT_16 by lazy { getFont(16.0) }
    val FONT_18 by lazy { getFont(18.0) }
    val FONT_20 by lazy { getFont(20.0) }

    fun getFont(
        size: Double
    ): Font {
        return getFont(Style.REGULAR, size)
    }

    fun getFont(
        style: Style,
        size: Double
    ): Font {
        // Кроме Mac, Medium и Black заменяются на SemiBold и Bold
        val fixedStyle = when (style) {
            Style.MEDIUM -> when (Platform.isMac()) {
                true -> Style.MEDIUM
                false -> Style.SEMIBOLD
            }
            Style.BLACK -> when (Platform.isMac()) {
                true -> Style.BLACK
                false -> Style.BOLD
            }
            else -> style
        }

        val fontStyleName = fixedStyle.styleName

        // On Windows, MEDIUM at 14.0 becomes SemiBold, loads /fonts/Segoe-UI-SemiBold.ttf, and
        // stores its name under "SemiBold_14.0".
        val loadedFontName = loadedFonts.getOrElse("${fontStyleName}_$size") {
            loadFont(fontStyleName, size).name.also { fontName ->
                loadedFonts["${fontStyleName}_$size"] = fontName
            }
        }

        return Font(loadedFontName, size)
    }

    private fun loadFont(
        style: String,
        size: Double
    ): Font {
        // Font.loadFont registers the file with JavaFX, so later Font(name, size) calls can
        // resolve it by name.
        return Font.loadFont(this::class.java.getResource("/fonts/$fontFamilyFileName-$style.$fontExtension").toExternalForm(), size)
    }
}
