/*
 * Payload-free event whose type alone is the signal to listeners.
 */
package com.fenteno.desktop.data.services.eventmanager.events

class EnablePaneNewMessageAppEvent : BaseAppEvent()
