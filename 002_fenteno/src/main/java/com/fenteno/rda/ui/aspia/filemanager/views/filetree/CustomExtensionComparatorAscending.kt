/*
 * Ascending comparator for ExtensionModel cells that hands the whole ordering to the model's own
 * compareTo.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree

import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.ExtensionModel

import java.util.Comparator

class CustomExtensionComparatorAscending : Comparator<ExtensionModel> {
    override fun compare(o1: ExtensionModel, o2: ExtensionModel): Int {
        return o1.compareTo(o2)
    }
}
