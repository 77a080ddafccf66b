/*
 * Holds a remote session's display values as JavaFX properties, which UI controls can bind to and
 * observe.
 */
package com.fenteno.rda.core.data.models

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
) {
    /**
     * A plain field, not observable, and this class does not keep it in step with the duration
     * property.
     */
    var durationInSeconds: Long = 0L
}
