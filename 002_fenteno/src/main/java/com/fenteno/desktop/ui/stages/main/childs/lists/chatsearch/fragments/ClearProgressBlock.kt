/*
 * Suspend callback that asks the fragment to clear its progress, passing
 * SetDefaultSearchStateBlock along as the next step.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment

private class ClearProgressBlock(private val fragment: ListChatSearchFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        fragment.clearProgress(SetDefaultSearchStateBlock(fragment))
    }
}
