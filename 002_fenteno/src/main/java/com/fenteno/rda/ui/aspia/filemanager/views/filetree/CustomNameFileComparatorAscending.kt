/*
 * Ascending comparator for NameFileModel cells that hands the whole ordering to the model's own
 * compareTo.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree

import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.NameFileModel

import java.util.Comparator

class CustomNameFileComparatorAscending : Comparator<NameFileModel> {
    override fun compare(o1: NameFileModel, o2: NameFileModel): Int {
        return o1.compareTo(o2)
    }
}
