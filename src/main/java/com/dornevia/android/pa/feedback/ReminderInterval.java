/*
 * Enumerates three reminder interval options; declaration order fixes their ordinal values.
 */
package com.dornevia.android.pa.feedback;

public enum ReminderInterval {
  REGULAR,
  ONE_DAY,
  NO_INTERVAL
}
