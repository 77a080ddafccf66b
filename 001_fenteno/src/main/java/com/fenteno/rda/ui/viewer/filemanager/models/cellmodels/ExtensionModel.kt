/*
 * Wraps a file extension as an ObservableValue for a table cell. Every listener method is empty,
 * so the value never notifies, and getValue returns a fresh copy. Ordering ignores case.
 */
package com.fenteno.rda.ui.viewer.filemanager.models.cellmodels

import javafx.beans.InvalidationListener
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class ExtensionModel(val extension: String) : ObservableValue<ExtensionModel>, Comparable<ExtensionModel> {
    private var invalidationListener: InvalidationListener? = null
    private var changeBooleanListener: ChangeListener<Boolean>? = null

    override fun addListener(listener: ChangeListener<in ExtensionModel>?) {
    }

    override fun addListener(listener: InvalidationListener?) {
    }

    override fun removeListener(listener: InvalidationListener?) {
    }

    override fun getValue(): ExtensionModel {
        return ExtensionModel(extension)
    }

    override fun removeListener(listener: ChangeListener<in ExtensionModel>?) {
    }

    override fun compareTo(other: ExtensionModel): Int {
        // An empty extension goes before a non-empty one. In the reverse case the string compare
        // already puts "" first, so "txt" against "" gives a positive result.
        return if (extension.isEmpty() && other.extension.isNotEmpty()) {
            -1
        } else {
            extension.compareTo(other.extension, ignoreCase = true)
        }
    }

    /**
     * Names run in reverse, but empty extensions stay first. For example, "a" against "B" compares
     * "B" with "a", which is positive, so "a" comes after "B".
     */
    fun compareToDesc(other: ExtensionModel): Int {
        return if (extension.isEmpty() && other.extension.isNotEmpty()) {
            -1
        } else if (extension.isNotEmpty() && other.extension.isEmpty()) {
            1
        } else {
            other.extension.compareTo(extension, ignoreCase = true)
        }
    }
}
