/*
 * Sorts SizeModel cells for a descending column via compareToDesc on the second argument, given
 * the first.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree

import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.SizeModel

import java.util.Comparator

class CustomSizeComparatorDescending : Comparator<SizeModel> {
    override fun compare(o1: SizeModel, o2: SizeModel): Int {
        return o2.compareToDesc(o1)
    }
}
