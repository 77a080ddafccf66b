/*
 * Builds a localized context menu for one TextInputControl. The constructor creates the menu,
 * injects the locale service and installs a handler for context menu requests. createMenu then
 * lets DirectorStandartLocalizedMenuBuilder call the setters. Each setter labels its item through
 * the locale service, binds it to the matching text field action, keeps a reference to it and
 * appends it to the menu. The menu is attached to the field only after the items are added. The
 * stored references let the request handler enable or disable items against the current selection
 * and the undo history.
 */
package com.fenteno.desktop.base.ui.controls.contextmenu

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.services.locale.ILocale

import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.control.TextInputControl

import javax.inject.Inject

class StandartLocalizedMenuBuilder(val textField: TextInputControl) : IStandartLocalizedMenuBuilder {

    @Inject
    lateinit var localeService: ILocale

    /**
     * Picks which director recipe createMenu runs. There is no chat entry, because this class
     * implements only the standard builder interface.
     */
    enum class ContextMenuType(){
        TEXT_FIELD_CONTEXT_MENU,
        LABEL_CONTEXT_MENU,
        PASSWORD_FIELD_CONTEXT_MENU
    }

    val contextMenu: ContextMenu
    /**
     * An item stays null until its setter runs, so the request handler uses safe calls and skips
     * items the chosen recipe did not add, such as undo and redo in a label menu.
     */
    private var itemUndo: MenuItem? = null
    private var itemRedo: MenuItem? = null
    private var itemCut: MenuItem? = null
    private var itemCopy: MenuItem? = null
    private var itemPaste: MenuItem? = null
    private var itemDelete: MenuItem? = null
    private var itemSelectAll: MenuItem? = null

    init {
        contextMenu = ContextMenu().apply {
            activeHideMenuByScroll()
        }
        // This must come before createMenu, because every setter reads localeService.
        BaseUIComponent.baseUIComponent.inject(this)
        textField.setOnContextMenuRequested {
            //Если поле активно, то разрешаем отображение контекстного меню
            if(textField.isFocused) {
                // Copy, cut and delete need a selection, so an empty selectedText disables all
                // three of them.
                itemCopy?.isDisable = textField.selectedText.isEmpty()
                itemCut?.isDisable = textField.selectedText.isEmpty()
                itemDelete?.isDisable = textField.selectedText.isEmpty()
                // Undo and redo follow the field's own history flags. For example, a freshly typed
                // field is undoable but not redoable.
                itemUndo?.isDisable = !textField.isUndoable
                itemRedo?.isDisable = !textField.isRedoable
            } else {
                contextMenu.hide()
            }
        }
    }

    fun createMenu(typeMenu: ContextMenuType){
        when(typeMenu){
            ContextMenuType.TEXT_FIELD_CONTEXT_MENU -> DirectorStandartLocalizedMenuBuilder().createTextFieldMenu(this)
            ContextMenuType.LABEL_CONTEXT_MENU -> DirectorStandartLocalizedMenuBuilder().createLabelMenu(this)
            ContextMenuType.PASSWORD_FIELD_CONTEXT_MENU -> DirectorStandartLocalizedMenuBuilder().createPasswordTextFieldMenu(this)
        }
        // Setters only append to the items list, so each createMenu call adds its set after any
        // items already present.
        textField.contextMenu = contextMenu
    }

    override fun setUndo(itemUndo: MenuItem) {
        itemUndo.apply {
            text = localeService.tr("app.textaction.undo")
            setOnAction { textField.undo() }
        }
        this.itemUndo = itemUndo
        contextMenu.items.add(itemUndo)
    }

    override fun setRedo(itemRedo: MenuItem) {
        itemRedo.apply {
            text = localeService.tr("app.textaction.redo")
            setOnAction { textField.redo() }
        }
        this.itemRedo = itemRedo
        contextMenu.items.add(itemRedo)
    }

    override fun setCut(itemCut: MenuItem) {
        itemCut.apply {
            text = localeService.tr("app.textaction.cut")
            setOnAction { textField.cut() }
        }
        this.itemCut = itemCut
        contextMenu.items.add(itemCut)
    }

    override fun setCopy(itemCopy: MenuItem) {
        itemCopy.apply{
            this.text = localeService.tr("app.textaction.copy")
            this.setOnAction { textField.copy() }
        }
        this.itemCopy = itemCopy
        contextMenu.items.add(itemCopy)
    }

    override fun setPaste(itemPaste: MenuItem) {
        itemPaste.apply {
            text = localeService.tr("app.textaction.paste")
            setOnAction { textField.paste() }
        }
        this.itemPaste = itemPaste
        contextMenu.items.add(itemPaste)
    }

    override fun setDelete(itemDelete: MenuItem) {
        itemDelete.apply {
            text = localeService.tr("app.textaction.delete")
            // This removes exactly the selected range. When the selection is empty, the request
            // handler has already disabled this item.
            setOnAction { textField.deleteText(textField.selection)}
        }
        this.itemDelete = itemDelete
        contextMenu.items.add(itemDelete)
    }

    override fun setSelectAll(itemSelectAll: MenuItem) {
        itemSelectAll.apply {
            text = localeService.tr("app.textaction.select_all")
            setOnAction { textField.selectAll() }
        }
        this.itemSelectAll = itemSelectAll
        contextMenu.items.add(itemSelectAll)
    }

}
