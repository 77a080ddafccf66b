/*
 * Sets the last-in-list flag on a file row model.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.model.BaseSideFileModel
import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel

internal fun applyLastInList(file: BaseSideFileModel, isLastInList: Boolean) {
  // Any other model type throws ClassCastException.
  file as SideFileModel

  file.isLastInList = isLastInList
}
