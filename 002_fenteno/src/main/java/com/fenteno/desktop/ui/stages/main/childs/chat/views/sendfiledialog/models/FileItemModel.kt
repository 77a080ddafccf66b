/*
 * Holds the data for one file in the send-file dialog: name, size text, location, image flags, an
 * optional preview image and the cell size used to draw it.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.models

import javafx.scene.image.Image

class FileItemModel(
    val fileName: String = "",
    val fileSize: String = "",
    var fileUri: String = "",
    val isImage: Boolean = false,
    val isBigFile: Boolean = false,
    val image: Image?,
    val heightCell: Double,
    val widthCell: Double,
)
