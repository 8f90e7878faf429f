/*
 * Defines the SQLite schema for three local tables (person groups, persons and recently used
 * cities) and creates it the first time the database is opened. Each table has an autoincrement
 * s_id key and stores every other field as text, including the customerId column used to keep one
 * login's data apart from another's.
 */
package com.quanetia.zkbiosecurity.campus.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

    private static final String CREATE_PERSON_GROUP = "create table PersonGroup ("
            + "s_id integer primary key autoincrement, "
            + "customerId text, "
            + "groupId text, "
            + "isSelect text, "
            + "name text)";

    private static final String CREATE_PERSON = "create table Person ("
            + "s_id integer primary key autoincrement, "
            + "groupId text, "
            + "customerId text, "
            + "avatarUrl text, "
            + "pin text, "
            + "dept text, "
            + "name text)";

    private static final String CREATE_USED_CITY = "create table UsedCity ("
            + "s_id integer primary key autoincrement, "
            + "name text, "
            + "customerId text, "
            + "time text)";

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs only when the database file does not exist yet. The tables have no foreign keys linking
     * them, so the creation order carries no constraint.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PERSON_GROUP);
        db.execSQL(CREATE_PERSON);
        db.execSQL(CREATE_USED_CITY);
    }

    /**
     * Any version increase discards all stored rows by dropping and recreating every table, so
     * cached groups, persons and cities do not survive an upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS PersonGroup");
        db.execSQL("DROP TABLE IF EXISTS Person");
        db.execSQL("DROP TABLE IF EXISTS UsedCity");
        db.execSQL(CREATE_PERSON_GROUP);
        db.execSQL(CREATE_PERSON);
        db.execSQL(CREATE_USED_CITY);

    }
}
