package com.dornevia.android.pa.router.home

/**
 * The rows the More menu can show.
 */
enum class MoreItemType {
    FIND_MY_HA,
    NEW_PAIRING,
    BLUETOOTH_OFF,
    CONNECTION_GUIDE,
    FAQ,
    VIDEO_GUIDES,
    CONSENT,
    MY_DATA,
    APPEARANCE,
    ABOUT,
    DEV_OPTIONS,
    EXIT_DEMO_MODE
}
