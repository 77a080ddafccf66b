package com.fenteno.desktop.style

import com.fenteno.desktop.services.LocaleService
import com.fenteno.desktop.services.locale.ILocale
import javafx.application.Platform
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.MissingResourceException

/** The resources the start path loads: colours and icon sheets, theme colours, the locale bundle. */
class LowerResourcesLoadTest {

    companion object {
        /** The icon sheets' url()s become JavaFX images, which need the toolkit (under Xvfb here). */
        @JvmStatic
        @BeforeAll
        fun startToolkit() {
            try {
                Platform.startup {}
            } catch (_: IllegalStateException) {
            }
            // Later tests dispatch to the JavaFX thread: closing the last window must not stop it.
            Platform.setImplicitExit(false)
        }
    }

    @Test
    fun `css property loader fills colours, icons and theme colours`() {
        CssPropertyLoader().readAndParse()

        assertEquals(Colors["-color-primary-background"], Colors.COLOR_PRIMARY_BACKGROUND)
        assertNotNull(Icons["close"]?.regular)
        assertNotNull(Icons["file-manager-home"]?.regular)

        Themes.setCurrentTheme(Themes.getThemeByName(Themes.getThemeName(Themes.GREEN.theme)))
        assertEquals(Colors.COLOR_GREEN_THEME_REGULAR, Themes.currentThemeRegularColor)
        assertEquals(Themes.DEFAULT.theme, Themes.getThemeByName(""))
    }

    @Test
    fun `locale bundle answers the sign-in window keys`() {
        val locale = LocaleService("Linux", ILocale.LANGUAGE.RU)
        listOf("app.name", "auth_stage.login", "auth_stage.button_auth", "auth_stage.label_remember",
            "auth_stage.locale_select_en", "auth_stage.error").forEach { assertNotNull(locale.tr(it)) }
        assertEquals("Till 5", locale.tr("app.till", 5))
        assertThrows<MissingResourceException> { locale.tr("auth_stage.no_such_key") }
    }
}
