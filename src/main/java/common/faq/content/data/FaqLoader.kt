package common.faq.content.data

import android.content.Context
import com.dornevia.magnify.R
import org.json.JSONArray

/**
 * Reads the FAQ from res/raw/faq.json (localised through the raw resource's qualifiers), an array
 * of {"id", "question", "answers": [...]}, and flattens it: each question followed by its answers.
 */
object FaqLoader {

    fun load(context: Context): List<FaqItem> {
        val json = context.resources.openRawResource(R.raw.faq).bufferedReader().use { it.readText() }
        val entries = JSONArray(json)
        val items = mutableListOf<FaqItem>()
        for (i in 0 until entries.length()) {
            val entry = entries.getJSONObject(i)
            val id = entry.getString("id")
            items.add(FaqItem(id, entry.getString("question"), true))
            val answers = entry.getJSONArray("answers")
            for (j in 0 until answers.length()) {
                items.add(FaqItem(id, answers.getString(j), false))
            }
        }
        return items
    }
}
