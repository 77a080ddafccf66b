/*
 * Routes a reroute-to-line click to the fragment's menu handler.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

/**
 * Arguments pass through unchanged.
 */
private fun DefaultListClientsFragment<*>.rerouteToLineClick(supportLineID: String, userForSelectedLine: String?) = onMenuItemTreatmentRerouteToLineClick(supportLineID, userForSelectedLine)
