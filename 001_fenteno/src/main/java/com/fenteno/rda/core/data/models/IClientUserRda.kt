/*
 * Marker subtype of Rda; declares nothing beyond what Rda requires.
 */
package com.fenteno.rda.core.data.models

interface IClientUserRda : Rda
