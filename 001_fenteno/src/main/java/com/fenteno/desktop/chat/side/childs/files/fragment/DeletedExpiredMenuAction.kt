/*
 * Builds the deleted-or-expired menu through the builder, passing both button flags unchanged plus
 * one flag derived from the model.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.contextmenu.SideFileContextMenuBuilder
import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel

class DeletedExpiredMenuAction {
    operator fun invoke(
        builder: SideFileContextMenuBuilder,
        needSaveAsFileButton: Boolean,
        needOpenInDirectoryButton: Boolean,
        sideFileModel: SideFileModel,
    ) {
        builder.createDeletedExpiredMenu(
            needSaveAsFileButton,
            needOpenInDirectoryButton,
            sideFileModel.uploadedAt != null
        )
    }

}
