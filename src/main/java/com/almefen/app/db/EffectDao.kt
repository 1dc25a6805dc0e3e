/*
 * Room DAO for Category rows: insert and delete, a list ordered newest startTime first and
 * delivered as LiveData, and a synchronous existence check by id.
 */
package com.almefen.app.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import app.entity.Category

@Dao
interface EffectDao {
    @Insert
    fun insertEffect(effect: Category)

    @Delete
    fun deleteEffect(effect: Category)

    @Query("select * from effect order by startTime desc")
    fun getEffects(): LiveData<List<Category>>

    @Query("select exists (select * from effect where id = :id limit 1)")
    fun existsEffectById(id: Long): Boolean
}
