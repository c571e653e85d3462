/*
 * Stores the given FcgLayoutInflater in the fragment's fcgLayoutInflaterImpl field without any
 * check, so a null argument is stored as is.
 */
package com.dornevia.android.pa.ui.fcg.videosandinstructions;

import com.dornevia.android.pa.layoutengine.FcgLayoutInflater;

public final class VideosAndInstructionFragmentInjector {
    public static void injectLayoutEngine(VideosAndInstructionFragment videosAndInstructionFragment, FcgLayoutInflater fcgLayoutInflater) {
        videosAndInstructionFragment.fcgLayoutInflaterImpl = fcgLayoutInflater;
    }
}
