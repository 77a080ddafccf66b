/*
 * Sorts ModificationDateModel cells in ascending order by handing both arguments, in their given
 * order, to the model's compareTo.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree

import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.ModificationDateModel

import java.util.Comparator

class CustomModificationDateComparatorAscending : Comparator<ModificationDateModel> {
    override fun compare(o1: ModificationDateModel, o2: ModificationDateModel): Int {
        return o1.compareTo(o2)
    }
}
