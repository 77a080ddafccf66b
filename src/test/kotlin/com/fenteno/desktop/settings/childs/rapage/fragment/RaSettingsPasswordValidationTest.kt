package com.fenteno.desktop.settings.childs.rapage.fragment

import com.fenteno.desktop.app.entities.CurrentUserApplicationPreferenceEntity
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.di.component.DaggerBaseUIComponent
import com.fenteno.desktop.di.components.core.SharedCoreComponent
import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.components.ui.BaseUIComponent as UIBaseComponent
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment.ValidationRdaPassword
import com.fenteno.desktop.style.CssPropertyLoader
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/** The password for connecting by code on the remote-access settings page: when it is checked, and its rules. */
class RaSettingsPasswordValidationTest {

    companion object {
        @JvmStatic
        @BeforeAll
        fun startToolkit() {
            try {
                Platform.startup {}
            } catch (_: IllegalStateException) {
            }
            Platform.setImplicitExit(false)
            CssPropertyLoader().readAndParse()
            val log = fake<ILogService> { _, _ -> null }
            BaseUIComponent.baseUIComponent = DaggerBaseUIComponent.builder()
                .utilsComponent(fake<UtilsComponent> { name, _ -> if (name == "getLogService") log else locale })
                .baseUIComponent(fake<UIBaseComponent> { _, _ -> fake<IScreenDpiChangeListener> { _, _ -> null } })
                .sharedCoreComponent(fake<SharedCoreComponent> { _, _ -> fake<IImageLoader> { _, _ -> null } })
                .build()
        }

        private val locale = fake<ILocale> { name, args -> if (name == "tr") "tr:${args[0]}" else null }

        private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
                when (method.name) {
                    "equals" -> proxy === args?.get(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> answer(method.name, args ?: emptyArray()) ?: if (method.returnType == java.lang.Boolean.TYPE) false else null
                }
            } as T
    }

    private fun <T> onFx(block: () -> T): T {
        val result = CompletableFuture<T>()
        Platform.runLater {
            try {
                result.complete(block())
            } catch (e: Throwable) {
                result.completeExceptionally(e)
            }
        }
        return result.get(20, TimeUnit.SECONDS)
    }

    /** The stored preferences with every switch off, as for a new user. */
    private val userPreferences = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe")
        .apply { isAccessible = true }.get(null)
        .let { it.javaClass.getMethod("allocateInstance", Class::class.java).invoke(it, CurrentUserApplicationPreferenceEntity::class.java) }

    @Test
    fun `a by-code password is checked only when switched on and must be four latin letters, digits or signs`() {
        val fragment = RaSettingsFragment(
            fake { _, _ -> null }, fake { _, _ -> null }, fake { name, _ -> if (name == "getUserApplicationPreferences") userPreferences else null },
            fake { _, _ -> null }, fake { _, _ -> null }, fake { _, _ -> null }, fake { _, _ -> null }, fake { _, _ -> null },
            locale, fake { _, _ -> null },
        )
        val results = onFx {
            fragment.onBeforeShow()
            listOf("ab" to false, "abc" to true, "pass word" to true, "пароль" to true, "p@ss1" to true).map { (password, on) ->
                fragment.controller!!.setRDAByCodeConnectionPassword(password, on)
                fragment.validationPasswordByCode()
            }
        }
        assertEquals(
            listOf(
                ValidationRdaPassword.SUCCESS, ValidationRdaPassword.TO_SHORT, ValidationRdaPassword.NOT_REQUIRED_SYMBOLS,
                ValidationRdaPassword.NOT_REQUIRED_SYMBOLS, ValidationRdaPassword.SUCCESS,
            ),
            results
        )
    }

    @Test
    fun `a new machine code replaces the one shown`() {
        val fragment = RaSettingsFragment(
            fake { _, _ -> null }, fake { _, _ -> null }, fake { name, _ ->
                when (name) { "getUserApplicationPreferences" -> userPreferences; "isEnableAnonRda" -> true; else -> null }
            },
            fake { _, _ -> null }, fake { _, _ -> null }, fake { _, _ -> null }, fake { _, _ -> null }, fake { _, _ -> null },
            locale, fake { _, _ -> null },
        )
        // Remote access by code is on, so the page shows the machine code row
        val shown = onFx {
            fragment.onBeforeShow()
            fragment.controller!!.setMachineCode("111 222 333")
            fragment.controller!!.setMachineCode("444 555 666")
            (fragment.controller!!.root!!.lookup("#codeTitlePane") as HBox).children.filterIsInstance<Label>().last().text
        }
        assertEquals("444 555 666", shown)
    }
}
