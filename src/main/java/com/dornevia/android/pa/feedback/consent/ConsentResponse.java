/*
 * Four consent outcomes with DEFAULT first; declaration order sets each constant's ordinal.
 */
package com.dornevia.android.pa.feedback.consent;

public enum ConsentResponse {
  DEFAULT,
  DECLINED,
  ACCEPTED,
  BAD_URL
}
