/*
 * Orders ExtensionModel cells in ascending order by passing both arguments, in their given order,
 * to the model's compareTo.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree

import com.fenteno.rda.ui.viewer.filemanager.models.cellmodels.ExtensionModel

import java.util.Comparator

class CustomExtensionComparatorAscending : Comparator<ExtensionModel> {
    override fun compare(o1: ExtensionModel, o2: ExtensionModel): Int {
        return o1.compareTo(o2)
    }
}
