/*
 * Resumes a support-line link by calling the fragment's onSupportLineLink with both arguments
 * null, suspending until it returns.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController

internal class OnSupportLineLinkResume<TController : DefaultListLinesController<*, *>>(
    private val fragment: DefaultListLinesFragment<TController>
) {
    suspend fun resume() {
        fragment.onSupportLineLink(null, null)
    }
}
