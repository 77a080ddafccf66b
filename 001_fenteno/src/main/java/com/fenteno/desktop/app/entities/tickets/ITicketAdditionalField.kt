/*
 * Extra ticket field contract: read-only id, name, hint; writable value.
 */
package com.fenteno.desktop.app.entities.tickets

interface ITicketAdditionalField{
    val id:String
    val name:String
    val hint:String
    var value:String
}
