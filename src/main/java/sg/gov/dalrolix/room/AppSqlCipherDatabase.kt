/*
 * Provides one shared Room database, encrypted with SQLCipher, that exposes favourite, journey and
 * registered-visitor DAOs. On the first call, getAppDatabase reads a stored encrypted passphrase
 * and decrypts it. It then opens the database with that key. Later calls return the cached
 * instance until destroyInstance closes it and clears it. The next call after that repeats the
 * whole key lookup and build.
 */
package sg.gov.dalrolix.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import sg.gov.dalrolix.room.dao.FavouriteDao
import sg.gov.dalrolix.room.dao.JourneyDao
import sg.gov.dalrolix.room.dao.RegisteredVisitorDao
import sg.gov.dalrolix.room.utils.decryptStringMAndAbove
import sg.gov.dalrolix.room.utils.getEncPasskeyString

abstract class AppSqlCipherDatabase : RoomDatabase() {
    abstract fun favouriteDao(): FavouriteDao
    abstract fun journeyDao(): JourneyDao
    abstract fun registeredVisitorDao(): RegisteredVisitorDao

    companion object {
        /**
         * Null before the first getAppDatabase call and again after destroyInstance.
         */
        private var INSTANCE: AppSqlCipherDatabase? = null

        fun getAppDatabase(context: Context): AppSqlCipherDatabase? {
            if (INSTANCE == null) {
                // Retrieve the encrypted pass key string
                var ret = getEncPasskeyString(context)
                // With no stored key nothing is built, and the caller gets an exception instead of
                // a database.
                if (ret == null) {
                    throw NullPointerException()
                }
                // Retrieve the decrypted pass key
                ret = decryptStringMAndAbove("db_pass_key", ret)


                // Convert pass key to byte[]
                val passphrase: ByteArray = SQLiteDatabase.getBytes(ret?.toCharArray())
                // The factory hands the passphrase to SQLCipher's open helper, so Room's reads and
                // writes go through the encrypted file.
                val factory = SupportFactory(passphrase)
                // Using the application context means the cached instance does not keep a
                // shorter-lived context alive. If the schema version changes and no migration is
                // given, the destructive fallback drops the tables and recreates them, which
                // erases their rows.
                INSTANCE = Room.databaseBuilder(context.applicationContext, AppSqlCipherDatabase::class.java, "dwp-database-cipher")
                        .openHelperFactory(factory)
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build()
            }
            return INSTANCE
        }

        fun destroyInstance() {
            // Closing the open helper releases the open database before the reference is dropped.
            INSTANCE?.openHelper?.close()
            INSTANCE = null
        }
    }
}
