/*
 * Empty marker interface that every chat event callback interface extends as a shared supertype.
 */
package com.fenteno.desktop.domain.domain.interactors.chat.events

interface ChatEventListener
