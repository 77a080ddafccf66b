/*
 * Asks the fragment's controller to show the file context menu at the given screen coordinates.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

class ShowFileContextMenuAction {
    operator fun invoke(
        fragment: BaseSideFilesFragment,
        screenX: Double,
        screenY: Double,
    ) {
        fragment.controller.showFileContextMenu(screenX, screenY)
    }

}
