/*
 * Empty marker interface extended by the notification listeners; unlike the event listeners, it
 * does not extend XmppEventListener.
 */
package com.fenteno.desktop.domain.xmpp.events.notification

interface XmppNotificationListener {}
