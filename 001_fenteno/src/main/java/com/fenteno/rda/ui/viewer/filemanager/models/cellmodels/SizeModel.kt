/*
 * Orders rows by a size text such as "1,5 KB", turned into bytes on every comparison. A row with
 * an empty size goes before one with a size in both directions. Equal sizes, and two empty sizes,
 * fall back to NameFileModel's ascending order, even when sorting in descending order. The
 * listener methods are empty, so changes are never reported.
 */
package com.fenteno.rda.ui.viewer.filemanager.models.cellmodels

import com.fenteno.rda.core.data.enums.filemanager.FileType

import javafx.beans.InvalidationListener
import javafx.beans.property.StringProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class SizeModel(val nameFile: StringProperty, val size: String, val typeFile: FileType) :
    ObservableValue<SizeModel>, Comparable<SizeModel> {
    /**
     * Created only when a tie has to be broken. It shares this row's name property.
     */
    private val nameFileModel by lazy { NameFileModel(nameFile, typeFile) }
    private var invalidationListener: InvalidationListener? = null
    private var changeBooleanListener: ChangeListener<Boolean>? = null

    override fun addListener(listener: ChangeListener<in SizeModel>?) {
    }

    override fun addListener(listener: InvalidationListener?) {
    }

    override fun removeListener(listener: InvalidationListener?) {
    }

    override fun getValue(): SizeModel {
        return SizeModel(nameFile, size, typeFile)
    }

    override fun removeListener(listener: ChangeListener<in SizeModel>?) {
    }

    override fun compareTo(other: SizeModel): Int {
        if (!size.isEmpty() && !other.size.isEmpty()) {
            val otherSize = parseSizeStringToLong(other.size)
            // This local hides the size field, so the size comparisons below use byte counts.
            val size = parseSizeStringToLong(size)
            return when {
                this.size == "" -> -1
                // For example, "1,5 KB" (1536 bytes) against "1000 B" gives 1.
                otherSize < size -> 1
                otherSize > size -> -1
                else -> nameFileModel.compareTo(other.nameFileModel)
            }
        } else {
            // This path runs when at least one size is empty.
            return when {
                size.isEmpty() && !other.size.isEmpty() -> -1
                !size.isEmpty() && other.size.isEmpty() -> 1
                else -> nameFileModel.compareTo(other.nameFileModel)
            }
        }
    }

    fun compareToDesc(other: SizeModel): Int {
        if (!size.isEmpty() && !other.size.isEmpty()) {
            val otherSize = parseSizeStringToLong(other.size)
            val size = parseSizeStringToLong(size)
            return when {
                this.size == "" -> -1
                // Larger sizes go first. Ties still use ascending name order.
                otherSize < size -> -1
                otherSize > size -> 1
                else -> nameFileModel.compareTo(other.nameFileModel)
            }
        } else {
            return when {
                size.isEmpty() && other.size.isNotEmpty() -> -1
                size.isNotEmpty() && other.size.isEmpty() -> 1
                else -> nameFileModel.compareTo(other.nameFileModel)
            }
        }
    }

    /**
     * The text before the first space is the number, with its comma turned into a dot, and the
     * text after it is the unit. With no space both parts are the whole text, so "512" becomes 512
     * bytes.
     */
    private fun parseSizeStringToLong(sizeString: String): Long {
        val trimmedSize = sizeString.trim()
        val numericPart = trimmedSize.substringBefore(' ').replace(",", ".")
        val unitPart = trimmedSize.substringAfter(' ').trim()

        // An unknown unit keeps only a whole-number value. "1.5 KiB" gives 0.
        val multiplier = when (unitPart) {
            "B" -> 1L
            "KB" -> 1024L
            "MB" -> 1024L * 1024
            "GB" -> 1024L * 1024 * 1024
            "TB" -> 1024L * 1024 * 1024 * 1024
            else -> return numericPart.toLongOrNull() ?: 0L
        }

        val numericValue = numericPart.toDoubleOrNull() ?: 0.0
        // Any fraction of a byte is dropped, so "1,5 B" gives 1.
        return (numericValue * multiplier).toLong()
    }
}
