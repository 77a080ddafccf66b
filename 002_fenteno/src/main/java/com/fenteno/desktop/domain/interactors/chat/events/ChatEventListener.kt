/*
 * Marker interface with no members that every listener in this package extends.
 */
package com.fenteno.desktop.domain.interactors.chat.events

interface ChatEventListener
