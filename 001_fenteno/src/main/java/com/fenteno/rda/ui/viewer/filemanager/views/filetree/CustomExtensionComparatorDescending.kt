/*
 * Orders ExtensionModel cells for a descending sort by calling compareToDesc on the second
 * argument, with the first as parameter.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree

import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.ExtensionModel

import java.util.Comparator

class CustomExtensionComparatorDescending : Comparator<ExtensionModel> {
    override fun compare(o1: ExtensionModel, o2: ExtensionModel): Int {
        return o2.compareToDesc(o1)
    }
}
