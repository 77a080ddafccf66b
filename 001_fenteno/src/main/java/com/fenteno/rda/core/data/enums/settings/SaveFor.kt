/*
 * Three scopes, ALL, SESSION and CONTACT, declared as plain constants without values.
 */
package com.fenteno.rda.core.data.enums.settings

enum class SaveFor { ALL, SESSION, CONTACT }
