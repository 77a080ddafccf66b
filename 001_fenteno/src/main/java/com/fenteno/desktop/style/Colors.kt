/*
 * Holds a table of JavaFX colours keyed by name, filled through the set operator and read back by
 * name or through lazily resolved constants. Each constant looks up its key once, on first access,
 * and caches the result. So the table must be filled before any constant, or either generate
 * function, is first read. The two generate functions hash a string id onto a fixed five-colour
 * palette, so the same id always gets the same colour.
 */
package com.fenteno.desktop.style

import javafx.scene.paint.Color
import javafx.scene.paint.Paint
import kotlin.math.abs

object Colors {

    /**
     * Keys are the names passed to set. Writing an existing name replaces its colour, and a name
     * never written reads back as null.
     */
    private val loadedColors = HashMap<String, Color>()

    /**
     * The operator form allows Colors["name"] = color. A change made after a constant below was
     * first read does not reach that constant, which keeps the value it cached.
     */
    operator fun set(name: String, value: Color) {
        loadedColors[name] = value
    }

    /**
     * Returns null for an unknown name rather than throwing; only the lazy constants turn a
     * missing name into an error.
     */
    operator fun get(name: String): Color? {
        return loadedColors[name]
    }

    /**
     * Each constant resolves on first access. If its name has not been set by then, !! throws
     * NullPointerException, the lazy value stays uninitialized, and the next access tries the
     * lookup again.
     */
    val TRANSPARENT by lazy { get("-color-transparent")!! }
    val DARK_TRANSPARENT by lazy { get("-color-dark-transparent")!! }
    val DIALOG_BACKGROUND by lazy { get("-color-")!! }
    val RED by lazy { get("-color-red")!! }
    val RED_HOVER by lazy { get("-color-red-hover")!! }
    val RED_DARK by lazy { get("-color-red-dark")!! }
    val RED_PALE by lazy { get("-color-red-pale")!! }
    val RED_PALE_HOVER by lazy { get("-color-red-pale-hover")!! }
    val RED_PALE_DARK by lazy { get("-color-red-pale-dark")!! }
    val BLUE by lazy { get("-color-blue")!! }
    val BLUE_HOVER by lazy { get("-color-blue-hover")!! }
    val BLUE_DARK by lazy { get("-color-blue-dark")!! }
    val BLUE_PALE by lazy { get("-color-blue-pale")!! }
    val BLUE_PALE_HOVER by lazy { get("-color-blue-pale-hover")!! }
    val BLUE_PALE_HOVER_TRANSPARENT by lazy { get("-color-blue-pale-hover-transparent")!! }
    val BLUE_PALE_DARK by lazy { get("-color-blue-pale-dark")!! }
    val BLUE_LIGHT by lazy { get("-color-blue-light")!! }
    val ORANGE by lazy { get("-color-orange")!! }
    val ORANGE_HOVER by lazy { get("-color-orange-hover")!! }
    val ORANGE_DARK by lazy { get("-color-orange-dark")!! }
    val ORANGE_PALE by lazy { get("-color-orange-pale")!! }
    val ORANGE_PALE_HOVER by lazy { get("-color-orange-pale")!! }
    val ORANGE_PALE_DARK by lazy { get("-color-orange-pale-dark")!! }
    val ORANGE_PALE_LIGHT by lazy { get("-color-orange-light")!! }
    val GREEN by lazy { get("-color-green")!! }
    val GREEN_HOVER by lazy { get("-color-green-hover")!! }
    val GREEN_DARK by lazy { get("-color-green-dark")!! }
    val GREEN_PALE by lazy { get("-color-green-pale")!! }
    val GREEN_PALE_HOVER by lazy { get("-color-green-pale-hover")!! }
    val GREEN_PALE_DARK by lazy { get("-color-green-pale-dark")!! }
    val WHITE by lazy { get("-color-white")!! }
    val WHITE_LIGHT by lazy { get("-color-white-light")!! }
    val WHITE_ALPHA_65 by lazy { get("-color-white-alpha-65")!! }
    val GREY_90 by lazy { get("-color-grey-90")!! }
    val GREY_80 by lazy { get("-color-grey-80")!! }
    val GREY_60 by lazy { get("-color-grey-60")!! }
    val GREY_50 by lazy { get("-color-grey-50")!! }
    val GREY_50_ALPHA_60 by lazy { get("-color-grey-50-alpha-60")!! }
    val GREY_50_ALPHA_75 by lazy { get("-color-grey-50-alpha-75")!! }
    val GREY_30 by lazy { get("-color-grey-30")!! }
    val GREY_90_ALPHA_85 by lazy { get("-color-grey-90-alpha-85")!! }
    val GREY_90_ALPHA_60 by lazy { get("-color-grey-90-alpha-60")!! }
    val SHADOW by lazy { get("-color-drop-shadow")!! }

