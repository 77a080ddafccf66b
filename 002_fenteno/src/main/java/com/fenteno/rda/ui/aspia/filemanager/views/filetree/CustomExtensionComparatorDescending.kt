/*
 * Descending comparator for ExtensionModel cells: it swaps the operands and calls compareToDesc on
 * the second argument.
 */
package com.fenteno.rda.ui.aspia.filemanager.views.filetree

import com.fenteno.rda.ui.aspia.filemanager.models.cellmodels.ExtensionModel

import java.util.Comparator

class CustomExtensionComparatorDescending : Comparator<ExtensionModel> {
    override fun compare(o1: ExtensionModel, o2: ExtensionModel): Int {
        return o2.compareToDesc(o1)
    }
}
