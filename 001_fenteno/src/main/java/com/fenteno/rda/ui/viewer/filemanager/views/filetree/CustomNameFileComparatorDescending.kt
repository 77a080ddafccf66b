/*
 * Sorts NameFileModel cells for a descending column by calling compareToDesc on the second
 * argument with the first.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree

import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.NameFileModel

import java.util.Comparator

class CustomNameFileComparatorDescending : Comparator<NameFileModel> {
    override fun compare(o1: NameFileModel, o2: NameFileModel): Int {
        return o2.compareToDesc(o1)
    }
}
