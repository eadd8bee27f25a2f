/*
 * Creates the "hlvideo" SQLite database at version 1 with one video_progress table that pairs a
 * video_url with an integer progress. The table is made in onCreate, and onUpgrade does nothing.
 */
package com.peltebex.wedqq.video.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class VideoProgressDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "hlvideo";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "video_progress";

    private static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME
            + "(_id integer primary key autoincrement," +
            "video_url varchar(255)," +
            "video_progress integer)";

    public VideoProgressDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Db is declared as SQLiteDatabase, so the instanceof test is true for any non-null db,
        // and the statement runs through NBSSQLiteInstrumentation.execSQL.
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(CREATE_TABLE_SQL);
        }else{
            NBSSQLiteInstrumentation.execSQL(db, CREATE_TABLE_SQL);
        }

    }

    /**
     * Left empty, so raising DATABASE_VERSION would leave the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
