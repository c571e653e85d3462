/*
 * Builds the troubleshooting screen for the phone-held help topic, with the general
 * troubleshooting title, both trailing flags set to true, and a fixed list of three text items.
 */
package com.dornevia.android.pa.ui.fcg.troubleshoot.screens;

import com.dornevia.android.pa.layoutengine.models.FcgAction;
import com.dornevia.android.pa.layoutengine.models.FcgItem;
import com.dornevia.android.pa.layoutengine.models.FcgScreen;
import com.dornevia.android.pa.layoutengine.models.HelpTopic;
import com.dornevia.android.pa.ui.fcg.troubleshoot.TroubleshootingItemsKt;
import com.dornevia.magnify.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PhoneHeldScreen {

    public static final FcgScreen build() {
        return new FcgScreen(R.string.troubleshooting_general, HelpTopic.PHONE_HELD_INCORRECTLY, buildSuggestions(), true, true);
    }

    private static final List<FcgItem> buildSuggestions() {
        // A heading comes first, then two body paragraphs, in this order. Each item carries
        // FcgAction.Dismiss. Because build() calls this method every time, each call returns a new
        // list.
        return CollectionsKt.listOf(new FcgItem[]{new FcgItem.FcgViewTextItem(TroubleshootingItemsKt.h3Text(R.string.troubleshooting_suggestion_phone_calls), FcgAction.Dismiss.INSTANCE), new FcgItem.FcgViewTextItem(TroubleshootingItemsKt.bodyText(R.string.troubleshooting_solution_whistling_text_phone), FcgAction.Dismiss.INSTANCE), new FcgItem.FcgViewTextItem(TroubleshootingItemsKt.bodyText(R.string.troubleshooting_solution_phone), FcgAction.Dismiss.INSTANCE)});
    }
}
