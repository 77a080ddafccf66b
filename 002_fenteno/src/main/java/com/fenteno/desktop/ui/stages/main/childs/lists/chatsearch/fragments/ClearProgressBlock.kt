package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.fragments

/**
 * Runs clearProgress, then the default-state step, then the results reset.
 */
private class ClearProgressBlock(private val fragment: ListChatSearchFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        fragment.clearProgress(SetDefaultSearchStateBlock(fragment))
    }
}
