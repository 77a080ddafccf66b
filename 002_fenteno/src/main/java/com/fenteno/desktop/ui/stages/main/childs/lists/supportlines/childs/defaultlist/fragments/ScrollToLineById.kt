/*
 * Scrolls the fragment's list to the item whose id equals the id of the item held in a shared
 * reference, after waiting through delayOnMain with 150. The reference's element is read only when
 * invoke runs, so a value set after construction is the one used.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments

import com.fenteno.desktop.base.ui.utils.delayOnMain
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.controllers.DefaultListLinesController
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.interfaces.ISupportLineListItem

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment

class ScrollToLineById(
    private val fragment: DefaultListLinesFragment<*>,
    private val line: Ref.ObjectRef<ISupportLineListItem>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The wait comes first, so list, controller and reference are read after it, and a null
        // controller skips the scroll.
        delayOnMain(scope, 150)
        (fragment.controller as DefaultListLinesController?)?.also { controller ->
            val targetIndex = fragment.list
                .indexOfFirst { item ->
                    item.id == line.element?.id
                }
            // If no item matches, targetIndex is -1, and that value is what scrollToModel
            // receives.
            controller.scrollToModel(targetIndex)
        }
    }
}
