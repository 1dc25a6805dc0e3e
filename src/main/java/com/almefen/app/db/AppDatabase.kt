/*
 * Room database over ContentInfo and Category rows, exposing one DAO for each; a single shared
 * instance in the companion is built on first access and reused after that.
 */
package com.almefen.app.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.almefen.app.App
import app.entity.Category
import app.entity.ContentInfo

@Database(entities = [ContentInfo::class, Category::class], version = 2, exportSchema = true)
abstract class AppDatabase : RoomDatabase() {
    abstract val soundDao: SoundDao
    abstract val effectDao: EffectDao

    companion object {
        val database: AppDatabase by lazy {
            Room.databaseBuilder(App.instance, AppDatabase::class.java, "voice.db").allowMainThreadQueries().build()
        }
    }
}
