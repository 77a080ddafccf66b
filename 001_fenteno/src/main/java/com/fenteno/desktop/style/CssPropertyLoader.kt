/*
 * Parses stylesheets into the shared Colors and Icons registries. Color declarations become Color
 * values, and -fx-background-image declarations become Icon objects keyed by selector name.
 * readAndParse loads base icon files, and hover, active and disabled variants attach only to icons
 * that are already registered. updateThemeIcons reloads one theme sheet, replacing regular images
 * while keeping the earlier active and disabled variants.
 */
package com.fenteno.desktop.style

import com.fenteno.desktop.style.objects.Icon
import javafx.css.CssParser
import javafx.css.Declaration
import javafx.css.ParsedValue
import javafx.css.SimpleSelector
import javafx.css.converter.ColorConverter
import javafx.scene.image.Image
import javafx.scene.paint.Color
import javax.inject.Inject

class CssPropertyLoader @Inject constructor() : ICssPropertyLoader {
    /**
     * One parser instance is reused for every sheet.
     */
    private val parser = CssParser()

    override fun readAndParse() {
        loadColors("/styles/colors.css")
        loadIcons("/styles/icons.css")
        loadIcons("/styles/viewer_icons.css")
        loadIcons("/styles/file_manager_icons.css")
        loadIcons("/styles/remote_connections_icons.css")
    }

    override fun updateThemeIcons(themeCss: String) = loadIcons(themeCss, true)

    @Suppress("UNCHECKED_CAST")
    private fun loadColors(pathColor: String) {
        val sheet = parser.parse(R.getUrl(pathColor))
        // Only the first rule of the colors sheet is read, and each declaration's property name
        // becomes the color key.
        for (declaration: Declaration in sheet.rules[0].declarations) {
            val property = declaration.property
            val value: ParsedValue<String, Color> =
                declaration.parsedValue as ParsedValue<String, Color>
            Colors[property] = ColorConverter.getInstance().convert(value, null)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadIcons(pathIcons: String, isFromTheme: Boolean = false) {
        val sheet = parser.parse(R.getUrl(pathIcons))
        for (rule in sheet.rules) {
            for (declaration in rule.declarations) {
                if (declaration.property != "-fx-background-image") continue
                for (i in rule.selectors) {
                    if (i !is SimpleSelector) continue
                    // For example, the selector "*.icon.icon-save:hover" gives the name
                    // "save:hover".
                    val name = i.toString().removePrefix("*.icon.icon-")
                    val value: ParsedValue<Array<ParsedValue<*, *>>, Array<String>> =
                        declaration.parsedValue as ParsedValue<Array<ParsedValue<*, *>>, Array<String>>
                    val image: Image =
                        Image(value.convert(null)[0])
                    val (type, suffix) = parseSuffix(name)
                    when (type) {
                        // A variant whose base icon is not registered is skipped by the ?. call.
                        IconType.HOVER -> Icons[name.removeSuffix(suffix)]?.hover = image
                        IconType.ACTIVE -> Icons[name.removeSuffix(suffix)]?.active = image
                        IconType.DISABLED -> Icons[name.removeSuffix(suffix)]?.disabled = image
                        else -> {
                            if (isFromTheme) {
                                // A theme load replaces the regular image but copies active and
                                // disabled from the existing icon, and hover is not copied.
                                Icons[name] = Icon(name, image).apply {
                                    active = Icons[name]?.active
                                    disabled = Icons[name]?.disabled
                                }
                                continue
                            }
                            Icons[name] = Icon(name, image)
                        }
                    }
                }
            }
        }
    }

    private fun parseSuffix(name: String): Pair<IconType, String> {
        // The suffixes are checked in the order hover, active, disabled. For example,
        // "save.active" gives ACTIVE with suffix ".active", which leaves the base "save".
        listOf(":hover").forEach { if (name.contains(it)) return IconType.HOVER to it }
        listOf(":active", ".active", ":pressed").forEach { if (name.contains(it)) return IconType.ACTIVE to it }
        listOf(":disabled").forEach { if (name.contains(it)) return IconType.DISABLED to it }
        return IconType.REGULAR to ""
    }

    private enum class IconType { REGULAR, HOVER, ACTIVE, DISABLED }
}
