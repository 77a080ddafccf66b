/*
 * Draws one non-image file as a row in the send-file dialog. A file icon is anchored on the left,
 * and the name and size are stacked to its right at a left offset of 52. The right anchor of 12
 * bounds the name, so a long name is cut short with "...".
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.view

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.models.FileItemModel

import javafx.scene.control.Label
import javafx.scene.image.ImageView
import javafx.scene.layout.AnchorPane
import javafx.scene.text.Text

class FileItemView(model: FileItemModel) : AnchorPane() {
    private val iconFile: ImageView
    private val title: Label
    private val subTitle: Text

    init {
        iconFile = ImageView().apply {
            image = Icons["system-message-file-white-disown"]?.regular
            setBottomAnchor(this, 8.0)
            setLeftAnchor(this, 12.0)
            setTopAnchor(this, 8.0)

        }
        title = Label(model.fileName).apply {
            styleClass.addAll("size-14")
            setLeftAnchor(this, 52.0)
            setTopAnchor(this, 8.0)
            setRightAnchor(this, 12.0)
            ellipsisString = "..."
        }
        subTitle = Text(model.fileSize).apply {
            styleClass.addAll("text", "size-14", "color-grey-60")
            setLeftAnchor(this, 52.0)
            setBottomAnchor(this, 6.0)
            setRightAnchor(this, 12.0)
        }
        styleClass.add("file-item-view")
        children.addAll(iconFile, title, subTitle)
    }
}
