/*
 * Holds one firmware release: version bytes 1, 2, 7 and the P2 and PP image file names that carry
 * the same version, all set once in the static initializer.
 */
package com.dornevia.android.sdk.ble3;

public final class FirmwareFiles {
    private static final byte[] version;
    private static final String p2ImageFile;
    private static final String ppImageFile;

    public static final String getP2ImageFile() {
        return p2ImageFile;
    }

    public static final String getPpImageFile() {
        return ppImageFile;
    }

    static {
        new FirmwareFiles();
        version = new byte[]{(byte)1, (byte)2, (byte)7};
        p2ImageFile = "ts3image_p2_1_2_7.bin";
        ppImageFile = "ts3image_pp_1_2_7.bin";
    }

    private FirmwareFiles() {
    }

    /**
     * The shared array itself is returned, so writing into it changes the version that every later
     * caller sees.
     */
    public static final byte[] getVersion() {
        return version;
    }
}
