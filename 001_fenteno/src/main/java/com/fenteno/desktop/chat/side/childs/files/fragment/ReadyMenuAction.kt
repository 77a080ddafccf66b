/*
 * Builds the ready-state menu with the same argument order as the loaded action: save-as flag,
 * delete flag, then a flag from the model.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.contextmenu.SideFileContextMenuBuilder
import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel

class ReadyMenuAction {

    operator fun invoke(
        builder: SideFileContextMenuBuilder,
        needSaveAsFileButton: Boolean,
        needDeleteFileButton: Boolean,
        sideFileModel: SideFileModel
    ) {
        builder.createReadyMenu(
            needSaveAsFileButton,
            needDeleteFileButton,
            sideFileModel.uploadedAt != null
        )
    }
}
