/*
 * Checks that FaqLoader, given the real application context under Robolectric, flattens the FAQ
 * resource into a list where each question is followed by its answers, all carrying the question's
 * id.
 */
package common.faq.content.data

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaqLoaderTest {

    @Test
    fun eachQuestionIsFollowedByItsAnswersUnderItsId() {
        val items = FaqLoader.load(ApplicationProvider.getApplicationContext())
        // res/raw/faq.json: pairing (2 answers), programs (1), demo (1)
        assertEquals(
            listOf("faq_pairing" to true, "faq_pairing" to false, "faq_pairing" to false,
                "faq_programs" to true, "faq_programs" to false, "faq_demo" to true, "faq_demo" to false),
            items.map { it.id to it.isQuestion }
        )
        assertEquals("How do I pair my hearing aids?", items[0].text)
        // Index 2 is the pairing question's second answer: the question is at 0 and the first
        // answer at 1.
        assertEquals("Then tap New pairing and follow the steps on the screen.", items[2].text)
    }
}
