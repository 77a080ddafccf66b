/*
 * Empty marker supertype extended by the Centrifuge listener interfaces here.
 */
package com.fenteno.rda.interfaces

interface CentrifugeEventListener {

}
