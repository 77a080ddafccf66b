/*
 * Common supertype of every event passed to the service's fireEvent.
 */
package com.fenteno.desktop.data.services.eventmanager.events

abstract class BaseAppEvent
