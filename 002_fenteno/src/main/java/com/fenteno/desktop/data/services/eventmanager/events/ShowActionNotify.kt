/*
 * Event whose item is typed Any, so listeners must cast it.
 */
package com.fenteno.desktop.data.services.eventmanager.events

class ShowActionNotify(val item: Any) : BaseAppEvent()
