/*
 * Plain data for one file entry: name and size text, location, image flags, optional preview image
 * and cell size.
 */
package com.fenteno.desktop.chat.chat.base.views.sendfiledialog.models

import javafx.scene.image.Image

class FileItemModel(
    val fileName: String = "",
    val fileSize: String = "",
    var fileUri: String = "",
    val isImage: Boolean = false,
    val isBigFile: Boolean = false,
    val image: Image?,
    val heightCell: Double,
    val widthCell: Double
)
