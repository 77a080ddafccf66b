/*
 * Holds one remote session's display data as JavaFX properties, so bound controls see changes made
 * through set. Only id and avatar can be replaced with new property objects.
 */
package com.fenteno.rda.data.models

import com.fenteno.rda.data.enums.RemoteAccessType

import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.scene.image.Image

class RemoteSessionModel(
    var id: SimpleStringProperty,
    var avatar: SimpleObjectProperty<Image>,
    val title: SimpleStringProperty,
    val subtitle: SimpleStringProperty,
    val duration: SimpleStringProperty,
    val sessionID: SimpleStringProperty,
    val remoteAccessType: RemoteAccessType,
) {
    /**
     * This is a plain Long rather than a property, so changing it notifies no listeners. It starts
     * at zero.
     */
    var durationInSeconds: Long = 0
}
