package app.entity

/**
 * The signed request of an order: the WeChat fields for channel 0, aliPayParams for channel 1.
 */
data class PaymentSign(
    val appId: String = "",
    val partnerId: String = "",
    val prepayId: String = "",
    val packageValue: String = "",
    val nonceStr: String = "",
    val timeStamp: String = "",
    val sign: String = "",
    val aliPayParams: String = "",
)
