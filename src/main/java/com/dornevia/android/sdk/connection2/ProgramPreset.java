/*
 * Catalogues program presets, each with a numeric key and a display name, and resolves a raw
 * program number to a preset. findTemplateProgram first consults a table of extra numbers that
 * alias existing presets, then searches the constants by their own key, and falls back to
 * UNKWNOWN, so callers never receive null.
 */
package com.dornevia.android.sdk.connection2;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import kotlin.collections.ArraysKt;

public enum ProgramPreset {
    FRONT_FOCUS(-100, "Front Focus"),
    LEFT_FOCUS(-101, "Left Focus"),
    REVERSE_FOCUS(-102, "Reverse Focus"),
    RIGHT_FOCUS(-103, "Right Focus"),
    UNIVERSAL(0, "Universal"),
    MUSIC(1, "Music"),
    QUIET(2, "Quiet"),
    TRANSPORT(3, "Transport"),
    PARTY(4, "Party"),
    NOT_USED(5, "Not Used"),
    URBAN(6, "Urban"),
    PHONE_PLUS_TX(7, "Phone Plus TX"),
    PHONE_PLUS_RX(8, "Phone Plus RX"),
    M_TELE_NOISE(11, "mTele Noise"),
    TELE_NOISE(12, "Tele Noise"),
    ZEN_NOISE(13, "Zen Noise"),
    NOISE(14, "Noise"),
    ZEN(15, "Zen"),
    ZEN_MUSIC(16, "Zen Music"),
    ZEN_QUIET(17, "Zen Quiet"),
    ZEN_TRANSPORT(18, "Zen Transport"),
    ZEN_PARTY(19, "Zen Party"),
    ZEN_URBAN(20, "Zen Urban"),
    TELE(21, "Tele"),
    TELE_MUSIC(22, "Tele Music"),
    TELE_QUIET(23, "Tele Quiet"),
    TELE_TRANSPORT(24, "Tele Transport"),
    TELE_PARTY(25, "Tele Party"),
    TELE_URBAN(26, "Tele Urban"),
    M_TELE(27, "mTele"),
    M_TELE_MUSIC(28, "mTele Music"),
    M_TELE_QUIET(29, "mTele Quiet"),
    M_TELE_TRANSPORT(30, "mTele Transport"),
    M_TELE_PARTY(31, "mTele Party"),
    M_TELE_URBAN(32, "mTele Urban"),
    PHONE(33, "Phone"),
    ZEN_PLUS(39, "Zen Plus"),
    PHONE_PLUS(40, "Phone Plus"),
    DEX_TV_STEREO(41, "DEX TV Stereo"),
    DEX_TV_MONO(42, "DEX TV Mono"),
    DEX_PHONE(58, "DEX Phone"),
    DEX_LINEIN_SPEECH(59, "DEX Line-in Speech"),
    DEX_TELE(60, "DEX Tele"),
    DEX_FM(61, "DEX FM"),
    DEX_LINEIN_MUSIC(62, "DEX Line-in Music"),
    DEX_ZOOM_FRONT(63, "DEX Zoom Front"),
    DEX_ZOOM_BACK(64, "DEX Zoom Back"),
    DEX_ZOOM_UN_FOCUS(65, "DEX Zoom Unfocus"),
    DEX_ZOOM_FOCUS(66, "DEX Zoom Focus"),
    ASHA_SPEECH(67, "ASHA Universal MFI"),
    TS3(68, "TS3"),
    ASHA_MUSIC(69, "ASA Music MFI"),
    IMPACT(74, "Impact"),
    COMFORT(75, "Comfort"),
    SOCIAL(76, "Social"),
    ZEN_SOCIAL(77, "ZEN Social"),
    TELE_SOCIAL(78, "Tele Social"),
    M_TELE_SOCIAL(79, "mTele Social"),
    PURE_SOUND(83, "Pure Sound"),

    /**
     * Returned for any number with no match; its own key -1 also resolves to it through the
     * constant search.
     */
    UNKWNOWN(-1, "None");

    /**
     * Alias numbers that resolve to presets whose own key differs, e.g. 9 gives ZEN, whose getKey
     * is 15. None of these numbers is also a constant's key, so the table never hides a direct
     * match. It is filled after the constants exist, since enum constants initialize before other
     * static fields.
     */
    private static Map<Integer, ProgramPreset> specialCases = new HashMap<Integer, ProgramPreset>() {{
        // Constants for special cases
        put(9, ZEN);
        put(10, ZEN_MUSIC);
        put(34, ZEN_QUIET);
        put(35, ZEN_TRANSPORT);
        put(36, ZEN_PARTY);
        put(37, ZEN_URBAN);
        put(38, ZEN_NOISE);
        put(43, M_TELE);
        put(44, M_TELE_MUSIC);
        put(45, M_TELE_QUIET);
        put(46, M_TELE_TRANSPORT);
        put(47, M_TELE_PARTY);
        put(48, M_TELE_URBAN);
        put(49, M_TELE_NOISE);
        put(50, TELE);
        put(51, TELE_MUSIC);
        put(52, TELE_QUIET);
        put(53, TELE_TRANSPORT);
        put(54, TELE_PARTY);
        put(55, TELE_URBAN);
        put(56, TELE_NOISE);
        put(57, PHONE);
        put(80, ZEN_SOCIAL);
        put(81, TELE_SOCIAL);
        put(82, M_TELE_SOCIAL);
    }};

    private int mProgramTemplate;
    private String mProgramName;

    ProgramPreset(int key, String name) {
        mProgramTemplate = key;
        mProgramName = name;
    }

    @NonNull
    public static  ProgramPreset findTemplateProgram( int key) {
        // Alias lookup comes first; e.g. 43 yields M_TELE directly here.
        ProgramPreset found = specialCases.get(key);
        if (found == null) {
            // Linear scan of all constants in declaration order; e.g. 15 finds ZEN and 99 finds
            // nothing.
            found = ArraysKt.firstOrNull(values(), n -> n.getKey() == key);
        }
        // A miss in both steps, such as 99, returns UNKWNOWN rather than null.
        return found != null ? found : UNKWNOWN;
    }

    public int getKey() {
        return mProgramTemplate;
    }

    public String getName() {
        return mProgramName;
    }
}
