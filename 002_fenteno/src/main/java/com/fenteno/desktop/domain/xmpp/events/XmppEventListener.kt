package com.fenteno.desktop.domain.xmpp.events

/**
 *   Базовый интерфейс, на основе
 *   которого работают все листенеры Xmpp
 */
interface XmppEventListener
