/*
 * Orders file rows by name for a sortable column: "..", then disks, then folders, then everything
 * else, ignoring case. It is the only model here that reports changes. addListener attaches a
 * bridge ChangeListener to the shared nameFile property, and that bridge passes each edit on as an
 * invalidation of this model. There is one listener slot, so a later addListener replaces the
 * earlier listener. SizeModel also uses this ordering to break ties.
 */
package com.fenteno.rda.ui.viewer.filemanager.models.cellmodels

import com.fenteno.rda.core.data.enums.filemanager.FileType

import javafx.beans.InvalidationListener
import javafx.beans.property.StringProperty
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class NameFileModel(
    val nameFile: StringProperty,
    val typeFile: FileType
) : ObservableValue<NameFileModel>, Comparable<NameFileModel> {
    private var invalidationListener: InvalidationListener? = null
    /**
     * Bridge registered on nameFile. It is kept so the same instance can later be detached.
     */
    private var changeNamePriorityListener: ChangeListener<String>? = null

    override fun addListener(listener: ChangeListener<in NameFileModel>?) {
    }

    override fun addListener(listener: InvalidationListener?) {
        // Detaching the old bridge first stops repeated calls from stacking several listeners on
        // the property.
        changeNamePriorityListener?.let {
            nameFile.removeListener(it)
        }
        invalidationListener = listener
        // The old and new values are ignored. The listener stored when the change happens is told
        // that this model changed.
        changeNamePriorityListener = ChangeListener { prop, oldV, newV ->
            invalidationListener?.invalidated(this@NameFileModel)
        }
        nameFile.addListener(changeNamePriorityListener)
    }

    /**
     * The argument is not checked: whatever listener is registered is detached and cleared.
     */
    override fun removeListener(listener: InvalidationListener?) {
        changeNamePriorityListener?.let {
            nameFile.removeListener(it)
        }
        changeNamePriorityListener = null
        invalidationListener = null
    }

    override fun getValue(): NameFileModel {
        // The copy shares the same StringProperty, so renames show through both instances.
        return NameFileModel(nameFile, typeFile)
    }

    override fun removeListener(listener: ChangeListener<in NameFileModel>?) {
    }

    /**
     * Within one group the names compare case-insensitively, so "b.txt" against "A.txt" is
     * positive.
     */
    override fun compareTo(other: NameFileModel): Int {
        val thisName = nameFile.value
        val otherName = other.nameFile.value

        return when {
            thisName == ".." && otherName != ".." -> -1
            thisName != ".." && otherName == ".." -> 1
            typeFile == FileType.DISK && other.typeFile != FileType.DISK -> -1
            typeFile != FileType.DISK && other.typeFile == FileType.DISK -> 1
            typeFile == FileType.FOLDER && other.typeFile != FileType.FOLDER -> -1
            typeFile != FileType.FOLDER && other.typeFile == FileType.FOLDER -> 1
            else -> thisName.compareTo(otherName, ignoreCase = true)
        }
    }

    /**
     * ".." stays first, but the groups flip to files, folders, then disks, and names run from Z to
     * A.
     */
    fun compareToDesc(other: NameFileModel): Int {
        val thisName = nameFile.value
        val otherName = other.nameFile.value

        return when {
            thisName == ".." && otherName != ".." -> -1
            thisName != ".." && otherName == ".." -> 1
            typeFile == FileType.DISK && other.typeFile != FileType.DISK -> 1
            typeFile != FileType.DISK && other.typeFile == FileType.DISK -> -1
            typeFile == FileType.FOLDER && other.typeFile != FileType.FOLDER -> 1
            typeFile != FileType.FOLDER && other.typeFile == FileType.FOLDER -> -1
            else -> otherName.compareTo(thisName, ignoreCase = true)
        }
    }
}
