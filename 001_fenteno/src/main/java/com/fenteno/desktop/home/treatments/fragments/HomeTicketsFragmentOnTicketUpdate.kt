/*
 * Pushes the fragment's current my and working ticket counters to the root fragment.
 */
package com.fenteno.desktop.home.treatments.fragments

suspend fun HomeTicketsFragment.onTicketUpdate() {
            rootFragment.showMyTicketsCounter(myTicketsCounter)
            rootFragment.showWorkingTicketsCounter(workingTicketsCounter)
        }
