/*
 * Clears the fragment's controller variables, and does nothing while no controller is attached.
 */
package com.fenteno.desktop.chat.chat.base.fragment

internal class ClearControllerVariables(
    private val fragment: BaseChatFragmentWithMessage<*>,
) {
    operator fun invoke() {
        fragment.controller?.clearVariables(true)
    }
}
