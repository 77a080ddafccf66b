/*
 * Empty marker grouping the notification listeners; it does not extend XmppEventListener.
 */
package com.fenteno.desktop.domain.domain.xmpp.events.notification

interface XmppNotificationListener
