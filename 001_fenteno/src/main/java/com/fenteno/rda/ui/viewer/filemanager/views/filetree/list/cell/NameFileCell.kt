/*
 * Shows a file name with an icon chosen by file type and supports renaming in place. Editing
 * focuses the holder's text field; when that field loses focus the edit ends and any name the
 * holder returns is passed to cancelEdit. Pressing Enter calls changeFocus, supplied by the owner.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.cell

import com.fenteno.desktop.style.Icons
import com.fenteno.rda.core.data.enums.filemanager.FileType
import com.fenteno.rda.core.data.models.FileListItemModel
import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.NameFileModel
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.viewholder.NameFileViewHolder
import javafx.beans.value.ChangeListener
import javafx.scene.Node
import javafx.scene.input.KeyCode

class NameFileCell : BaseCell<FileListItemModel, NameFileModel>() {

    override val viewHolder: NameFileViewHolder = NameFileViewHolder()

    /**
     * Receives the entered name when an edit ends and the holder returns a non-null name.
     */
    var cancelEdit: ((String) -> Unit)? = null

    var changeFocus: (() -> Unit)? = null

    private var focusPropertyListener: ChangeListener<Boolean>? = null

    /**
     * File type from the last binding, so a type change with the same name still rebuilds the
     * icon.
     */
    private var lastTypeFile: FileType? = null

    init {
        bindListeners()
    }

    override fun performBinding(item: NameFileModel): Node {
        // While editing, rebinding is skipped so the text field keeps what the user has typed.
        if (!isEditing) {
            if (viewHolder.text == item.nameFile.value && lastTypeFile == item.typeFile) return viewHolder
            viewHolder.text = item.nameFile.value
            lastTypeFile = item.typeFile
            // FOLDER, BACK_DIR and SYSTEM_DIR share the folder icon; a missing icon entry yields a
            // null image.
            val icon = when(item.typeFile) {
                FileType.DOCUMENT -> Icons["file-manager-table-document"]
                FileType.DISK -> Icons["file-manager-table-disk"]
                FileType.FOLDER, FileType.BACK_DIR, FileType.SYSTEM_DIR -> Icons["file-manager-table-folder"]
                FileType.IMAGE -> Icons["file-manager-table-image"]
                FileType.MEDIA -> Icons["file-manager-table-media"]
                FileType.EXE -> Icons["file-manager-table-exe"]
            }?.activeImage
            viewHolder.icon = icon
            viewHolder.initCell()
        }
        return viewHolder
    }

    override fun startEdit() {
        super.startEdit()
        viewHolder.requestFocus()
        // Focus loss of the text field ends the edit; the listener is stored so it can be removed
        // then.
        val listener = ChangeListener<Boolean> { _, _, newValue ->
            if (!newValue) customCancelEdit()
        }
        focusPropertyListener = listener
        viewHolder.fileNameTextField.focusedProperty().addListener(listener)
        viewHolder.startEdit()
    }

    private fun customCancelEdit() {
        // Leaves the TableCell editing state first, then asks the holder for the entered name.
        cancelEdit()
        val newName = viewHolder.cancelEdit()
        if (newName != null) cancelEdit?.invoke(newName)
        // Detaching the listener stops a later edit from stacking a second one.
        if (focusPropertyListener != null) viewHolder.fileNameTextField.focusedProperty().removeListener(focusPropertyListener)
        focusPropertyListener = null
    }

    fun bindListeners() {
        setOnKeyPressed {
            when (it.code) {
                KeyCode.ENTER -> changeFocus?.invoke()
                else -> { }
            }
        }
    }

}
