package com.dornevia.android.pa.controls.dialogs

import androidx.appcompat.app.AppCompatDialogFragment
import okio.buffer
import okio.source
import java.io.IOException
import java.io.InputStream

open class HtmlPreviewDialogFragment : AppCompatDialogFragment() {

    // Adds the text and background colours to the CSS body rule and puts the CSS in place of the placeholder in the HTML.
    @Throws(IOException::class)
    fun buildStyledHtml(
        cssInputStream: InputStream, htmlInputStream: InputStream, replace: String,
        backgroundColor: String, textColor: String
    ): String {

        // Every "body {" match gains the colours. A rule written as "body{" without the space is
        // left unchanged.
        val css = cssInputStream.source().buffer().readUtf8().run {
            this.replace(
                "body {", "body { \n" +
                        "color: $textColor;\n" +
                        " background-color: $backgroundColor;"
            )
        }

        val html = htmlInputStream.source().buffer().readUtf8()

        // Every occurrence of the placeholder is replaced. If it is absent, the HTML comes back
        // without the CSS.
        return html.replace(replace, css)
    }
}
