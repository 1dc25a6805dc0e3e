package app.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A voice package. Stored in table `effect` when the user favourites it, and passed to the detail
 * screen as a Parcelable. isFavor marks the single-sound favourites entry, which lists the sounds
 * of table `sound` instead of a package from the server.
 */
@Entity(tableName = "effect")
data class Category(
    @PrimaryKey var id: Long = 0,
    var name: String = "",
    var cover: String = "",
    var count: Int = 0,
    var playCount: Int = 0,
    var isFavor: Boolean = false,
    var startTime: Long = System.currentTimeMillis(),
) : Parcelable {

    /**
     * The single-sound favourites entry.
     */
    @Ignore
    constructor(id: Long) : this(id = id, isFavor = true)

    override fun describeContents(): Int = 0

    // startTime is not written: the copy read back gets the time it was created, which is when the
    // detail screen that may favourite it opens.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(cover)
        dest.writeInt(count)
        dest.writeInt(playCount)
        dest.writeInt(if (isFavor) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Category> {
            override fun createFromParcel(source: Parcel): Category = Category(
                id = source.readLong(),
                name = source.readString() ?: "",
                cover = source.readString() ?: "",
                count = source.readInt(),
                playCount = source.readInt(),
                isFavor = source.readInt() == 1,
            )

            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }

        /**
         * Negative, so it never matches a package id from the server.
         */
        fun newId(): Long = -System.currentTimeMillis()
    }
}
