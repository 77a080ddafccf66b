/*
 * Draws the file-name column with a type icon and supports renaming in place. performBinding
 * redraws only when the name or file type has changed, and it leaves the holder alone while an
 * edit is in progress. startEdit passes focus to the holder's text field and watches that field's
 * focus, so losing focus ends the edit through customCancelEdit. customCancelEdit passes the
 * holder's returned text to the cancelEdit callback. Pressing Enter on the cell calls changeFocus.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.cell

import com.fenteno.desktop.style.Icons
import com.fenteno.rda.data.enums.aspia.filemanager.FileType
import com.fenteno.rda.data.models.aspia.FileListItemModel
import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.NameFileModel
import com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.viewholder.NameFileViewHolder
import javafx.beans.value.ChangeListener
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

class NameFileCell : BaseCell<FileListItemModel, NameFileModel>() {
    override val viewHolder = NameFileViewHolder()
    private var focusPropertyListener : ChangeListener<Boolean>? = null
    /**
     * Kept beside the holder text, so an item with the same name but a different type still gets
     * its icon refreshed.
     */
    private var lastTypeFile: FileType? = null

    var cancelEdit: ((String) -> Unit)? = null
    var changeFocus: (() -> Unit)? = null

    init {
        bindListeners()
    }

    override fun performBinding(item: NameFileModel): Node {
        // A rebind during editing would overwrite the text field, so the current node is returned
        // unchanged.
        if (!isEditing) {
            if (viewHolder.text == item.nameFile.value && lastTypeFile == item.typeFile) { // проверяем,делали ли мы уже этот текст
                return viewHolder
            }
            viewHolder.text = item.nameFile.value
            lastTypeFile = item.typeFile
            viewHolder.icon = when (item.typeFile) {
                FileType.DOCUMENT -> Icons["file-manager-table-document"]?.activeImage
                FileType.DISK -> Icons["file-manager-table-disk"]?.activeImage
                FileType.FOLDER -> Icons["file-manager-table-folder"]?.activeImage
                FileType.BACK_DIR -> Icons["file-manager-table-folder"]?.activeImage
                FileType.SYSTEM_DIR -> Icons["file-manager-table-folder"]?.activeImage
                FileType.IMAGE -> Icons["file-manager-table-image"]?.activeImage
            }
            viewHolder.initCell()
        }
        return viewHolder
    }

    override fun startEdit() {
        super.startEdit()
        viewHolder.requestFocus()
        // A new listener is made for each edit and removed in customCancelEdit.
        focusPropertyListener = ChangeListener<Boolean> { _, _, newValue ->
            if (!newValue) {
                customCancelEdit()
            }
        }
        viewHolder.fileNameTextField.focusedProperty().addListener(focusPropertyListener)
        viewHolder.startEdit()
    }

    private fun customCancelEdit() {
        // This calls the TableCell method, not the cancelEdit callback property, which is invoked
        // below only when the holder returns non-null text.
        this.cancelEdit()
        val newText = viewHolder.cancelEdit()
        if (newText != null) cancelEdit?.invoke(newText)
        if (focusPropertyListener != null) viewHolder.fileNameTextField.focusedProperty().removeListener(focusPropertyListener)
        focusPropertyListener = null
    }

    fun bindListeners() {
        this.onKeyPressed = EventHandler<KeyEvent> {
            if (it.code == KeyCode.ENTER) {
                changeFocus?.invoke()
            }
        }
    }
}
