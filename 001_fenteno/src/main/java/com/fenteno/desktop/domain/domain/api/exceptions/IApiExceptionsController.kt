/*
 * Lets callers subscribe to and unsubscribe from API exceptions delivered as JavaFX change
 * listeners, and the signatures accept a null listener.
 */
package com.fenteno.desktop.domain.domain.api.exceptions

import javafx.beans.value.ChangeListener

interface IApiExceptionsController {

    fun addListener(listener: ChangeListener<Exception?>?)
    fun removeListener(listener: ChangeListener<Exception?>?)
}
