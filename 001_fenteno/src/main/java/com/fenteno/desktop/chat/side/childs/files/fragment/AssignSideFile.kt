/*
 * Copies the state of one side file model into another by delegating to assign.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel

internal suspend fun assignSideFile(target: SideFileModel, fileToAssign: SideFileModel) {
    target.assign(fileToAssign)
}
