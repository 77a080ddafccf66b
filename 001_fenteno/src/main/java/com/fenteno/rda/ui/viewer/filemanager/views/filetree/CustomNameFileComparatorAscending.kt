/*
 * Sorts NameFileModel cells ascending; the result is whatever the model's compareTo returns for
 * the arguments in order.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree

import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.NameFileModel

import java.util.Comparator

class CustomNameFileComparatorAscending : Comparator<NameFileModel> {
    override fun compare(o1: NameFileModel, o2: NameFileModel): Int {
        return o1.compareTo(o2)
    }
}
