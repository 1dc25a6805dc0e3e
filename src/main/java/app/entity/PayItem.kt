package app.entity

/**
 * A VIP offer: days of membership, list price and the price actually paid; vipType is sent back
 * when ordering it.
 */
data class PayItem(
    val name: String = "",
    val days: Int = 0,
    val price: Double = 0.0,
    val discountPrice: Double = 0.0,
    val vipType: Int = 0,
)
