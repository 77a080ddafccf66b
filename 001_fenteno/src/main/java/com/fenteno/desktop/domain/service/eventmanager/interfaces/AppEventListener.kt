/*
 * An empty marker interface that many listeners here extend, though key-code listeners such as
 * EscapeKeyCodeEventListener do not.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

interface AppEventListener {
}
