/*
 * Sorts ModificationDateModel cells for a descending column by calling compareToDesc on the second
 * argument, passing the first.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree

import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.ModificationDateModel

import java.util.Comparator

class CustomModificationDateComparatorDescending : Comparator<ModificationDateModel> {
    override fun compare(o1: ModificationDateModel, o2: ModificationDateModel): Int {
        return o2.compareToDesc(o1)
    }
}
