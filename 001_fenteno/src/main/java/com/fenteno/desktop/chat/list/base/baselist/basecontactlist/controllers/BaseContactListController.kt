/*
 * Extends the simple list controller with keyboard hooks and scrolling helpers. bindListeners adds
 * Enter and paste callbacks on top of the base mouse-press and paging listeners, and forwards both
 * to the fragment. onDestroy clears these callbacks after the base teardown has removed its own.
 * Scrolling is posted with Platform.runLater, so it runs later on the JavaFX application thread
 * rather than inside the caller.
 */
package com.fenteno.desktop.chat.list.base.baselist.basecontactlist.controllers

import com.fenteno.desktop.chat.list.base.baselist.basecontactlist.fragments.BaseContactListFragment
import com.fenteno.desktop.chat.list.base.baselist.simplelist.controllers.BaseSimpleListController
import javafx.application.Platform
import javafx.scene.Node

abstract class BaseContactListController<
        TFragment : BaseContactListFragment<TController, TModel>,
        TController : BaseContactListController<TFragment, TController, TModel>,
        TModel
        >(fragment: TFragment) : BaseSimpleListController<TFragment, TController, TModel>(fragment) {

    override fun onLocaleChange() {
        itemsList.refresh()
    }

    override fun bindListeners() {
        // Called first so the base mouse filter and paging callback are registered as well.
        super.bindListeners()
        itemsList.onEnterPressed = {
            fragment.onKeyEnterPressed()
        }
        itemsList.onKeyboardPaste = {
            fragment.onKeyboardPaste()
        }
    }

    fun scrollToModel(model: TModel?) {
        // A null model is ignored, with no scroll and no focus change.
        if (model != null) {
            Platform.runLater {
                itemsList.scrollTo(model)
                // Focus and a layout pass are requested after the scroll, so the list shows the
                // target row and takes keyboard input.
                itemsList.requestFocus()
                itemsList.requestLayout()
            }
        }
    }

    fun scrollToModel(index: Int) {
        Platform.runLater {
            itemsList.scrollTo(index)
            itemsList.requestFocus()
            itemsList.requestLayout()
        }
    }

    fun scrollToInvisibleModel(item: TModel) {
        // Both bounds come from the list's laid-out cells, and either may be null. In that case
        // the method does nothing.
        val firstVisibleElementIndex: Int? = itemsList.firstVisibleIndexCell()
        val lastVisibleElementIndex: Int? = itemsList.lastVisibleIndexCell()

        if (firstVisibleElementIndex != null && lastVisibleElementIndex != null) {
            // The range is inclusive, so first 3 and last 7 give five items, 3 through 7. contains
            // compares them by equals.
            val visibleList = itemsList.items.slice(firstVisibleElementIndex..lastVisibleElementIndex)

            // Проверяем, находится ли выбранная модель в видимом диапазоне
            if (!visibleList.contains(item)) {
                scrollToModel(item)
            }
        }
    }

    fun checkAndRepaintContextMenu() {
        var cells: List<Node> = itemsList.lookupAll(".cell").map { it as Node }
        // A context menu repaint needs at least one rendered cell and a selection, since
        // selectedIndex is -1 when nothing is selected.
        if (cells.isNotEmpty() && itemsList.selectionModel.selectedIndex >= 0) {
            if (fragment.isContextMenuShowing()) {
                fragment.repaintContextMenu()
            }
        }
    }

    fun clearCellFactory() {
        itemsList.setCellFactory(null)
    }

    override fun onDestroy() {
        super.onDestroy()

        // These are cleared after super.onDestroy, which has already dropped the mouse filter and
        // paging callback.
        itemsList.onEnterPressed = null
        itemsList.onKeyboardPaste = null
    }
}
