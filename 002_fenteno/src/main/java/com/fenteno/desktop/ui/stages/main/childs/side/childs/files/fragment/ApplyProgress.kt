/*
 * Copies the given progress value unchanged into the model's fileProcessPercentage field.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment

import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model.SideFileModel

fun applyProgress(item: SideFileModel, progress: Int) {
    item.fileProcessPercentage = progress
}
