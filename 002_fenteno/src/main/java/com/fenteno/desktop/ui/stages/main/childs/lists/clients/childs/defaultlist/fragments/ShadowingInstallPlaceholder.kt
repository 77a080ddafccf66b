package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

data class ShadowingInstallPlaceholder(
    val fragment: DefaultListClientsFragment
) {
    /**
     * Callers in this package reach this inside the fragment's coroutine context.
     */
    operator fun invoke() {
        fragment.installPlaceHolder()
    }
}
