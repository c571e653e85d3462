package brand.config.data.model

/**
 * The hearing-aid brands this app serves. Per brand, brandName() is the private label number the
 * hearing aids report and brandId() maps each model number to its price point (HaModel value).
 */
enum class HaBrand(private val privateLabelNumber: Int, private val pricePointMapping: Map<String, Int>) {
    MAGNIFY(
        1,
        mapOf("30" to 30, "50" to 50, "100" to 100, "110" to 110, "220" to 220, "330" to 330, "440" to 440)
    );

    fun brandName(): Int = privateLabelNumber

    fun brandId(): Map<String, Int> = pricePointMapping

    companion object {
        fun all(): List<HaBrand> = values().toList()
    }
}
