/*
 * Holds a user's id, name, avatar and VIP data, with the VIP flag readable only through isVip().
 */
package app.entity

data class User(
    val userId: Long = 0,
    val name: String = "",
    val avatar: String = "",
    private val vip: Boolean = false,
    val vipExpireDate: String = "",
) {
    fun isVip(): Boolean = vip
}
