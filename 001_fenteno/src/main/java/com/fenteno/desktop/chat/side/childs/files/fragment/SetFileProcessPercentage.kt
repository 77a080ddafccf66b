/*
 * Stores the integer half of a progress pair as the file's processing percentage and ignores the
 * string half.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment

import com.fenteno.desktop.chat.side.childs.files.model.SideFileModel
import kotlin.Pair

internal suspend fun setFileProcessPercentage(file: SideFileModel, progress: Pair<String, Int>) {
    file.fileProcessPercentage = progress.second
}
