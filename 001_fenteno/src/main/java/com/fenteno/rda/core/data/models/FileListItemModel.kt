/*
 * Holds one file-list entry as JavaFX observable properties, with plain Kotlin properties that
 * read and write through them so UI bindings see every change. It turns into a single string of
 * six fields joined by "||" in constructor order, and the companion parses that string back.
 * assign copies all six values from another instance through the setters, and hashCode combines
 * those same six values.
 */
package com.fenteno.rda.core.data.models

import com.fenteno.rda.core.data.enums.filemanager.FileTaskSide
import com.fenteno.rda.core.data.enums.filemanager.FileType

import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty

@Suppress("WARNINGS")
class FileListItemModel(
    nameFile: String,
    dateOfChange: Long?,
    size: Long?,
    type: FileType,
    path: String,
    side: FileTaskSide,
) {
    /**
     * fromSerializedString splits on the same literal rather than on this field, so the two must
     * change together.
     */
    private val separator: String = "||"

    /**
     * The state lives only in these properties; the var accessors below have no backing fields of
     * their own.
     */
    val nameFileProperty: SimpleStringProperty = SimpleStringProperty(nameFile)
    val dateOfChangeProperty: SimpleObjectProperty<Long?> = SimpleObjectProperty(dateOfChange)
    val sizeProperty: SimpleObjectProperty<Long?> = SimpleObjectProperty(size)
    val typeProperty: SimpleObjectProperty<FileType> = SimpleObjectProperty(type)
    val pathProperty: SimpleStringProperty = SimpleStringProperty(path)
    val sideProperty: SimpleObjectProperty<FileTaskSide> = SimpleObjectProperty(side)

    var nameFile: String
        get() = nameFileProperty.get()
        set(value) = nameFileProperty.set(value)

    var dateOfChange: Long?
        get() = dateOfChangeProperty.get()
        set(value) = dateOfChangeProperty.set(value)

    var size: Long?
        get() = sizeProperty.get()
        set(value) =sizeProperty.set(value)

    var type: FileType
        get() = typeProperty.get()
        set(value) = typeProperty.set(value)

    /**
     * Declared String? although the constructor takes a non-null String, so null can be set later
     * and is stored in the StringProperty.
     */
    var path: String?
        get() = pathProperty.get()
        set(value) = pathProperty.set(value)

    var side: FileTaskSide
        get() = sideProperty.get()
        set(value) = sideProperty.set(value)

    companion object {
        // Returns null on a wrong field count or an enum name that matches no constant. An
        // unparseable date or size only becomes null, for example the text "null" that
        // toSerializedString writes for a null date.
        fun fromSerializedString(serializedString: String): FileListItemModel? {
            val data = serializedString.split("||")

            // A name or path containing "||" splits into more than six pieces, so such an entry is
            // rejected here.
            if (data.size != 6) {
                return null
            }

            val nameFile = data[0]
            val dateOfChange = data[1].toLongOrNull()
            val size = data[2].toLongOrNull()
            val fileType = data[3]
            // valueOf throws IllegalArgumentException for an unknown name, and that exception is
            // turned into null.
            val type = try {
                FileType.valueOf(fileType)
            } catch (e: IllegalArgumentException) {
                null
            }
            val path = data[4]
            val fileSide = data[5]
            val side = try {
                FileTaskSide.valueOf(fileSide)
            } catch (e : IllegalArgumentException) {
                null
            }

            return if (type != null && side != null)
                FileListItemModel(
                    nameFile = nameFile,
                    dateOfChange = dateOfChange,
                    size = size,
                    type = type,
                    path = path,
                    side = side
                )
            else
                null
        }
    }

    fun toSerializedString(): String {
        // Null values appear as the text "null", and enums appear in their string form, which
        // valueOf must accept for a round trip.
        return "$nameFile$separator$dateOfChange$separator$size$separator$type$separator$path$separator$side"
    }


    /**
     * Updates this object in place through the setters, so anything bound to its properties sees
     * the new values, which replacing the object would not give.
     */
    fun assign(other: FileListItemModel) {
        this.nameFile = other.nameFile
        this.dateOfChange = other.dateOfChange
        this.size = other.size
        this.type = other.type
        this.path = other.path
        this.side = other.side
    }

    /**
     * Each field is folded in with a multiplier of 31, and null fields count as 0.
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
}
