package app.entity

/**
 * A tab of the home page; its packages are requested by id.
 */
data class Channel(val id: Long = 0, val name: String = "")
