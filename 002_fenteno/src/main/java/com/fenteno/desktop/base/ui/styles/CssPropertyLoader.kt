/*
 * Reads colors and icons from bundled CSS stylesheets into the shared Colors and Icons registries.
 * readAndParse loads the colors, then four icon files in turn. updateThemeIcons later reparses a
 * theme stylesheet over the same Icons registry. A state suffix in an icon key attaches the image
 * to an Icon that is already registered, so base rules must come before their state variants.
 */
package com.fenteno.desktop.base.ui.styles

import com.fenteno.desktop.base.ui.styles.objects.Icon
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.R
import javafx.css.CssParser
import javafx.css.ParsedValue
import javafx.scene.image.Image
import javafx.scene.paint.Color
import javafx.css.converter.ColorConverter
import javafx.css.SimpleSelector

object CssPropertyLoader
{
    // One parser is reused for every stylesheet this object reads.
    private val parser = CssParser()

    fun readAndParse()
    {
        // Icon files load in this order, so a key defined in a later file replaces the earlier
        // Icon and drops any state images it held.
        loadColors("/styles/colors.css")
        loadIcons("/styles/icons.css")
        loadIcons("/styles/viewer_icons.css")
        loadIcons("/styles/file_manager_icons.css")
        loadIcons("/styles/remote_connections_icons.css")
    }

    fun updateThemeIcons(themeCss: String)
    {
        // Replaces each plain icon that the theme file defines and keeps its existing active and
        // disabled images; the hover image is not carried over.
        loadIcons(themeCss, true)
    }

    private fun loadColors(pathColor: String)
    {
        val stylesheet = parser.parse(R.getUrl(pathColor))
        // Only the first rule is read, and every declaration in it becomes a Colors entry named
        // after its property.
        val rule = stylesheet.rules[0]
        for (declaration in rule.declarations)
        {
            val property = declaration.property
            val value = declaration.parsedValue as ParsedValue<String, Color>
            val color = ColorConverter.getInstance().convert(value, null) as Color
            Colors[property] = color
        }
    }

    private fun loadIcons(pathIcons: String, isFromTheme: Boolean = false)
    {
        val stylesheet = parser.parse(R.getUrl(pathIcons))
        for (rule in stylesheet.rules)
        {
            for (declaration in rule.declarations)
            {
                if (declaration.property == "-fx-background-image")
                {
                    for (selectorItem in rule.selectors)
                    {
                        if (selectorItem is SimpleSelector)
                        {
                            val selector = selectorItem
                            // For example, the selector *.icon.icon-save:hover gives the key
                            // save:hover. parseSuffix maps that key to HOVER with the suffix
                            // :hover, so the image is set on Icons[save].hover.
                            val key = selector.toString().removePrefix("*.icon.icon-")
                            val value = declaration.parsedValue as ParsedValue<Array<ParsedValue<*, *>>, Array<String>>
                            // Only the first URL in the background image value is used.
                            val src = value.convert(null)[0]
                            val image = Image(src)
                            val r = parseSuffix(key)
                            val iconType = r.first
                            val suffix = r.second

                            when(iconType)
                            {
                                // If no base icon is registered under the stripped key yet, the
                                // state image is discarded.
                                IconType.HOVER -> Icons[key.removeSuffix(suffix)]?.hover = image
                                IconType.ACTIVE -> Icons[key.removeSuffix(suffix)]?.active = image
                                IconType.DISABLED -> Icons[key.removeSuffix(suffix)]?.disabled = image
                                else ->
                                {
                                    if (isFromTheme)
                                    {
                                        val icon = Icon(key, image)
                                        icon.active = Icons[key]?.active
                                        icon.disabled = Icons[key]?.disabled

                                        Icons[key] = icon
                                    }
                                    else
                                        Icons[key] = Icon(key, image)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun parseSuffix(name: String): Pair<IconType, String>
    {
        val hoverSuffixes = listOf(":hover")
        val activeSuffixes = listOf(":active", ".active", ":pressed")
        val disabledSuffixes = listOf(":disabled")

        // The groups are checked in the order hover, active, disabled, and the first suffix found
        // anywhere in the name wins.
        hoverSuffixes.forEach { if (name.contains(it)) return Pair(IconType.HOVER, it) }
        activeSuffixes.forEach { if (name.contains(it)) return Pair(IconType.ACTIVE, it) }
        disabledSuffixes.forEach { if (name.contains(it)) return Pair(IconType.DISABLED, it) }

        return Pair(IconType.REGULAR, "")
    }

    private enum class IconType
    {
        REGULAR, HOVER, ACTIVE, DISABLED
    }
}
