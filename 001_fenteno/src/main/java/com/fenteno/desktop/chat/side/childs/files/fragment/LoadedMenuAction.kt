/*
 * Builds the loaded-state menu, passing the save-as and delete flags in that order, then a flag
 * derived from the model.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.contextmenu.SideFileContextMenuBuilder
import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel

class LoadedMenuAction {
    operator fun invoke(
        builder: SideFileContextMenuBuilder,
        needSaveAsFileButton: Boolean,
        needDeleteFileButton: Boolean,
        sideFileModel: SideFileModel,
    ) {
        builder.createLoadedMenu(
            needSaveAsFileButton,
            needDeleteFileButton,
            sideFileModel.uploadedAt != null
        )
    }
}
