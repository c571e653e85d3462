/*
 * Builds the physical-fit troubleshooting screen: a fit heading followed by a list of two entries,
 * one for the place_HA problem and one for irritation, each of which opens its own screen.
 */
package com.dornevia.android.pa.ui.fcg.troubleshoot.screens;

import android.view.ViewGroup;

import com.dornevia.android.pa.layoutengine.models.FcgAction;
import com.dornevia.android.pa.layoutengine.models.FcgItem;
import com.dornevia.android.pa.layoutengine.models.FcgScreen;
import com.dornevia.android.pa.layoutengine.models.HelpTopic;
import com.dornevia.android.pa.layoutengine.models.ViewAttributes;
import com.dornevia.android.pa.ui.fcg.troubleshoot.TroubleshootingItemsKt;
import com.dornevia.magnify.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PhysicalFitScreen {

    public static final FcgScreen build() {
        return new FcgScreen(R.string.troubleshooting_general, HelpTopic.PHYSICAL_FIT, buildTopics(), true, true);
    }

    public static final List<FcgItem> buildTopics() {
        // The heading uses explicit ViewAttributes with the H3 style, the fg_1 color and
        // WRAP_CONTENT. Both Navigate targets are built here by calling their build() methods, so
        // the two child screens are created whenever this list is, not when an entry is chosen.
        return CollectionsKt.listOf(new FcgItem[]{new FcgItem.FcgViewTextItem(new ViewAttributes(R.string.troubleshooting_topic_fit, R.style.H3, 0, 0, R.color.fg_1, 0, 0, 0, 0, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT), FcgAction.Dismiss.INSTANCE), new FcgItem.FcgViewList(CollectionsKt.listOf(new FcgItem.FcgViewListItem(TroubleshootingItemsKt.bodyTextWithIcon(R.string.troubleshooting_problem_place_HA, 0), new FcgAction.Navigate(PlaceHaScreen.build())), new FcgItem.FcgViewListItem(TroubleshootingItemsKt.bodyTextWithIcon(R.string.troubleshooting_problem_irritation, 0), new FcgAction.Navigate(IrritationScreen.build()))))});
    }
}