    val COLOR_PRIMARY_BACKGROUND_REGULAR by lazy { get("-color-primary-background-regular")!! }
    val COLOR_PRIMARY_BACKGROUND by lazy { get("-color-primary-background")!! }
    val COLOR_PRIMARY_BACKGROUND_ACTIVE by lazy { get("-color-primary-background-active")!! }
    val COLOR_PRIMARY_BACKGROUND_HOVER by lazy { get("-color-primary-background-hover")!! }
    val COLOR_MAIN_MENU_PROFILE_HOVER by lazy { get("-color-main-menu-profile-hover")!! }
    val COLOR_GREEN_THEME_REGULAR by lazy { get("-color-green-theme-regular")!! }
    val COLOR_GREEN_THEME_HOVER by lazy { get("-color-green-theme-hover")!! }
    val COLOR_GREEN_THEME_ACTIVE by lazy { get("-color-green-theme-active")!! }
    val COLOR_GREEN_THEME_PROFILE_HOVER by lazy { get("-color-green-theme-profile-hover")!! }
    val COLOR_BLUE_THEME_REGULAR by lazy { get("-color-blue-theme-regular")!! }
    val COLOR_BLUE_THEME_HOVER by lazy { get("-color-blue-theme-hover")!! }
    val COLOR_BLUE_THEME_ACTIVE by lazy { get("-color-blue-theme-active")!! }
    val COLOR_BLUE_THEME_PROFILE_HOVER by lazy { get("-color-blue-theme-profile-hover")!! }
    val COLOR_GREY_THEME_REGULAR by lazy { get("-color-grey-theme-regular")!! }
    val COLOR_GREY_THEME_HOVER by lazy { get("-color-grey-theme-hover")!! }
    val COLOR_GREY_THEME_ACTIVE by lazy { get("-color-grey-theme-active")!! }
    val COLOR_GREY_THEME_PROFILE_HOVER by lazy { get("-color-grey-theme-profile-hover")!! }
    val COLOR_HOME_UNREAD_COUNTER by lazy { get("-color-home-unread-counter")!! }
    val COLOR_TICKET_STATUS_NEW by lazy { get("-color-ticket-status-new")!! }
    val COLOR_PROFILE_COUNTERPART_PARAMETER_BLUE by lazy { get("-color-profile-counterpart-parameter-blue")!! }
    val COLOR_AUTH_MENU_UNDERLINE by lazy { get("-color-auth-menu-underline")!! }
    val COLOR_TOGGLE_SWITCH_OFF by lazy { get("-color-toggle-switch-off")!! }

    /**
     * Built on the first call to generateAvatarColor, which forces these five constants, so their
     * names must be loaded by then. The array order fixes which hash slot maps to which colour.
     */
    private val defaultAvatarColors by lazy {
        arrayOf(
            RED_PALE,
            BLUE_PALE,
            GREEN_PALE,
            ORANGE_PALE,
            GREY_60
        )
    }

    fun generateAvatarColor(id: String): Paint {
        // The remainder of a negative hash is negative, in -4..4, so abs brings it into 0..4.
        // Taking abs after the modulo also avoids abs of Int.MIN_VALUE. Example: "a" hashes to 97,
        // and 97 % 5 = 2 gives GREEN_PALE. A hash of -7 gives -2, abs 2, the same slot.
        val positionToTake = abs(id.hashCode() % defaultAvatarColors.size)
        return defaultAvatarColors[positionToTake]
    }

    private val defaultLabelColors by lazy {
        arrayOf(
            RED,
            BLUE,
            GREEN,
            ORANGE,
            GREY_80
        )
    }

    /**
     * Uses the same hash-to-slot scheme as generateAvatarColor over the saturated palette, so one
     * id lands on the same position in both arrays: "a" gives GREEN here.
     */
    fun generateLabelColor(id: String): Color {
        val positionToTake = abs(id.hashCode() % defaultLabelColors.size)
        return defaultLabelColors[positionToTake]
    }

}
