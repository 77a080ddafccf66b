/*
 * Builds a fixed-layout row for a file: an icon on the left and the file name above the size text,
 * positioned with AnchorPane anchors.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.view

import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.models.FileItemModel
import com.fenteno.desktop.style.Icons

import javafx.scene.control.Label
import javafx.scene.image.ImageView
import javafx.scene.layout.AnchorPane
import javafx.scene.text.Text

class FileItemView(
    model: FileItemModel
) : AnchorPane() {
    private val iconFile: ImageView
    private val title: Label
    private val subTitle: Text

    init {
        iconFile = ImageView().apply {
            // If the icon lookup returns null, the ImageView stays empty but keeps its anchors and
            // space.
            Icons.get("system-message-file-white-disown")?.also { icon ->
                image = icon.regular
            }
            AnchorPane.setBottomAnchor(
                this,
                8.0
            )
            AnchorPane.setLeftAnchor(
                this,
                12.0
            )
            AnchorPane.setTopAnchor(
                this,
                8.0
            )
        }

        title = Label(model.fileName).apply {
            styleClass.addAll("size-14")
            // Left offset 52 clears the icon column anchored at 12; the same offset lines up the
            // title and the size text.
            AnchorPane.setLeftAnchor(
                this,
                52.0
            )
            AnchorPane.setTopAnchor(
                this,
                8.0
            )
            // Anchoring both sides limits the label's width, so a long name is cut off and ends
            // with the ellipsisString.
            AnchorPane.setRightAnchor(
                this,
                12.0
            )
            ellipsisString = "..."
        }
        subTitle = Text(model.fileSize).apply {
            styleClass.addAll(
                "text",
                "size-14",
                "color-grey-60"
            )
            AnchorPane.setLeftAnchor(
                this,
                52.0
            )
            // The bottom anchor keeps the size line under the title, which is anchored to the top.
            AnchorPane.setBottomAnchor(
                this,
                6.0
            )
            AnchorPane.setRightAnchor(
                this,
                12.0
            )
        }

        this.apply {
            styleClass.addAll("file-item-view")
            children.addAll(iconFile, title, subTitle)
        }
    }
}
