/*
 * Sets isFirstCell on the given model, which must be a SideFileSectionHeaderModel at runtime or
 * the cast throws ClassCastException.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment

import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.BaseSideFileModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.SideFileSectionHeaderModel

fun applyFirstCell(file: BaseSideFileModel, isFirstCell: Boolean) {
    (file as SideFileSectionHeaderModel).isFirstCell = isFirstCell
}
