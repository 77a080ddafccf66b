/*
 * Descending comparator for ModificationDateModel cells: it swaps the operands and calls
 * compareToDesc, not compareTo, on the second argument.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree

import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.ModificationDateModel

import java.util.Comparator

class CustomModificationDateComparatorDescending : Comparator<ModificationDateModel> {
    override fun compare(o1: ModificationDateModel, o2: ModificationDateModel): Int {
        return o2.compareToDesc(o1)
    }
}
