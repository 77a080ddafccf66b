/*
 * Holds a file's name property, its modification time as text and its type, for sorting a date
 * column. The listener methods are empty, so nothing is ever notified. getValue returns a new copy
 * built from the same fields. Both comparisons parse the date text again on every call.
 * Parent-entry, disk and folder grouping takes priority over dates.
 */
package com.fenteno.rda.ui.viewer.filemanager.models.cellmodels

import com.fenteno.rda.core.data.enums.filemanager.FileType

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import javafx.beans.InvalidationListener
import javafx.beans.property.StringProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class ModificationDateModel(val nameFile: StringProperty, val dateOfChange: String, val typeFile: FileType) :
    ObservableValue<ModificationDateModel>, Comparable<ModificationDateModel> {
    private var invalidationListener: InvalidationListener? = null
    private var changeBooleanListener: ChangeListener<Boolean>? = null

    /**
     * Dates must match day.month.year hour:minute with two-digit fields. Anything else, including
     * empty text or added seconds, parses to null.
     */
    private val formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")

    override fun addListener(listener: ChangeListener<in ModificationDateModel>?) {
    }

    override fun addListener(listener: InvalidationListener?) {
    }

    override fun removeListener(listener: InvalidationListener?) {
    }

    override fun getValue(): ModificationDateModel {
        return ModificationDateModel(nameFile, dateOfChange, typeFile)
    }

    override fun removeListener(listener: ChangeListener<in ModificationDateModel>?) {
    }

    /**
     * Any parse failure gives null instead of an exception, so bad text only changes where the row
     * sorts.
     */
    private fun parseDate(dateString: String): LocalDateTime? {
        return try {
            LocalDateTime.parse(dateString, formatter)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Order: ".." first, then disks, then folders, then the rest oldest first. Within a group an
     * unparseable date sorts before every valid one and ties only with another unparseable one.
     */
    override fun compareTo(other: ModificationDateModel): Int {
        val thisName = nameFile.value
        val otherName = other.nameFile.value

        // The dates are parsed before the grouping checks, so the work is done even when the
        // groups alone decide the order.
        val thisDate = parseDate(dateOfChange)
        val otherDate = parseDate(other.dateOfChange)

        return when {
            // When both rows are "..", the checks fall through to the type and date checks.
            thisName == ".." && otherName != ".." -> -1
            thisName != ".." && otherName == ".." -> 1
            // Two disks, or two folders, pass the group checks and are ordered by date.
            typeFile == FileType.DISK && other.typeFile != FileType.DISK -> -1
            typeFile != FileType.DISK && other.typeFile == FileType.DISK -> 1
            typeFile == FileType.FOLDER && other.typeFile != FileType.FOLDER -> -1
            typeFile != FileType.FOLDER && other.typeFile == FileType.FOLDER -> 1
            thisDate != null && otherDate != null -> thisDate.compareTo(otherDate)
            else -> compareValues(thisDate, otherDate)
        }
    }

    /**
     * Descending: ".." stays first, but the groups flip to files, then folders, then disks. Dates
     * run newest first, and unparseable dates come after valid ones.
     */
    fun compareToDesc(other: ModificationDateModel): Int {
        val thisName = nameFile.value
        val otherName = other.nameFile.value

        val thisDate = parseDate(dateOfChange)
        val otherDate = parseDate(other.dateOfChange)

        return when {
            thisName == ".." && otherName != ".." -> -1
            thisName != ".." && otherName == ".." -> 1
            // The group results here are the mirror of compareTo's, so disks sort to the bottom
            // and plain files rise to the top.
            typeFile == FileType.DISK && other.typeFile != FileType.DISK -> 1
            typeFile != FileType.DISK && other.typeFile == FileType.DISK -> -1
            typeFile == FileType.FOLDER && other.typeFile != FileType.FOLDER -> 1
            typeFile != FileType.FOLDER && other.typeFile == FileType.FOLDER -> -1
            // Swapping the operands makes newer dates sort first.
            thisDate != null && otherDate != null -> otherDate.compareTo(thisDate)
            else -> compareValues(otherDate, thisDate)
        }
    }
}
