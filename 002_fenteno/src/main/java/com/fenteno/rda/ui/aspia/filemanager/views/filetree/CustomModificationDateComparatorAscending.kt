/*
 * Ascending comparator for ModificationDateModel cells that leaves the whole ordering to the
 * model's own compareTo.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree

import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.ModificationDateModel

import java.util.Comparator

class CustomModificationDateComparatorAscending : Comparator<ModificationDateModel> {
    override fun compare(o1: ModificationDateModel, o2: ModificationDateModel): Int {
        return o1.compareTo(o2)
    }
}
