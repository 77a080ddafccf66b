/*
 * Holds the SPNEGO realm and host used by an authentication option.
 */
package com.fenteno.desktop.core.data.datamodels.authcredentials

data class Spnego(
    val realm: String,
    val host: String
)
