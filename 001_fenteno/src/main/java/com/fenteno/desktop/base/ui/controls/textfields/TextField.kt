/*
 * Builds a JavaFX text field whose TextFormatter filters every edit. Inserted text has control
 * characters turned into spaces and is cut to maxLength, and subclasses hook in through
 * formatterAdd, formatterDelete, formatterReplace and endActions. Construction injects services,
 * installs the formatter and context menu, and attaches the text listener. onDestroy detaches that
 * listener, and escapeKeyOrder runs a staged Escape.
 */
package com.fenteno.desktop.base.ui.controls.textfields

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.contextmenu.StandartLocalizedMenuBuilder
import com.fenteno.desktop.base.ui.utils.isStringExistInClipBoard
import com.fenteno.desktop.services.locale.ILocale
import javafx.beans.value.ChangeListener
import javafx.scene.control.TextFormatter
import javax.inject.Inject

open class TextField(val maxLength : Int) : javafx.scene.control.TextField() {
    @Inject
    lateinit var localeService : ILocale

    /**
     * Passes the old value and the field's current text to the callback, then forces layout;
     * nullable so onDestroy can drop it.
     */
    private var textCheckedListener : ChangeListener<String>? = ChangeListener<String> { observable, oldValue, newValue ->
        onNewTextChecked?.invoke(oldValue, text)
        layout()
    }

    init {
        BaseUIComponent.baseUIComponent.inject(this)
        prefHeight = 40.0
        textFormatter = getBaseTextFormatter()
        createContextMenu()
        bindListeners()
    }

    /**
     * Code points 0x00 to 0x1F, rebuilt on each access; pasted "a\tb" becomes "a b".
     */
    private val replaceChars : List<Char> get() = ('\u0000'..'\u001F').toList()
    fun setFocus(focus : Boolean){
        isFocused = focus
    }

    private var onNewTextChecked : ((old : String, new : String) -> Unit)? = null

    private var onPasteAction : (() -> Unit)? = null

    fun onTextChangedAfterValidation(value : ((old : String, new : String) -> Unit)?){
        onNewTextChecked = value
    }

    override fun paste() {
        isStringExistInClipBoard()
        super.paste()
        onPasteAction?.invoke()
    }

    fun setOnPasteAction(action : () -> Unit){
        onPasteAction = action
    }

    private fun bindListeners(){
        textProperty().addListener(textCheckedListener)
    }

    fun onDestroy(){
        // Removal needs the same instance, so it precedes nulling.
        textProperty().removeListener(textCheckedListener)
        textCheckedListener = null
        onNewTextChecked = null
    }

    fun getStartEndSelection() : Pair<Int,Int>{
        // Orders the ends whatever the drag direction: anchor 7, caret 3 gives (3, 7).
        return if(anchor > caretPosition) {
            caretPosition to anchor
        } else {
            anchor to caretPosition
        }
    }

    fun isSameReplacedText(c: TextFormatter.Change, selectedText: String, startSelection : Int, endSelection : Int): Boolean {
        // Matches only an insertion of equal length over exactly the current selection; only
        // identical text returns true.
        val isSame = c.text.length == selectedText.length && c.rangeStart == startSelection && c.rangeEnd == endSelection
        return if(isSame){
            if(c.text == selectedText){
                this.positionCaret(this.caretPosition)
                true
            } else {
                this.positionCaret(0)
                this.positionCaret(c.text.length)
                false
            }
        } else{
            false
        }
    }

    // Control characters in the inserted text are replaced with spaces
    private fun replaceEscapeChars(c: TextFormatter.Change) {
        replaceChars.forEach { item ->
            c.text = c.text.replace(item,' ')
        }
    }

    fun createContextMenu(){
        // The menu type is chosen once, at construction.
        StandartLocalizedMenuBuilder(this).createMenu(
            if(this is PasswordTextField) StandartLocalizedMenuBuilder.ContextMenuType.PASSWORD_FIELD_CONTEXT_MENU
            else if(this.isDisabled) StandartLocalizedMenuBuilder.ContextMenuType.LABEL_CONTEXT_MENU
            else StandartLocalizedMenuBuilder.ContextMenuType.TEXT_FIELD_CONTEXT_MENU
        )
    }

    private fun substringText(c: TextFormatter.Change) {
        if(c.controlNewText.length > maxLength){
            // Keeps what fits. With maxLength 10 and text length 8, replacing range 2..4 with
            // "abcde" would give 11, so diff = 2 + 2 = 4, "abcd" is kept, the caret goes to 6 and
            // the total is 10.
            val diff = (maxLength - text.length) + (c.rangeEnd - c.rangeStart)
            c.text = c.text.substring(0,diff)
            // The caret is placed after the kept part of the inserted text.
            c.caretPosition = c.rangeStart + diff
            c.anchor = c.rangeStart + diff
        }
    }

    open fun endActions(c: TextFormatter.Change){
        return
    }

    fun getBaseTextFormatter() : TextFormatter<String> {
        return TextFormatter<String> BaseFormatter@{c ->
            if(c.isReplaced){
                replaceEscapeChars(c)
                substringText(c)
                // A null result rejects the change, so retyping the selected text changes nothing;
                // the comparison sees the already cleaned and cut text.
                if(formatterReplace(c)){
                    return@BaseFormatter null
                }
            } else if (c.isAdded){
                replaceEscapeChars(c)
                substringText(c)
                formatterAdd(c)
            } else if(c.isDeleted){
                formatterDelete(c)
            }
            endActions(c)
            c
        }
    }

    open fun formatterDelete(c: TextFormatter.Change) {
        return
    }

    open fun formatterAdd(c: TextFormatter.Change) {
        return
    }

    open fun formatterReplace(c: TextFormatter.Change): Boolean {
        val (startSelection, endSelection) = getStartEndSelection()
        val selectedText = selectedText
        val isSame = isSameReplacedText(c,selectedText,startSelection,endSelection)
        if(isSame) this.positionCaret(this.caretPosition)
        return isSame
    }

    var endEscapeAction : (() -> Unit)? = null

    fun escapeKeyOrder(needFocus : Boolean){
        // The Escape stages are to select all, then clear, and then run endEscapeAction when the
        // field is empty or unfocused.
        when {
            needFocus -> {
                requestFocus()
            }
            !isFocused -> {
                endEscapeAction?.invoke()
            }
            else -> {
                if(text.isNotEmpty() && selectedText != text){
                    // The anchor at the end and the caret at 0 select all text.
                    selectRange(text.length, 0)
                } else if(text.isNotEmpty()){
                    text = ""
                } else {
                    endEscapeAction?.invoke()
                }
            }
        }
    }
}
