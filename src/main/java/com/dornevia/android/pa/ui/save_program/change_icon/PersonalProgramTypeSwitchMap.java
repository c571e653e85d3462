/*
 * Holds two lookup tables, indexed by PersonalProgramType ordinal, that turn each listed constant
 * into a small case number from 1 to 6 so that a switch can dispatch on an int. Both tables get
 * identical contents and are filled once, when the class initializes.
 */
package com.dornevia.android.pa.ui.save_program.change_icon;

import com.dornevia.android.sdk.hearigaids.data.models.PersonalProgramType;

public final class PersonalProgramTypeSwitchMap {
  /**
   * Sized from values() so that every constant has a slot. The field initializer runs before the
   * static block, so the array already exists when the block writes to it.
   */
  public static final int[] $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType = new int[PersonalProgramType.values().length];
  /**
   * Has no initializer, so the static block must create this array before filling it.
   */
  public static final int[] $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType$;

  static {
    // Case numbers follow the order of these lines, not the enum's own order, so PP_TYPE_SSL's
    // slot gets 2. Any constant not listed keeps 0, which matches no case.
    $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType[PersonalProgramType.PP_TYPE_FIX_ME.ordinal()] = 1;
    $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType[PersonalProgramType.PP_TYPE_SSL.ordinal()] = 2;
    $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType[PersonalProgramType.PP_TYPE_TS3.ordinal()] = 3;
    $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType[PersonalProgramType.PP_TYPE_NORMAL.ordinal()] = 4;
    $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType[PersonalProgramType.PP_TYPE_ASHA.ordinal()] = 5;
    $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType[PersonalProgramType.PP_TYPE_NONE.ordinal()] = 6;
    $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType$ = new int[PersonalProgramType.values().length];
    $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType$[PersonalProgramType.PP_TYPE_FIX_ME.ordinal()] = 1;
    $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType$[PersonalProgramType.PP_TYPE_SSL.ordinal()] = 2;
    $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType$[PersonalProgramType.PP_TYPE_TS3.ordinal()] = 3;
    $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType$[PersonalProgramType.PP_TYPE_NORMAL.ordinal()] = 4;
    $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType$[PersonalProgramType.PP_TYPE_ASHA.ordinal()] = 5;
    $SwitchMap$com$dornevia$android$sdk$hearigaids$data$models$PersonalProgramType$[PersonalProgramType.PP_TYPE_NONE.ordinal()] = 6;
  }
}
