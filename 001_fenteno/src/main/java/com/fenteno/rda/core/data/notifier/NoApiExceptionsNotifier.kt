/*
 * Injectable implementation whose property starts with a null value until someone sets an Int.
 */
package com.fenteno.rda.core.data.notifier

import javafx.beans.property.SimpleObjectProperty

import javax.inject.Inject

class NoApiExceptionsNotifier @Inject constructor() : INoApiExceptionsNotifier {
    override val exceptionsProperty = SimpleObjectProperty<Int?>()
}
