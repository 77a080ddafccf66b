/*
 * Three plain constants, ALL, SESSION and CONTACT, with no attached data.
 */
package com.fenteno.rda.data.enums.aspia.settings

enum class SaveFor {
    ALL,SESSION,CONTACT
}
