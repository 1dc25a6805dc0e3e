package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One sound: path is its playable URL or local file, duration is in seconds. Stored in table
 * `sound` when the user favourites it.
 */
@Entity(tableName = "sound")
data class ContentInfo(
    @PrimaryKey var id: Long = 0,
    var name: String = "",
    var path: String = "",
    var duration: Long = 0,
    var startTime: Long = System.currentTimeMillis(),
)
