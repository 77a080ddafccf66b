/*
 * Name-column cell that shows an icon beside the file name and lets the user rename it in place.
 * initCell refreshes the icon and text on every call but builds the layout only on the first.
 * startEdit swaps the label for the text field and saves the old name. cancelEdit swaps them back
 * and returns the accepted name or null, so it relies on startEdit having run first.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree.list.viewholder

import com.fenteno.desktop.base.utils.isValidFileName

import javafx.geometry.Insets
import javafx.scene.Cursor
import javafx.scene.image.ImageView
import javafx.scene.layout.StackPane

class NameFileViewHolder : BaseTableViewHolder() {
    override val leftRigthPadding = 12.0
    override val topBottomPadding = 3.0
    private val imageView = ImageView().also {
        it.image = icon
        it.fitHeight = 20.0
        it.fitWidth = 20.0
    }
    /**
     * Holds the text field and label in one spot, so toggling their visibility swaps one for the
     * other.
     */
    private val smallContainer = StackPane()

    init {
        isFocusTraversable = true
    }

    /**
     * Label text saved by startEdit and restored by cancelEdit when the typed name is rejected.
     */
    private var oldText = ""

    override fun initCell() {
        imageView.image = icon
        fileNameLabel.text = text
        fileNameTextField.text = text

        // The layout is built only once; later calls just refresh the contents
        if (this.children.size == 0) {
            StackPane.setMargin(
                container,
                Insets(
                    topBottomPadding,
                    leftRigthPadding,
                    topBottomPadding,
                    leftRigthPadding
                )
            )

            smallContainer.children.addAll(fileNameTextField, fileNameLabel)
            container.children.addAll(imageView, smallContainer)

            children.addAll(container)
        }
    }

    fun startEdit() {
        // The parent directory entry can't be renamed
        if (fileNameLabel.text == "..") {
            return
        }
        cursor = null
        oldText = fileNameLabel.text
        fileNameTextField.isVisible = true
        fileNameTextField.isDisable = false
        fileNameTextField.isEditable = true
        fileNameTextField.requestFocus()

        fileNameLabel.isVisible = false

        // Select only the name part, leaving the extension out
        val lastPointIndex = oldText.lastIndexOf(".")
        if (lastPointIndex > 0) {
            fileNameTextField.selectRange(0, oldText.lastIndexOf("."))
        } else {
            fileNameTextField.selectAll()
        }
    }

    fun cancelEdit(): String? {
        cursor = Cursor.DEFAULT
        fileNameTextField.isDisable = true
        fileNameTextField.isEditable = false
        fileNameTextField.isVisible = false
        fileNameLabel.isVisible = true
        fileNameLabel.requestFocus()

        val newName = fileNameTextField.text

        // An invalid name rolls both controls back to oldText and yields null; a valid one, even
        // if unchanged, is shown and returned.
        return if (!newName.isValidFileName()) {
            fileNameLabel.text = oldText
            fileNameTextField.text = oldText
            fileNameTextField.cancelEdit()
            null
        } else {
            fileNameLabel.text = newName
            newName
        }

    }

}
