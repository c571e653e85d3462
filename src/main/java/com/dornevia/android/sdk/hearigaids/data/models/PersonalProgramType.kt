package com.dornevia.android.sdk.hearigaids.data.models

/** What a personal program was made from. Stored by ordinal, so the order is part of the data. */
enum class PersonalProgramType {
    PP_TYPE_NONE,
    PP_TYPE_NORMAL,
    PP_TYPE_SSL,
    PP_TYPE_FIX_ME,
    PP_TYPE_ASHA,
    PP_TYPE_TS3
}
