/*
 * Empty marker interface that each link listener interface shown here extends.
 */
package com.fenteno.desktop.data.services.link.events

interface LinkEventListener
