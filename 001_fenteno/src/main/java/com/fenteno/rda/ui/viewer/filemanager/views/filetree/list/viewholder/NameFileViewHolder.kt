/*
 * Name cell with an icon and inline rename. initCell builds the node tree only on its first call
 * and afterwards just refreshes the icon and text. startEdit swaps the label for an editable
 * field, saves the old name and preselects the part before the extension. cancelEdit swaps them
 * back and returns the new name, or null after restoring the old one when isValidFileName rejects
 * it.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.viewholder

import com.fenteno.desktop.base.ui.utils.isValidFileName
import javafx.geometry.Insets
import javafx.scene.Cursor
import javafx.scene.image.ImageView
import javafx.scene.layout.StackPane

class NameFileViewHolder: BaseTableViewHolder() {
    private val imageView = ImageView().apply {
        // icon is still null here; initCell sets the real image.
        image = icon
    }
    private val smallContainer = StackPane().apply {
    }

    override val leftRigthPadding: Double = 12.0
    override val topBottomPadding: Double = 3.0
    /**
     * Set only by startEdit; if cancelEdit runs first with an invalid name, both fields are reset
     * to "".
     */
    private var oldText = ""
    init {
        prefHeight = 16.0
        prefWidth = 16.0
        isFocusTraversable = true
    }

    override fun initCell() {
        imageView.image = icon

        fileNameLabel.text = text
        fileNameTextField.text = text

        StackPane.setMargin(fileNameLabel, Insets(0.0,0.0,0.0,2.0))
        // This override skips super and never clears children, so the tree is built once and later
        // calls only update text and image.
        if (children.isEmpty()){
            StackPane.setMargin(container, Insets(topBottomPadding, leftRigthPadding, topBottomPadding, leftRigthPadding))

            // The label is added last so it sits above the field; visibility decides which one
            // shows.
            smallContainer.children.addAll(fileNameTextField, fileNameLabel)
            container.children.addAll(imageView, smallContainer)

            children.addAll(container)
        }
    }

    fun startEdit(){
        // The parent directory entry cannot be renamed
        if (fileNameLabel.text != ".."){
            cursor = null

            oldText = fileNameLabel.text

            fileNameTextField.isVisible = true
            fileNameTextField.isDisable = false
            fileNameTextField.isEditable = true
            fileNameTextField.requestFocus()
            fileNameLabel.isVisible = false

            // Select the name without its extension
            val lastPointIndex = oldText.lastIndexOf(".")
            // "report.tar.gz" gives index 10 and selects "report.tar"; ".bashrc" gives 0, so the
            // whole name is selected.
            if (lastPointIndex > 0) {
                fileNameTextField.selectRange(0, oldText.lastIndexOf("."))
            } else {
                fileNameTextField.selectAll()
            }
        }
    }

    /**
     * Always restores view mode, even if no edit was started.
     */
    fun cancelEdit(): String? {
        cursor = Cursor.DEFAULT
        fileNameTextField.isDisable = true
        fileNameTextField.isEditable = false
        fileNameTextField.isVisible = false
        fileNameLabel.isVisible = true
        fileNameLabel.requestFocus()

        val newName = fileNameTextField.text
        // Rejected names roll both controls back to oldText; accepted ones update only the label
        // and are returned.
        if (!isValidFileName(newName)){
            fileNameLabel.text = oldText
            fileNameTextField.text = oldText
            fileNameTextField.cancelEdit()
            return null
        }
        fileNameLabel.text = newName
        return newName
    }
}
