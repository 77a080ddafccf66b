package com.fenteno.desktop.chat.side.base.controls

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.di.component.DaggerBaseUIComponent
import com.fenteno.desktop.chat.side.utils.SideUtils
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.di.components.core.SharedCoreComponent
import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.components.ui.BaseUIComponent as UIBaseComponent
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.imageloader.IImageLoader
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.CssPropertyLoader
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.custom.controls.labels.IconedSelectableLable
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import javafx.scene.layout.VBox
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/**
 * The side panel is built from id-keyed items: adding an item again under its id updates it in
 * place, and a blank value hides it.
 */
class SideInfoItemsTest {

    companion object {
        @JvmStatic
        @BeforeAll
        fun startToolkit() {
            try {
                Platform.startup {}
            } catch (_: IllegalStateException) {
            }
            Platform.setImplicitExit(false)
            // The labels read their colours and inject themselves, as at the start.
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
                    else -> answer(method.name, args ?: emptyArray())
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

    @Test
    fun `an item added again under its id is updated in place and a blank value hides it`() {
        val items = onFx {
            val context = fake<IApplicationContext> { name, _ -> if (name == "getOs") IApplicationContext.OS.LINUX else null }
            val side = SideInfo(fake { _, _ -> null }, SideUtils(context))
            side.localeService = locale
            side.addBlock("main_info_block")
            side.addInfoItem("main_info_side_email", "chat.side_email", "first@mail.test", Icons["side-e-mail"], blockId = "main_info_block")
            side.addInfoItem("main_info_side_email", "chat.side_email", "second@mail.test", Icons["side-e-mail"], blockId = "main_info_block")
            side.addInfoItem("main_info_side_phone", "chat.side_phone", " ", Icons["side-phone"], blockId = "main_info_block")
            (side.children.single() as VBox).children.map { it as IconedSelectableLable }
                .map { Triple(it.text, it.fieldTypeName, it.isVisible) }
        }
        assertEquals(
            listOf(
                Triple("second@mail.test", "tr:chat.side_email", true),
                Triple(" ", "tr:chat.side_phone", false)
            ),
            items
        )
    }
}
