/*
 * Redraws the ticket list whenever a line subscription is added.
 */
package com.fenteno.desktop.home.treatments.fragments

suspend fun HomeTicketsFragment.onAddLineSubscription() {
            showTickets()
        }
