/*
 * Common supertype of every event passed to fireEvent; it carries no data.
 */
package com.fenteno.desktop.domain.service.eventmanager.events

abstract class BaseAppEvent
