/*
 * Suspend-style consent storage holding a Survey: setConsent saves one and getConsent reads it
 * back.
 */
package com.dornevia.android.pa.feedback;

import com.dornevia.android.pa.feedback.consent.Survey;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FeedbackStore {


		Object setConsent(Survey survey, Continuation<? super Unit> continuation);


		Object getConsent(Continuation<? super Survey> continuation);
}
