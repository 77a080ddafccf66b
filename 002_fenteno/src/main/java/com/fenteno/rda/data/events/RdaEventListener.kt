/*
 * An empty marker interface that each Rda listener interface extends, giving them one common
 * supertype.
 */
package com.fenteno.rda.data.events

interface RdaEventListener {}
