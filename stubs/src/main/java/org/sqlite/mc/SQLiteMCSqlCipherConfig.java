/*
 * Stand-in for org.sqlite.mc.SQLiteMCSqlCipherConfig of the SQLite3MultipleCiphers build of
 * sqlite-jdbc, which Maven Central does not serve. Only the members ConnectJdbcSqliteDriver calls.
 * It builds a stock org.xerial SQLiteConfig that carries the key as the "password" pragma, so the
 * driver sends "PRAGMA key" when it opens a connection. Stock SQLite has no cipher codec and
 * ignores that pragma: the database file is NOT encrypted with this stand-in.
 */
package org.sqlite.mc;

import org.sqlite.SQLiteConfig;

public class SQLiteMCSqlCipherConfig {
    private final SQLiteConfig config = new SQLiteConfig();

    public SQLiteMCSqlCipherConfig withKey(String key) {
        config.setPragma(SQLiteConfig.Pragma.PASSWORD, key);
        return this;
    }

    public SQLiteConfig build() {
        return config;
    }
}
