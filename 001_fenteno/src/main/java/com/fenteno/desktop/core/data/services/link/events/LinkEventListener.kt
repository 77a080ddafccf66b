/*
 * Empty marker supertype that the four link listener interfaces here extend.
 */
package com.fenteno.desktop.core.data.services.link.events

interface LinkEventListener {
}
