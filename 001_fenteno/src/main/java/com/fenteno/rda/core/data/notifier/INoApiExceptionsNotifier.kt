/*
 * Exposes one observable JavaFX property holding a nullable Int for listeners.
 */
package com.fenteno.rda.core.data.notifier

import javafx.beans.property.SimpleObjectProperty

interface INoApiExceptionsNotifier {
    val exceptionsProperty: SimpleObjectProperty<Int?>
}
