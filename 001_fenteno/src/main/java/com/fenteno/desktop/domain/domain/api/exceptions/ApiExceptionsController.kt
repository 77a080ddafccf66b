/*
 * Turns HTTP status codes reported by two notifiers into exception objects that subscribers
 * observe through one JavaFX property. Callers register change listeners on the controller. The
 * first registration attaches a shared status listener to both notifiers' properties. That
 * listener sets an OldAppVersion or TokenExpired on the internal property, which passes it on to
 * every registered listener.
 */
package com.fenteno.desktop.domain.domain.api.exceptions

import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier
import com.fenteno.desktop.core.data.services.api.exceptions.OldAppVersion
import com.fenteno.desktop.core.data.services.api.exceptions.TokenExpired
import com.fenteno.rda.core.data.notifier.INoApiExceptionsNotifier
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ChangeListener
import javax.inject.Inject

class ApiExceptionsController @Inject constructor(
    private val apiExceptionsNotifier: IApiExceptionsNotifier,
    private val noApiExceptionsNotifier: INoApiExceptionsNotifier
): IApiExceptionsController {

    /**
     * Holds the latest mapped exception, and each matching code stores a new instance.
     */
    private val exceptionsProperty = SimpleObjectProperty<Exception>()

    private var listenerCount = 0

    override fun addListener(listener: ChangeListener<Exception?>?) {
        listener?.let {
            exceptionsProperty.addListener(it)
            // The shared status listener is attached with the first added listener and detached with
            // the last, so add and remove calls must be paired.
            if (listenerCount++ == 0) {
                apiExceptionsNotifier.exceptionsProperty.addListener(apiErrorListener)
                noApiExceptionsNotifier.exceptionsProperty.addListener(apiErrorListener)
            }
        }
    }

    override fun removeListener(listener: ChangeListener<Exception?>?) {
        listener?.let {
            // When the count drops to zero, the status listener is detached from both notifiers
            // before the caller's listener is removed.
            if (--listenerCount == 0) {
                apiExceptionsNotifier.exceptionsProperty.removeListener(apiErrorListener)
                noApiExceptionsNotifier.exceptionsProperty.removeListener(apiErrorListener)
            }
            exceptionsProperty.removeListener(it)
        }
    }

    // Maps HTTP status codes: 426 (upgrade required) and 401 (unauthorized)
    private var apiErrorListener: ChangeListener<Int?>? = ChangeListener { _, _, e ->
        when (e) {
            // Any other code, or null, leaves the property unchanged.
            426 -> exceptionsProperty.set(OldAppVersion("Old App version"))
            401 -> exceptionsProperty.set(TokenExpired("Token expired"))
        }
    }
}
