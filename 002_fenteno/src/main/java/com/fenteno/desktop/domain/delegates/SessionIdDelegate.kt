/*
 * Supplies the current session id as a Kotlin property delegate. Each read of a delegated property
 * calls getValue, which asks the injected auth interactor again instead of caching the value.
 */
package com.fenteno.desktop.domain.delegates

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor

import javax.inject.Inject

import kotlin.reflect.KProperty

class SessionIdDelegate {

    companion object {
        private var delegate: SessionIdDelegate? = null

        fun provide(): SessionIdDelegate {
            if (delegate == null) delegate = SessionIdDelegate()
            return delegate!!
        }
    }

    init {
        // Injection must run during construction, because getValue dereferences the lateinit
        // authInteractor and would throw if it were still unset.
        ConnectApplication.logicComponent.delegate(this)
    }

    @Inject
    lateinit var authInteractor: IAuthInteractor

    operator fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return authInteractor.getSessionId()
    }
}
