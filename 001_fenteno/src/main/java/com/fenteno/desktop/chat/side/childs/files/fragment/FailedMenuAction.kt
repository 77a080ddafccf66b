/*
 * Builds the failed-state menu by forwarding the delete-button flag and whether the model's
 * uploadedAt is set.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.contextmenu.SideFileContextMenuBuilder
import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel

class FailedMenuAction {
    operator fun invoke(
        builder: SideFileContextMenuBuilder,
        needDeleteFileButton: Boolean,
        sideFileModel: SideFileModel
    ) {
        // A null uploadedAt sends false as the second argument.
        builder.createFailedMenu(needDeleteFileButton, sideFileModel.uploadedAt != null)
    }
}
