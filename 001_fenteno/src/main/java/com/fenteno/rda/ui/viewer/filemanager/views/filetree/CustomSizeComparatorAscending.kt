/*
 * Sorts SizeModel cells ascending by returning the model's compareTo result for both arguments
 * unchanged.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree

import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.SizeModel

import java.util.Comparator

class CustomSizeComparatorAscending : Comparator<SizeModel> {
    override fun compare(o1: SizeModel, o2: SizeModel): Int {
        return o1.compareTo(o2)
    }
}
