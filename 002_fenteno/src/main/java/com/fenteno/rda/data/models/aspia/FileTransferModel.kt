/*
 * Tracks one file transfer for the UI: file facts, transfer state and timing, progress, source and
 * destination paths, file type and error, each kept in a JavaFX observable property and exposed
 * through a var that reads and writes it. An id is fixed at construction from the wall-clock
 * milliseconds times 1000 plus the nanosecond counter. Equality and hashing both include that id,
 * so transfers created separately stay distinct even when every other field matches.
 */
package com.fenteno.rda.data.models.aspia

import com.fenteno.rda.data.enums.aspia.filemanager.FileTransferErrorType
import com.fenteno.rda.data.enums.aspia.filemanager.FileTransferState
import com.fenteno.rda.data.enums.aspia.filemanager.FileType
import java.time.Instant
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleLongProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.scene.image.Image

/**
 * The doc-comment groups in the parameter list mirror the property groups below; each argument
 * only sets its property's starting value.
 */
class FileTransferModel(name: String,
                        previewImage: Image?,
                        /**     FileItem     */
                        size: Long,
                        modificationTime: Long,
                        /** transfer parameters */
                        stateTransfer: FileTransferState,
                        timeTransfer: Long,
                        /**    Extension   */
                        extension: String,
                        /**   PROGRESS    */
                        progress: Int,
                        sizeTransferred: Long,
                        /**     PATHS      */
                        pathFrom: String,
                        pathTo: String,
                        /**Other**/
                        fileType: FileType,
                        errorType: FileTransferErrorType?) {

    /**        ID        **/
    val id: Long = Instant.now().toEpochMilli() * 1000 + System.nanoTime()

    /**     FileItem     */
    val nameProperty: SimpleStringProperty = SimpleStringProperty(name)
    val previewImageProperty: SimpleObjectProperty<Image?> = SimpleObjectProperty(previewImage)
    /**
     * Size and modification time use boxed object properties while sizeTransferred uses a
     * primitive long property, so bindings to them need different property types.
     */
    val sizeProperty: SimpleObjectProperty<Long> = SimpleObjectProperty(size)
    val modificationTimeProperty: SimpleObjectProperty<Long> = SimpleObjectProperty(modificationTime)

    /** transfer parameters */
    val stateTransferProperty: SimpleObjectProperty<FileTransferState> = SimpleObjectProperty(stateTransfer)
    val timeTransferProperty: SimpleObjectProperty<Long> = SimpleObjectProperty(timeTransfer)

    /**    Extension   */
    val extensionProperty: SimpleStringProperty = SimpleStringProperty(extension)

    /**   PROGRESS    */
    val progressProperty: SimpleIntegerProperty = SimpleIntegerProperty(progress)
    val sizeTransferredProperty: SimpleLongProperty = SimpleLongProperty(sizeTransferred)

    /**     PATHS      */
    val pathFromProperty: SimpleStringProperty = SimpleStringProperty(pathFrom)
    val pathToProperty: SimpleStringProperty = SimpleStringProperty(pathTo)

    /**Other**/
    val fileTypeProperty: SimpleObjectProperty<FileType> = SimpleObjectProperty(fileType)
    /**
     * Holds null when no error is set; the errorType var passes null through unchanged.
     */
    val errorTypeProperty: SimpleObjectProperty<FileTransferErrorType?> = SimpleObjectProperty(errorType)
    
    /**
     * Each var below only forwards get and set to its property, so writing the var notifies
     * listeners exactly as setting the property would.
     */
    var name: String
        get() = nameProperty.get()
        set(value) = nameProperty.set(value)
    var previewImage: Image?
        get() = previewImageProperty.get()
        set(value) = previewImageProperty.set(value)
    var size: Long
        get() = sizeProperty.get()
        set(value) = sizeProperty.set(value)
    var modificationTime: Long
        get() = modificationTimeProperty.get()
        set(value) = modificationTimeProperty.set(value)
    var stateTransfer: FileTransferState
        get() = stateTransferProperty.get()
        set(value) = stateTransferProperty.set(value)
    var timeTransfer: Long
        get() = timeTransferProperty.get()
        set(value) = timeTransferProperty.set(value)
    var extension: String
        get() = extensionProperty.get()
        set(value) = extensionProperty.set(value)
    var progress: Int
        get() = progressProperty.get()
        set(value) = progressProperty.set(value)
    var sizeTransferred: Long
        get() = sizeTransferredProperty.get()
        set(value) = sizeTransferredProperty.set(value)
    var pathFrom: String
        get() = pathFromProperty.get()
        set(value) = pathFromProperty.set(value)
    var pathTo: String
        get() = pathToProperty.get()
        set(value) = pathToProperty.set(value)
    var fileType: FileType
        get() = fileTypeProperty.get()
        set(value) = fileTypeProperty.set(value)
    var errorType: FileTransferErrorType?
        get() = errorTypeProperty.get()
        set(value) = errorTypeProperty.set(value)

    /**
     * Mixes the id and every observable field with the multiply-by-31 step, so the hash changes
     * whenever state, progress or sizeTransferred is updated.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + id.hashCode()
        // Kotlin's hashCode on a nullable receiver returns 0 for null, so a missing preview image
        // adds nothing before the next multiply; errorType is handled the same way.
        result = 31 * result + previewImage.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + modificationTime.hashCode()
        result = 31 * result + stateTransfer.hashCode()
        result = 31 * result + timeTransfer.hashCode()
        result = 31 * result + extension.hashCode()
        result = 31 * result + progress.hashCode()
        result = 31 * result + sizeTransferred.hashCode()
        result = 31 * result + pathFrom.hashCode()
        result = 31 * result + pathTo.hashCode()
        result = 31 * result + fileType.hashCode()
        result = 31 * result + errorType.hashCode()
        return result
    }

    /**
     * Compares only id, name, size, both paths and sizeTransferred; state, progress, timing,
     * extension, type, error and preview image play no part in equality.
     */
    override fun equals(other: Any?): Boolean = other is FileTransferModel &&
            id == other.id &&
            name == other.name &&
            size == other.size &&
            pathFrom == other.pathFrom &&
            pathTo == other.pathTo &&
            sizeTransferred == other.sizeTransferred
}
