/*
 * Pane states for editing, quoting or forwarding, looked up by their string value.
 */
package com.fenteno.desktop.core.data.enums

enum class QuoteAndEditPaneState (val value:String){
    EDIT("EDIT"),
    EDIT_FILE("EDIT_FILE"),
    QUOTE_TEXT("QUOTE_TEXT"),
    QUOTE_MESSAGE("QUOTE_MESSAGE"),
    FORWARD_MESSAGE("FORWARD_MESSAGE"),
    EMPTY("EMPTY");
companion object{
    /**
     * Does a case-sensitive match on value; a null or unknown string, such as "edit", returns
     * EMPTY, never null.
     */
    fun getInstanceByValue(value: String?): QuoteAndEditPaneState {
        QuoteAndEditPaneState.values().forEach {
            if(it.value == value) {
                return it
            }
        }
        return EMPTY
    }}
}
