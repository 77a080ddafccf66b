/*
 * Holds one remote-by-code session as JavaFX observable properties that bindings and listeners can
 * follow. The entity constructor copies an RdaByCodeSessionEntity into fresh properties and turns
 * both timestamps into epoch milliseconds. Afterwards, assign pushes another model's values into
 * these same property objects, so existing bindings see the change. equals matches models by
 * value, and compareTo orders them newest first.
 */
package com.fenteno.desktop.remotebycode.models

import com.fenteno.desktop.base.ui.models.IAssignable
import com.fenteno.rda.entities.RdaByCodeSessionEntity
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleLongProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import org.joda.time.DateTime

class SessionModel(
    var channel: SimpleStringProperty,
    var createdAt: SimpleLongProperty,
    var customName: SimpleStringProperty,
    var duration: SimpleIntegerProperty,
    var fileDownloadCount: SimpleIntegerProperty,
    var fileDownloadSize: SimpleLongProperty,
    var fileUploadCount: SimpleIntegerProperty,
    var fileUploadSize: SimpleLongProperty,
    var hostUserId: SimpleStringProperty,
    var isAvailable: SimpleBooleanProperty,
    var machineHumanId: SimpleLongProperty,
    var modifiedAt: SimpleLongProperty,
    var result: SimpleStringProperty,
    var wallpapers: ObjectProperty<ByteArray>
) : IAssignable<SessionModel>, Comparable<SessionModel> {

    /**
     * Each entity field is wrapped in a new property. createdAt and modifiedAt go through Joda
     * DateTime, so the model keeps them as epoch milliseconds, which compareTo and equals then
     * compare as plain longs.
     */
    constructor(
        entity: RdaByCodeSessionEntity
    ) : this(
        SimpleStringProperty(entity.channel),
        SimpleLongProperty(DateTime(entity.createdAt).millis),
        SimpleStringProperty(entity.customName),
        SimpleIntegerProperty(entity.duration),
        SimpleIntegerProperty(entity.fileDownloadCount),
        SimpleLongProperty(entity.fileDownloadSize),
        SimpleIntegerProperty(entity.fileUploadCount),
        SimpleLongProperty(entity.fileUploadSize),
        SimpleStringProperty(entity.hostUserId),
        SimpleBooleanProperty(entity.isAvailable),
        SimpleLongProperty(entity.machineHumanId),
        SimpleLongProperty(DateTime(entity.modifiedAt).millis),
        SimpleStringProperty(entity.result),
        SimpleObjectProperty(entity.wallpapers)
    )

    /**
     * Copies values with set rather than replacing the property objects, so anything bound to this
     * instance stays attached and is notified. isAvailable is copied, but wallpapers keeps its
     * current value.
     */
    override fun assign(other: SessionModel) {
        this.channel.set(other.channel.get())
        this.createdAt.set(other.createdAt.get())
        this.customName.set(other.customName.get())
        this.duration.set(other.duration.get())
        this.fileDownloadCount.set(other.fileDownloadCount.get())
        this.fileDownloadSize.set(other.fileDownloadSize.get())
        this.fileUploadCount.set(other.fileUploadCount.get())
        this.fileUploadSize.set(other.fileUploadSize.get())
        this.hostUserId.set(other.hostUserId.get())
        this.isAvailable.set(other.isAvailable.get())
        this.machineHumanId.set(other.machineHumanId.get())
        this.modifiedAt.set(other.modifiedAt.get())
        this.result.set(other.result.get())
    }


    /**
     * Compares the current values field by field and returns at the first difference. isAvailable
     * and wallpapers take no part, so two models that differ only there count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is SessionModel) return false
        if (other.channel.get() != channel.get()) return false
        if (other.createdAt.get() != createdAt.get()) return false
        if (other.customName.get() != customName.get()) return false
        if (other.duration.get() != duration.get()) return false
        if (other.fileDownloadCount.get() != fileDownloadCount.get()) return false
        if (other.fileDownloadSize.get() != fileDownloadSize.get()) return false
        if (other.fileUploadCount.get() != fileUploadCount.get()) return false
        if (other.fileUploadSize.get() != fileUploadSize.get()) return false
        if (other.hostUserId.get() != hostUserId.get()) return false
        if (other.machineHumanId.get() != machineHumanId.get()) return false
        if (other.modifiedAt.get() != modifiedAt.get()) return false
        if (other.result.get() != result.get()) return false
        return true
    }

    /**
     * Reverses the natural order of modifiedAt. With 2000 against 1000 it returns -1, so sorting
     * puts the most recently modified session first.
     */
    override fun compareTo(other: SessionModel): Int =
        if (modifiedAt.get() < other.modifiedAt.get()) 1
        else if (modifiedAt.get() > other.modifiedAt.get()) -1
        else 0
}
