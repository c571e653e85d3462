package com.dornevia.android.sdk.hearigaids.data.models

enum class HaModel constructor(val value: Int) {

    // hearing aid model types
    MODEL_30(30),
    MODEL_50(50),
    MODEL_100(100),
    MODEL_110(110),
    MODEL_220(220),
    MODEL_330(330),
    MODEL_440(440),
    MODEL_UNKNOWN(-1);

    companion object {

        /**
         * Finds the [HaModel] matching the given price point
         * @param modelPricePoint
         * @param pricePointMapping The models' map from model price point to model value
         * @return [HaModel] matching
         */
        @JvmStatic
        fun from(
            modelPricePoint: String,
            pricePointMapping: Map<String, Int>
        ): HaModel? {
            // The price point lookup ignores case and takes the first matching entry. An unknown
            // price point, or a value no constant has, yields null rather than MODEL_UNKNOWN.
            val value =  pricePointMapping.entries.firstOrNull { it.key.equals(modelPricePoint, true) }?.value
            return HaModel.values().firstOrNull { it.value == value }
        }
    }

    fun toString(pricePointMapping: Map<String, Int>): String? {
        // The first key mapped to this value is returned, so with several keys per value the
        // result follows map iteration order.
        return pricePointMapping.entries.firstOrNull { it.value == this.value }?.key
    }
}
