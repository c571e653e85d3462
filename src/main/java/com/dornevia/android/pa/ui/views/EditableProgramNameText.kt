/*
 * Edits a program name in place, showing at most two lines while unfocused and keeping the full
 * text in latestProgramName. setText records each value that is not ellipsized, onMeasure
 * truncates long text to end in "...", and gaining focus swaps truncated text back for the full
 * name. The Done action, the back key and commitIfFocused all run commitProgramName, which closes
 * the keyboard, drops focus and reports a changed name.
 */
package com.dornevia.android.pa.ui.views

import android.content.Context
import android.text.InputType
import android.text.Layout
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.R
import com.dornevia.android.hearing.util.hideKeyboard
import com.dornevia.android.hearing.util.openKeyboard

/**
 * Editable textview.
 * After setting text with setProgramNameText(), make sure, that you will call
 * onProgramNameChange listener when needed.
 */
class EditableProgramNameText@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatEditText(context, attrs, R.attr.editTextStyle) {

    /**
     * Must be assigned before the first commit that changes the name, because reading an unset
     * lateinit property throws.
     */
    lateinit var onProgramNameChange: (String) -> Unit

    init {
        imeOptions = EditorInfo.IME_ACTION_DONE
        setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE)

        setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    commitProgramName()
                    true
                }
                else -> false
            }
        }

        setOnFocusChangeListener { _, hasFocus ->
            isCursorVisible = hasFocus
            if (hasFocus) {
                if (isEllipsized(text.toString())) {
                    setText(latestProgramName)
                }
                selectAll()
                requestFocus()
            }
        }

        setSelectAllOnFocus(true)
    }

    private lateinit var latestProgramName: String

    /**
     * Takes the focus (the focus listener restores the full name and selects it) and opens the
     * keyboard.
     */
    fun startEditing() = openKeyboard(this)

    fun commitIfFocused() {
        if (hasFocus()) {
            commitProgramName()
        }
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Only the down event commits and is consumed; the matching up event and every
                // other key return false.
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    commitProgramName()
                    return true
                }
                false
            }
            else -> false
        }
    }


    override fun setText(text: CharSequence?, type: BufferType?) {
        val stringValue = text.toString()
        // Names ending in "..." are taken to be truncated and are never stored, so the full name
        // survives the truncation done in onMeasure.
        if (!isEllipsized(stringValue)) latestProgramName = stringValue
        super.setText(stringValue, type)
    }

    private fun setProgramNameText(programName: String) {
        if (!isEllipsized(programName)) latestProgramName = programName
        val layout = layout
        val name = if (hasMoreThanTwoLines(layout)) truncateText(programName) else programName
        this.setText(name)
    }

    private fun commitProgramName() {
        isCursorVisible = false
        hideKeyboard(this)
        // Focus is cleared 250 ms later on the view's message queue, so the steps below still run
        // while the view has focus.
        postDelayed({
            clearFocus()
        }, 250L)
        val inputText = text.toString().run {
            if (this.isBlank()) context.getString(com.dornevia.magnify.R.string.programname_favorite)
            else this
        }
        // Compared before setProgramNameText, because that call may overwrite latestProgramName
        // with the new value.
        val hasChanged = inputText != latestProgramName
        setProgramNameText(inputText)
        if (hasChanged) onProgramNameChange(inputText)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        layout?.let {
            // Truncation happens only while unfocused, so the user always edits the full text; the
            // resulting setText records nothing because the text ends in "...".
            if (!hasFocus() && hasMoreThanTwoLines(it)) {
                setText(truncateText(it.text.toString()))
            }
        }
    }

    private fun hasMoreThanTwoLines(layout: Layout): Boolean {
        return layout.lineCount > 2
    }

    private fun isEllipsized(text: String): Boolean {
        return !text.isBlank() && text.endsWith("...")
    }

    // Cuts the text where the third line starts and ends it with "..."
    private fun truncateText(text: String): String {
        // Example: if the third line starts at offset 40, characters 0 to 39 are kept and the last
        // three of them become "...", giving a 40-character result.
        val endOfLastEllipsedLine = this.layout.getLineStart(2)
        if (endOfLastEllipsedLine == -1) {
            return text
        }

        val rawText = text.substring(0, endOfLastEllipsedLine)
        return rawText.replaceRange(rawText.length - "...".length, rawText.length, "...")
    }
}
