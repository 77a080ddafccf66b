package com.fenteno.media.core.services.call

import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Tests without a display: Dispatchers.Main is one plain thread instead of the JavaFX thread,
 * whose toolkit cannot start there. With a DISPLAY the usual (JavaFX) factory is used.
 */
@OptIn(InternalCoroutinesApi::class)
class HeadlessMainDispatcherFactory : MainDispatcherFactory {
    override val loadPriority = Int.MAX_VALUE

    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
        if (System.getenv("DISPLAY") != null) {
            allFactories.filter { it !== this }.maxBy { it.loadPriority }.createDispatcher(allFactories)
        } else {
            HeadlessMain
        }

    private object HeadlessMain : MainCoroutineDispatcher() {
        private val thread = Executors.newSingleThreadExecutor { Thread(it, "headless-main").apply { isDaemon = true } }
        override val immediate: MainCoroutineDispatcher get() = this
        override fun dispatch(context: CoroutineContext, block: Runnable) = thread.execute(block)
    }
}
