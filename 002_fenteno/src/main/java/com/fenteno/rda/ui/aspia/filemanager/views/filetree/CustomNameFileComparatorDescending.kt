/*
 * Descending comparator for NameFileModel cells: it swaps the operands and calls compareToDesc on
 * the second argument.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree

import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.NameFileModel

import java.util.Comparator

class CustomNameFileComparatorDescending : Comparator<NameFileModel> {
    override fun compare(o1: NameFileModel, o2: NameFileModel): Int {
        return o2.compareToDesc(o1)
    }
}
