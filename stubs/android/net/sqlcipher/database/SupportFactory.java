/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SupportFactory, whose native library
 * cannot run on the JVM. It opens the database on the platform's own SQLite, so the file is NOT
 * encrypted: the passphrase is taken but not applied.
 */
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {

    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
