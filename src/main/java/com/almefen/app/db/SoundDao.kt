/*
 * Room DAO for ContentInfo rows, shaped like the effect DAO: insert, delete, a LiveData list
 * ordered newest startTime first, and a synchronous id check.
 */
package com.almefen.app.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import app.entity.ContentInfo

@Dao
interface SoundDao {
    @Insert
    fun  insertSound(sound: ContentInfo)

    @Delete
    fun  deleteSound(sound: ContentInfo)

    @Query("select * from sound order by startTime desc")
    fun getSounds(): LiveData<List<ContentInfo>>

    @Query("select exists (select * from sound where id = :url limit 1)")
    fun existsById(url: Long): Boolean
}
