// Stand-in for the APM agent's (com.networkbench, not served) SQLite wrapper: runs the statement directly.
package com.networkbench.agent.impl.instrumentation;

import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {

    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }
}
