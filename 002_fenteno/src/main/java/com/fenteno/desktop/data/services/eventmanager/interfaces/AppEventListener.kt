/*
 * Declares no callbacks, and listener interfaces such as FileUpdateEventListener extend it as a
 * shared supertype.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

interface AppEventListener {
}
