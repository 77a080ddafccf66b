/*
 * Builds the downloading menu through the builder, forwarding the delete-button flag and a flag
 * derived from the model.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.contextmenu.SideFileContextMenuBuilder
import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel

class DownloadingMenuAction {
    operator fun invoke(
        builder: SideFileContextMenuBuilder,
        needDeleteFileButton: Boolean,
        sideFileModel: SideFileModel,
    ) {
        builder.createDownloadingMenu(
            needDeleteFileButton,
            sideFileModel.uploadedAt != null
        )
    }

}
