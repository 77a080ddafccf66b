/*
 * Two states of a find button: normal or search mode.
 */
package com.fenteno.desktop.core.data.enums

enum class FindButtonState (){
    NORMAL,
    SEARCH
}
