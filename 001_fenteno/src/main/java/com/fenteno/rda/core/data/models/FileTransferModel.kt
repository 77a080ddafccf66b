/*
 * Tracks one file transfer: fixed metadata as vals, plus size, state, progress, bytes transferred
 * and error kind as JavaFX properties wrapped by read/write accessors so observers see updates.
 * Each instance takes an id from the clock when it is built. equals compares that id with a subset
 * of fields, while hashCode mixes every field, including the mutable ones.
 */
package com.fenteno.rda.core.data.models

import com.fenteno.rda.core.data.enums.filemanager.FileTransferErrorType
import com.fenteno.rda.core.data.enums.filemanager.FileTransferState
import com.fenteno.rda.core.data.enums.filemanager.FileType

import java.time.Instant

import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleLongProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.scene.image.Image

@Suppress("WARNINGS")
class FileTransferModel constructor(
    val name: String,
    val previewImage: Image?,
    size: Long,
    val modificationTime: Long,
    val idTransferSession: Int,
    stateTransfer: FileTransferState,
    val timeTransfer: Long,
    val extension: String,
    progress: Int,
    sizeTransferred: Long,
    val pathFrom: String,
    val pathTo: String,
    val fileType: FileType,
    errorType: FileTransferErrorType?
) {
    /**
     * Computed once: epoch milliseconds times 1000 plus System.nanoTime(); for example, 1,000 ms
     * and a nanoTime of 5 give 1,000,005. Because id is part of equals, instances built from
     * identical arguments are unequal whenever their ids differ.
     */
    val id = Instant.now()
        .toEpochMilli() * 1000 + System.nanoTime()


    /**
     * Size is a boxed Long object property, while sizeTransferred uses a primitive long property.
     */
    val sizeProperty: SimpleObjectProperty<Long> = SimpleObjectProperty(size)
    val stateTransferProperty: SimpleObjectProperty<FileTransferState> = SimpleObjectProperty(stateTransfer)
    /**
     * Progress is stored as given, with no range check here.
     */
    val progressProperty: SimpleIntegerProperty = SimpleIntegerProperty(progress)
    val sizeTransferredProperty: SimpleLongProperty = SimpleLongProperty(sizeTransferred)
    val errorTypeProperty: SimpleObjectProperty<FileTransferErrorType?> = SimpleObjectProperty(errorType)

    var size: Long
        get() = sizeProperty.get()
        set(value) = sizeProperty.set(value)

    var stateTransfer: FileTransferState
        get() = stateTransferProperty.get()
        set(value) = stateTransferProperty.set(value)

    var progress: Int
        get() = progressProperty.get()
        set(value) = progressProperty.set(value)

    var sizeTransferred: Long
        get() = sizeTransferredProperty.get()
        set(value) = sizeTransferredProperty.set(value)

    var errorType: FileTransferErrorType?
        get() = errorTypeProperty.get()
        set(value) = errorTypeProperty.set(value)



    /**
     * State, progress, error type, image, times, extension and file type are ignored. Because size
     * and sizeTransferred are mutable, whether two instances are equal can change as a transfer
     * advances.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FileTransferModel) {
            this.id == other.id &&
                    this.name == other.name &&
                    this.size == other.size &&
                    this.pathFrom == other.pathFrom &&
                    this.pathTo == other.pathTo &&
                    this.sizeTransferred == other.sizeTransferred &&
                    this.idTransferSession == other.idTransferSession
        } else
            false
    }

    /**
     * The result changes whenever state, progress, size, sizeTransferred or errorType is set. A
     * hash-based collection files an entry under the hash it had when inserted.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (previewImage?.hashCode() ?: 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + modificationTime.hashCode()
        result = 31 * result + idTransferSession.hashCode()
        result = 31 * result + stateTransfer.hashCode()
        result = 31 * result + timeTransfer.hashCode()
        result = 31 * result + extension.hashCode()
        result = 31 * result + progress.hashCode()
        result = 31 * result + sizeTransferred.hashCode()
        result = 31 * result + pathFrom.hashCode()
        result = 31 * result + pathTo.hashCode()
        result = 31 * result + fileType.hashCode()
        result = 31 * result + (errorType?.hashCode() ?: 0)
        return result
    }
}
