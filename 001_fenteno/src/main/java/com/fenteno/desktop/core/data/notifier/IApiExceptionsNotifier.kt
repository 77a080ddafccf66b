/*
 * Declares one observable JavaFX property through which an Int value is published.
 */
package com.fenteno.desktop.core.data.notifier

import javafx.beans.property.SimpleObjectProperty

interface IApiExceptionsNotifier {

    val exceptionsProperty: SimpleObjectProperty<Int>

}
