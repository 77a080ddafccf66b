/*
 * Stores a file's processing percentage on its side-list model.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel

internal fun applyProgress(model: SideFileModel, progress: Int) {
  model.fileProcessPercentage = progress
}
