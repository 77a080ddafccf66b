/*
 * Marker interface extending Rda. It adds no members of its own.
 */
package com.fenteno.rda.data.models

interface IClientUserRda : Rda {

}
