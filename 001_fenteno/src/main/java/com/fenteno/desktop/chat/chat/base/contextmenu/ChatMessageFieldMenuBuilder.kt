/*
 * Builds the cut, copy and paste context menu for a rich chat input area and keeps each item's
 * enabled state in line with the selection and the clipboard. Each set method gives the item its
 * label from the locale service, wires its action to the field, stores it and appends it to one
 * shared menu, so items appear in the order the calls are made. createMenu runs those calls
 * through the standard director and only then attaches the menu to the field.
 */
package com.fenteno.desktop.chat.chat.base.contextmenu

import com.fenteno.desktop.base.ui.controls.contextmenu.DirectorStandartLocalizedMenuBuilder
import com.fenteno.desktop.base.ui.controls.contextmenu.IChatMessageFieldMenuBuilder
import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.base.ui.utils.isFileExistInClipboard
import com.fenteno.desktop.base.ui.utils.isRtfExistInClipBoard
import com.fenteno.desktop.base.ui.utils.isStringExistInClipBoard
import com.fenteno.desktop.base.ui.utils.isValue
import com.fenteno.desktop.chat.events.InsertFilesEvent
import com.fenteno.desktop.chat.ui.components.controls.inputfield.ParStyle
import com.fenteno.desktop.chat.ui.components.controls.inputfield.PseudoObject
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.chat.ui.components.controls.inputfield.TextStyle
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import javafx.scene.input.ContextMenuEvent
import org.fxmisc.richtext.GenericStyledArea
import org.reactfx.util.Either

class ChatMessageFieldMenuBuilder(
    val field: GenericStyledArea<ParStyle, Either<String, PseudoObject>, TextStyle>,
    private val localeService: ILocale,
    private val logService: ILogService,
) : IChatMessageFieldMenuBuilder {

    /**
     * Single menu that every set method appends to; createMenu assigns it to the field.
     */
    val contextMenu: ContextMenu = ContextMenu().apply { activeHideMenuByScroll() }
    /**
     * Placeholders until setCopy, setCut and setPaste replace them; before that, the request
     * handler toggles items that are not in the menu.
     */
    private var itemCopy: MenuItem = MenuItem()
    private var itemCut: MenuItem = MenuItem()
    private var itemPaste: MenuItem = MenuItem()

    init {
        // Runs on every menu request. Copy and cut are disabled while nothing is selected, and
        // paste is disabled when the clipboard holds neither a file nor a string.
        field.setOnContextMenuRequested(object : EventHandler<ContextMenuEvent> {
            override fun handle(event: ContextMenuEvent) {
                itemCopy.isDisable = field.selectedText.isEmpty()
                itemCut.isDisable = field.selectedText.isEmpty()
                itemPaste.isDisable = !isFileExistInClipboard() && !isStringExistInClipBoard()
            }
        })
    }

    fun createMenu() {
        DirectorStandartLocalizedMenuBuilder().createChatMenu(this)
        field.contextMenu = contextMenu
    }

    override fun setCut(itemCut: MenuItem) {
        itemCut.text = localeService.tr("app.textaction.cut")
        itemCut.setOnAction {
            field.cut()
            field.requestFollowCaret()
        }
        this.itemCut = itemCut
        contextMenu.items.add(itemCut)
    }

    override fun setCopy(itemCopy: MenuItem) {
        itemCopy.text = localeService.tr("app.textaction.copy")
        itemCopy.setOnAction {
            field.copy()
        }
        this.itemCopy = itemCopy
        contextMenu.items.add(itemCopy)
    }

    override fun setPaste(itemPaste: MenuItem) {
        itemPaste.text = localeService.tr("app.textaction.paste")
        itemPaste.setOnAction {
            // RTF is checked before files and strings. RTF and plain strings both go through the
            // field's own paste, while files are handed off as an InsertFilesEvent fired on the
            // field.
            when {
                isRtfExistInClipBoard() -> {
                    pasteStringFromBuffer()
                }
                isFileExistInClipboard() -> {
                    field.fireEvent(InsertFilesEvent())
                }
                isStringExistInClipBoard() -> {
                    pasteStringFromBuffer()
                }
                else -> logService.warning(TAG, "Failed to paste an object with type ${isValue()}")
            }
        }
        this.itemPaste = itemPaste
        contextMenu.items.add(itemPaste)
    }

    /**
     * After pasting, a RichInputField uses its own caret-follow; any other area requests it.
     */
    private fun pasteStringFromBuffer() {
        field.paste()
        (field as? RichInputField)?.doFollowCaret() ?: field.requestFollowCaret()
    }

    companion object {
        private const val TAG = "ChatMessageFieldMenuBuilder"
    }
}
