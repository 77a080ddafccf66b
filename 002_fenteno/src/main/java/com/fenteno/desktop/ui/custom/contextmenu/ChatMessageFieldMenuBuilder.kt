/*
 * Builds the localized Cut, Copy and Paste context menu for the chat message input field. The
 * director calls createChatMenu, which calls setCut, setCopy and setPaste. Each setter labels its
 * item, wires its action, keeps it in a field and appends it to contextMenu, so the director's
 * call order decides the item order. createMenu must run for the menu to be attached to the field.
 * Before each display, a request handler enables or disables the stored items.
 */
package com.fenteno.desktop.ui.custom.contextmenu

import com.fenteno.desktop.base.ui.controls.contextmenu.DirectorStandartLocalizedMenuBuilder
import com.fenteno.desktop.base.ui.controls.contextmenu.IChatMessageFieldMenuBuilder
import com.fenteno.desktop.base.ui.utils.isStringExistInClipBoard
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.ui.custom.controls.inputfield.ParStyle
import com.fenteno.desktop.ui.custom.controls.inputfield.PseudoObject
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField
import com.fenteno.desktop.ui.custom.controls.inputfield.TextStyle
import com.fenteno.desktop.ui.custom.events.InsertFilesEvent
import com.fenteno.desktop.utils.activeHideMenuByScroll
import com.fenteno.desktop.utils.isFileExistInClipboard
import com.fenteno.desktop.utils.isRtfExistInClipBoard
import com.fenteno.desktop.utils.isValue

import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem

import org.fxmisc.richtext.GenericStyledArea
import org.reactfx.util.Either

class ChatMessageFieldMenuBuilder(
    val field: GenericStyledArea<ParStyle, Either<String, PseudoObject>, TextStyle>,
):IChatMessageFieldMenuBuilder {

    val contextMenu: ContextMenu = ContextMenu().also {
        activeHideMenuByScroll(it)
    }

    /**
     * These are empty placeholders until the setters replace them. The request handler reads the
     * fields when the event fires, so it always acts on the latest items.
     */
    private var itemCopy:MenuItem = MenuItem()
    private var itemCut:MenuItem = MenuItem()
    private var itemPaste:MenuItem = MenuItem()

    init {
        field.onContextMenuRequested = EventHandler {
            // Copy and Cut are disabled whenever nothing is selected.
            itemCopy.isDisable = field.selectedText.isEmpty()
            itemCut.isDisable = field.selectedText.isEmpty()
            // Paste is enabled if the clipboard holds either files or a string.
            itemPaste.isDisable = !isFileExistInClipboard() && !isStringExistInClipBoard()
        }
    }

    fun createMenu() {
        DirectorStandartLocalizedMenuBuilder().createChatMenu(this)
        field.contextMenu = contextMenu
    }

    override fun setCut(itemCut: MenuItem) {
        itemCut.text = tr("app.textaction.cut")
        itemCut.setOnAction {
            field.cut()
            field.requestFollowCaret()
        }
        this.itemCut = itemCut
        contextMenu.items.add(itemCut)
    }

    override fun setCopy(itemCopy: MenuItem) {
        itemCopy.text = tr("app.textaction.copy")
        itemCopy.setOnAction {
            field.copy()
        }
        this.itemCopy = itemCopy
        contextMenu.items.add(itemCopy)
    }

    override fun setPaste(itemPaste: MenuItem) {
        itemPaste.text = tr("app.textaction.paste")
        itemPaste.setOnAction {
            // RTF is checked first, so rich text is pasted as text even when files are also on the
            // clipboard.
            if(isRtfExistInClipBoard()) {
                pasteStringFromBuffer()
            } else if(isFileExistInClipboard()) {
                // Files are not pasted directly; an InsertFilesEvent is fired from the field so a
                // listener can take them.
                field.fireEvent(InsertFilesEvent())
            } else if(isStringExistInClipBoard()) {
                pasteStringFromBuffer()
            } else {
                // When the clipboard holds nothing usable, the click only logs a warning with the
                // clipboard type.
                LogUtils.warning(TAG, "Failed to paste an object with type ${isValue()}")
            }
        }
        this.itemPaste = itemPaste
        contextMenu.items.add(itemPaste)
    }

    /**
     * Pastes, then scrolls the caret into view. A RichInputField uses its own doFollowCaret, while
     * other areas use requestFollowCaret.
     */
    private fun pasteStringFromBuffer() {
        field.paste()
        if(field is RichInputField) {
            (field as RichInputField).doFollowCaret()
        } else {
            field.requestFollowCaret()
        }
    }

    companion object {

        private const val TAG = "ChatMessageFieldMenuBuilder"

    }
}
