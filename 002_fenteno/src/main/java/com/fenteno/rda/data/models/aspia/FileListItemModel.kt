/*
 * Holds one file-list row as six JavaFX observable properties, with Kotlin vars that read and
 * write through them, so bound views see each change. A row can be flattened to one text line and
 * rebuilt from it, and assign copies another row into this one in place.
 */
package com.fenteno.rda.data.models.aspia

import com.fenteno.rda.data.enums.aspia.filemanager.FileTaskSide
import com.fenteno.rda.data.enums.aspia.filemanager.FileType
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty

class FileListItemModel(nameFile: String, dateOfChange: Long?, size: Long?, type: FileType, path: String, side: FileTaskSide) {
    val nameFileProperty: SimpleStringProperty = SimpleStringProperty(nameFile)
    val dateOfChangeProperty: SimpleObjectProperty<Long?> = SimpleObjectProperty(dateOfChange)
    val sizeProperty: SimpleObjectProperty<Long?> = SimpleObjectProperty(size)
    val typeProperty: SimpleObjectProperty<FileType> = SimpleObjectProperty(type)
    val pathProperty: SimpleStringProperty = SimpleStringProperty(path)
    val sideProperty: SimpleObjectProperty<FileTaskSide> = SimpleObjectProperty(side)
    /**
     * Field delimiter for toSerializedString; the parser splits on the same literal, so both must
     * change together.
     */
    private val separator: String = "||"

    var nameFile: String
        get() = nameFileProperty.get()
        set(value) = nameFileProperty.set(value)
    var dateOfChange: Long?
        get() = dateOfChangeProperty.get()
        set(value) = dateOfChangeProperty.set(value)
    var size: Long?
        get() = sizeProperty.get()
        set(value) = sizeProperty.set(value)
    var type: FileType
        get() = typeProperty.get()
        set(value) = typeProperty.set(value)
    var path: String?
        get() = pathProperty.get()
        set(value) = pathProperty.set(value)
    var side: FileTaskSide
        get() = sideProperty.get()
        set(value) = sideProperty.set(value)

    /**
     * Folds the six fields in order with the multiply-by-31 step; a null size, date or path
     * contributes 0 for its term.
     */
    override fun hashCode(): Int {
        var result = nameFile.hashCode()
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (dateOfChange?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + side.hashCode()
        return result
    }

    /**
     * Writes the fields in constructor order with nulls as the text null, for example
     * a.txt||null||10 followed by the type, path and side names.
     */
    fun toSerializedString():String{
        return "$nameFile$separator$dateOfChange$separator$size${separator}${type}${separator}${path}${separator}${side}"
    }

    /**
     * Sets each value through its property instead of replacing the object, so listeners on this
     * row fire and its identity in lists is kept.
     */
    fun assign(other: FileListItemModel) {
        nameFile = other.nameFile
        dateOfChange = other.dateOfChange
        size = other.size
        type = other.type
        path = other.path
        side = other.side
    }

    companion object {
        fun fromSerializedString(serializedString: String):FileListItemModel?{
            // A name or path that contains the separator gives more than six parts, so parsing
            // returns null.
            return serializedString.split("||").run {
                if (size != 6)return null
                // Because run is inline, each return null leaves fromSerializedString itself: an
                // unknown type or side name fails the whole parse, while an unparsable date or
                // size just becomes null.
                FileListItemModel(
                    nameFile = get(0),
                    dateOfChange = get(1).toLongOrNull(),
                    size = get(2).toLongOrNull(),
                    type = get(3).let { try { FileType.valueOf(it) }catch (e: IllegalArgumentException){ null }} ?: return null,
                    path = get(4),
                    side = get(5).let { try { FileTaskSide.valueOf(it) }catch (e: IllegalArgumentException){ null }} ?: return null
                )
            }
        }
    }
}
