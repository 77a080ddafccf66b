/*
 * Sets the first-cell flag on a section header model.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.model.BaseSideFileModel
import com.fenteno.desktop.chat.side.childs.files.model.SideFileSectionHeaderModel

internal fun applyFirstCell(file: BaseSideFileModel, isFirstCell: Boolean) {
  // Non-header models throw ClassCastException here.
  file as SideFileSectionHeaderModel

  file.isFirstCell = isFirstCell
}
