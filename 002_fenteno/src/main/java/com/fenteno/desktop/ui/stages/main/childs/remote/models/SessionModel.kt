/*
 * Holds one remote session as JavaFX observable properties, so UI bindings can follow its values.
 * It is built either from a recent-session API response or from a locally stored session record.
 * When a list is refreshed, assign can copy new values into an existing instance instead of
 * replacing it. Equality and hashing compare twelve of the values, and sorting puts the most
 * recently modified session first.
 */
package com.fenteno.desktop.ui.stages.main.childs.remote.models

import com.fenteno.db.data.RemoteConnectionSessionByCodeData
import com.fenteno.desktop.ui.models.IAssignable
import com.fenteno.rda.data.services.api.responses.RecentSessionResponse
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleLongProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import org.joda.time.DateTime

/**
 * Every value is a separate property object, so a listener bound to one field is notified only
 * when that field's value changes; wallpapers may hold null bytes.
 */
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
  var wallpapers: ObjectProperty<ByteArray?>
): IAssignable<SessionModel>, Comparable<SessionModel> {
  /**
   * Timestamps from the response are passed through Joda DateTime and stored as epoch
   * milliseconds, which lets compareTo compare them as plain numbers; wallpapers starts empty
   * because the response supplies no image.
   */
  constructor(recentSessionResponse: RecentSessionResponse)
    : this(
    channel = SimpleStringProperty(recentSessionResponse.channel),
    createdAt = SimpleLongProperty(DateTime(recentSessionResponse.createdAt).millis),
    customName = SimpleStringProperty(recentSessionResponse.customName),
    duration = SimpleIntegerProperty(recentSessionResponse.duration),
    fileDownloadCount = SimpleIntegerProperty(recentSessionResponse.fileDownloadCount),
    fileDownloadSize = SimpleLongProperty(recentSessionResponse.fileDownloadSize),
    fileUploadCount = SimpleIntegerProperty(recentSessionResponse.fileUploadCount),
    fileUploadSize = SimpleLongProperty(recentSessionResponse.fileUploadSize),
    hostUserId = SimpleStringProperty(recentSessionResponse.hostUserId),
    isAvailable = SimpleBooleanProperty(recentSessionResponse.isAvailable),
    machineHumanId = SimpleLongProperty(recentSessionResponse.machineHumanId.toLong()),
    modifiedAt = SimpleLongProperty(DateTime(recentSessionResponse.modifiedAt).millis),
    result = SimpleStringProperty(recentSessionResponse.result),
    wallpapers = SimpleObjectProperty()
  )

  /**
   * Timestamps from the stored record are used as they are, and the record's wallpaper bytes fill
   * the wallpapers property.
   */
  constructor(session: RemoteConnectionSessionByCodeData)
    : this(
    channel = SimpleStringProperty(session.channel),
    createdAt = SimpleLongProperty(session.createdAt),
    customName = SimpleStringProperty(session.customName),
    duration = SimpleIntegerProperty(session.duration),
    fileDownloadCount = SimpleIntegerProperty(session.fileDownloadCount),
    fileDownloadSize = SimpleLongProperty(session.fileDownloadSize),
    fileUploadCount = SimpleIntegerProperty(session.fileUploadCount),
    fileUploadSize = SimpleLongProperty(session.fileUploadSize),
    hostUserId = SimpleStringProperty(session.hostUserId),
    isAvailable = SimpleBooleanProperty(session.isAvailable),
    machineHumanId = SimpleLongProperty(session.machineHumanId.toLong()),
    modifiedAt = SimpleLongProperty(session.modifiedAt),
    result = SimpleStringProperty(session.result),
    wallpapers = SimpleObjectProperty(session.wallpaper)
  )

  /**
   * Calls set on the existing properties rather than swapping in other's property objects, so
   * bindings already attached to this instance stay attached and see the new values. Wallpapers is
   * not copied, so this instance keeps its own image.
   */
  override fun assign(other: SessionModel) {
    channel.set(other.channel.get())
    createdAt.set(other.createdAt.get())
    customName.set(other.customName.get())
    duration.set(other.duration.get())
    fileDownloadCount.set(other.fileDownloadCount.get())
    fileDownloadSize.set(other.fileDownloadSize.get())
    fileUploadCount.set(other.fileUploadCount.get())
    fileUploadSize.set(other.fileUploadSize.get())
    hostUserId.set(other.hostUserId.get())
    isAvailable.set(other.isAvailable.get())
    machineHumanId.set(other.machineHumanId.get())
    modifiedAt.set(other.modifiedAt.get())
    result.set(other.result.get())
  }

  /**
   * Only the values are compared, never the property objects. isAvailable and wallpapers are
   * skipped, so two sessions that differ only in availability or image count as equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is SessionModel)
      return false

    if (other.channel.get() != channel.get())
      return false

    if (other.createdAt.get() != createdAt.get())
      return false

    if (other.customName.get() != customName.get())
      return false

    if (other.duration.get() != duration.get())
      return false

    if (other.fileDownloadCount.get() != fileDownloadCount.get())
      return false

    if (other.fileDownloadSize.get() != fileDownloadSize.get())
      return false

    if (other.fileUploadCount.get() != fileUploadCount.get())
      return false

    if (other.fileUploadSize.get() != fileUploadSize.get())
      return false

    if (other.hostUserId.get() != hostUserId.get())
      return false

    if (other.machineHumanId.get() != machineHumanId.get())
      return false

    if (other.modifiedAt.get() != modifiedAt.get())
      return false

    if (other.result.get() != result.get())
      return false

    return true
  }

  /**
   * Hashes the same twelve values that equals compares, in a fixed order; any field added to
   * equals must also be added here.
   */
  override fun hashCode(): Int = listOf(
    channel.get(), createdAt.get(), customName.get(), duration.get(),
    fileDownloadCount.get(), fileDownloadSize.get(), fileUploadCount.get(), fileUploadSize.get(),
    hostUserId.get(), machineHumanId.get(), modifiedAt.get(), result.get()
  ).hashCode()

  /**
   * Ordering is by modifiedAt in descending order. For example, if this has 2000 and other has
   * 1000, the result is -1, so this sorts first. When the timestamps are equal the result is 0,
   * whatever the other fields hold.
   */
  override fun compareTo(other: SessionModel): Int = when {
    modifiedAt.get() < other.modifiedAt.get() -> 1
    modifiedAt.get() > other.modifiedAt.get() -> -1
    else -> 0
  }
}
