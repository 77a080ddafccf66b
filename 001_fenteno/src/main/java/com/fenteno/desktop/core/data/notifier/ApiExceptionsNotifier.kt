/*
 * Injectable notifier exposing one observable JavaFX Int property, which starts out null.
 */
package com.fenteno.desktop.core.data.notifier

import javafx.beans.property.SimpleObjectProperty

import javax.inject.Inject

class ApiExceptionsNotifier @Inject constructor(

): IApiExceptionsNotifier {
    override val exceptionsProperty: SimpleObjectProperty<Int> = SimpleObjectProperty()
}
