/*
 * Waits through scope.delayOnMain(150), then asks the fragment's controller to scroll to the item
 * held in the shared reference. The item itself is passed rather than an index.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

class ScrollToLineRef(
    private val fragment: DefaultListLinesFragment<*>,
    private val line: Ref.ObjectRef<ISupportLineListItem>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The controller and the reference's element are both read after this wait, and a null
        // controller skips the scroll.
        scope.delayOnMain(150)
        (fragment.controller as DefaultListLinesController?)?.also { controller ->
            controller.scrollToModel(line.element)
        }
    }
}
