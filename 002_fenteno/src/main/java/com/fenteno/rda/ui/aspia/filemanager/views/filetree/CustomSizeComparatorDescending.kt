/*
 * Descending comparator for SizeModel cells: it swaps the operands and calls compareToDesc on the
 * second argument.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree

import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.SizeModel

import java.util.Comparator

class CustomSizeComparatorDescending : Comparator<SizeModel> {
    override fun compare(o1: SizeModel, o2: SizeModel): Int {
        return o2.compareToDesc(o1)
    }
}
