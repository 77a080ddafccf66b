package com.fenteno.desktop.chat.chat.base.fragment

/**
 * Отвечает за прокрутку вниз чата
 */
internal class ScrollOnBottomRunner(
    private val doOnScrollBottom: suspend () -> Unit
) {
    suspend fun run() {
        // All scrolling work is delegated to the injected suspend callback.
        doOnScrollBottom.invoke()
    }
}
