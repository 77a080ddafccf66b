/*
 * Sets isLastInList on the given model; any model that is not a SideFileModel makes the cast throw
 * ClassCastException.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment

import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.BaseSideFileModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.SideFileModel

fun applyLastInList(file: BaseSideFileModel, isLastInList: Boolean) {
    (file as SideFileModel).isLastInList = isLastInList
}
