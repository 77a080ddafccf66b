/*
 * Empty marker interface that every call listener interface here extends.
 */
package com.fenteno.media.core.services.sip.events

interface CallEventListener
