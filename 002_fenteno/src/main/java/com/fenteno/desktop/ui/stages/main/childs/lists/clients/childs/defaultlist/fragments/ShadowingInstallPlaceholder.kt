/*
 * Wraps fragment.installPlaceHolder() as an invokable object, which ShadowingItemUpdate runs on
 * the fragment's coroutine context after each item update.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

data class ShadowingInstallPlaceholder(
    val fragment: DefaultListClientsFragment
) {
    operator fun invoke() {
        fragment.installPlaceHolder()
    }
}
