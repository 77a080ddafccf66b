/*
 * Adds contact-list behaviour on top of the simple list controller and its fragment. Enter and
 * paste hooks on the list are forwarded to the fragment in bindListeners and released again in
 * onDestroy. The scroll helpers queue the scroll, focus and layout on the JavaFX thread. The
 * helpers that check visible cells or the context menu read the list's live state.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.controllers

import com.fenteno.desktop.base.ui.custom.views.NotificationListView
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.fragments.BaseContactListFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.simplelist.controllers.BaseSimpleListController
import javafx.application.Platform
import javafx.scene.Node

abstract class BaseContactListController<
        TFragment : BaseContactListFragment<TController, TFragment, TModel>,
        TController : BaseContactListController<TFragment, TController, TModel>,
        TModel : Any>(fragment: TFragment) : BaseSimpleListController<TFragment, TController, TModel>(fragment) {

    /**
     * Refreshing makes the list rebuild its visible cells, so any text they show is produced again
     * in the new language.
     */
    override fun onLocaleChange() {
        itemsList.refresh()
    }

    override fun bindListeners() {
        super.bindListeners()
        // These handlers capture the fragment, and onDestroy sets them back to null.
        itemsList.onEnterPressed = {
            this.fragment.onKeyEnterPressed()
        }
        itemsList.onKeyboardPaste = {
            this.fragment.onKeyboardPaste()
        }
    }

    /**
     * Скроллит к заданной модели и ставит фокус на список.
     **/
    fun scrollToModel(model: TModel?) {
        // A null model does nothing, so no runnable is queued.
        model?.let {
            // Running later lets any pending item or layout updates finish before scrolling. Focus
            // is then requested so keyboard input goes to the list.
            Platform.runLater {
                (this.itemsList as NotificationListView<TModel>).scrollTo(it as TModel)

                this.itemsList.requestFocus()

                this.itemsList.requestLayout()
            }
        }
    }

    /**
     * Скроллит к элементу с заданным индексом и ставит фокус на список.
     **/
    fun scrollToModel(index: Int) {
        Platform.runLater {
            this.itemsList.scrollTo(index)

            this.itemsList.requestFocus()

            this.itemsList.requestLayout()
        }
    }

    /**
     * Скроллит к элементу, если он сейчас не виден в списке
     */
    fun scrollToInvisibleModel(item: TModel) {
        // Either index can be null, for example when no cells are laid out yet, and the method
        // then does nothing.
        val firstVisibleElementIndex = this.itemsList.firstVisibleIndexCell()
        val lastVisibleElementIndex = this.itemsList.lastVisibleIndexCell()
        if (firstVisibleElementIndex != null && lastVisibleElementIndex != null){
            // The inclusive range keeps both ends. With first 3 and last 7, items 3 to 7 are
            // checked, and an item at index 10 triggers a scroll.
            val visibleList = this.itemsList.items.slice(firstVisibleElementIndex..lastVisibleElementIndex)
            if (!visibleList.contains(item)) {
                this.scrollToModel(item)
            }
        }
    }

    fun checkAndRepaintContextMenu() {
        val cells = this.itemsList.lookupAll(".cell").map { it as Node }
        // The method does nothing when no cells exist or nothing is selected, because
        // selectedIndex is -1 then.
        if (cells.isNullOrEmpty() || this.itemsList.selectionModel.selectedIndex < 0) return
        val contextMenu = this.fragment.isContextMenuShowing()
        if (contextMenu)
            this.fragment.repaintContextMenu()
    }

    /**
     * Сбрасывает фабрику ячеек.
     */
    fun clearCellFactory() {
        // With a null cell factory, JavaFX's ListView falls back to its default cells.
        itemsList.cellFactory = null
    }

    override fun onDestroy() {
        // The parent cleanup runs first, then the two keyboard hooks are dropped.
        super.onDestroy()
        itemsList.onEnterPressed = null
        itemsList.onKeyboardPaste = null
    }
}
