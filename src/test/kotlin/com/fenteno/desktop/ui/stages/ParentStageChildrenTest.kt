package com.fenteno.desktop.ui.stages

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.interfaces.IFragment
import javafx.application.Platform
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The sign-in window keeps its browser window as a child stage, found by its id: one child per id,
 * hiding a child drops it, and clearing stops every child.
 */
class ParentStageChildrenTest {

    companion object {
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

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                else -> answer(method.name, args ?: emptyArray())
            }
        } as T

    private val context = fake<IApplicationContext> { name, _ -> if (name == "getOs") IApplicationContext.OS.LINUX else null }
    private val log = fake<ILogService> { _, _ -> null }
    private val locale = fake<ILocale> { name, args -> if (name == "tr") args[0] else null }

    private inner class TestStage(id: String?) : ParentStage<IFragment>(context, null, log, locale) {
        init {
            stageId = id
            rootFragment = fake { _, _ -> null }
        }

        override val stage get() = this
        override fun prepareExit() {}
    }

    private fun <T> onFx(block: () -> T): T {
        val result = CompletableFuture<T>()
        Platform.runLater { result.complete(runCatching(block).getOrElse { result.completeExceptionally(it); null }) }
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun `children are kept by id, dropped when hidden and stopped when cleared`() = onFx {
        val parent = TestStage("parent")
        val browser = TestStage("InterceptingBrowser")
        parent.addChild(browser)
        parent.addChild(TestStage("InterceptingBrowser"))
        parent.addChild(TestStage(null))
        assertEquals(1, parent.childStages.size)
        assertSame(browser, parent.getStageFromChilds("InterceptingBrowser"))

        browser.show()
        browser.hide()
        assertNull(parent.getStageFromChilds("InterceptingBrowser"))

        val ticket = TestStage("ticket-1")
        parent.addChild(ticket)
        ticket.show()
        parent.clearAllChildStages()
        assertTrue(parent.childStages.isEmpty())
        assertTrue(!ticket.isShowing)
    }
}
