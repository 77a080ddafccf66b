/*
 * Ascending comparator for SizeModel cells that relies entirely on the model's own compareTo.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree

import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.SizeModel

import java.util.Comparator

class CustomSizeComparatorAscending : Comparator<SizeModel> {
    override fun compare(o1: SizeModel, o2: SizeModel): Int {
        return o1.compareTo(o2)
    }
}
