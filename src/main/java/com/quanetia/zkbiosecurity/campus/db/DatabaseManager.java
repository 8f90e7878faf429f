/*
 * Singleton data-access layer over the tables from DatabaseHelper, with add, delete, update,
 * exists and list operations for person groups, persons and used cities. Group and city rows are
 * scoped to the current login, since their customerId comes from DataBase.getLoginData(), which
 * rereads preferences on each call; person rows take customerId from the PersonData itself. Every
 * method locks on the shared helper, opens the database, does its work and closes it before
 * returning. The add and update methods call the matching has-method inside that lock, which works
 * because Java monitors are reentrant for the same thread.
 */
package com.quanetia.zkbiosecurity.campus.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanetia.zkbiosecurity.campus.constant.DataBase;
import com.quanetia.zkbiosecurity.campus.model.PersonData;
import com.quanetia.zkbiosecurity.campus.model.PersonGroupData;
import com.quanetia.zkbiosecurity.campus.model.UsedCityData;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {

    /**
     * Serves as both the source of database handles and the lock object, so operations on any of
     * the three tables run one at a time.
     */
    private DatabaseHelper mDBHelper;
    private static DatabaseManager mInstance;

    private DatabaseManager(Context context){
        // Sets the database file name and schema version; raising the version makes
        // DatabaseHelper.onUpgrade drop and recreate all tables.
        mDBHelper = new DatabaseHelper(context, "PridebioSecurity.db", null, 7);
    }

    /**
     * Lazily creates the single instance, and only the context from the first call is kept;
     * contexts passed on later calls are ignored.
     */
    public static DatabaseManager getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new DatabaseManager(context);
        }
        return mInstance;
    }

    /**
     * Inserts only when no row with this groupId exists for the logged-in customer. Returns the
     * new row id from insert (which reports -1 on failure), or 0 when the group was already
     * present. isSelect is stored as the text "true" or "false".
     */
    public long addPersonGroupData(PersonGroupData personGroupData) {
        synchronized (mDBHelper) {
            long result = 0L;
            if (!hasPersonGroupData(personGroupData)) {
                SQLiteDatabase db = mDBHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("groupId", personGroupData.getGroupId());
                values.put("name", personGroupData.getName());
                values.put("isSelect", "" + personGroupData.isSelect());
                // customerId comes from the current login, not from the argument, so the same
                // groupId can be stored once per customer.
                values.put("customerId", DataBase.getLoginData().getCustomerId());
                result = db.insert("PersonGroup", null, values);
                db.close();
                return result;
            }
            return result;
        }
    }

    /**
     * Deletes by groupId within the current customer and returns the number of rows removed, 0 if
     * none matched. Only the groupId of the argument is read.
     */
    public long delPersonGroupData(PersonGroupData personGroupData) {
        synchronized (mDBHelper) {
            long result = 0L;
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            result = db.delete("PersonGroup", "groupId = ? and customerId = ?",
                    new String[]{
                            personGroupData.getGroupId(),
                            DataBase.getLoginData().getCustomerId()});
            db.close();
            return result;
        }
    }

    /**
     * Performs the same deletion as delPersonGroupData, keyed by a bare groupId string.
     */
    public long delPersonGroupDataByGroupId(String groupId) {
        synchronized (mDBHelper) {
            long result = 0L;
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            result = db.delete("PersonGroup", "groupId = ? and customerId = ?",
                    new String[]{
                            groupId,
                            DataBase.getLoginData().getCustomerId()});
            db.close();
            return result;
        }
    }

    /**
     * Skips the write when the group is absent, so this never inserts. The returned value stays 0
     * in both cases because the row count from update is not kept.
     */
    public long upPersonGroupData(PersonGroupData personGroupData) {
        synchronized (mDBHelper) {
            long result = 0L;
            if (hasPersonGroupData(personGroupData)) {
                SQLiteDatabase db = mDBHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("groupId", personGroupData.getGroupId());
                values.put("name", personGroupData.getName());
                values.put("isSelect", "" + personGroupData.isSelect());
                values.put("customerId", DataBase.getLoginData().getCustomerId());
                // A row changes only if groupId and the logged-in customer id match. For such a
                // row, name and isSelect can take new values.
                db.update("PersonGroup",
                        values,
                        "groupId = ? and customerId = ?",
                        new String[]{
                                personGroupData.getGroupId(),
                                DataBase.getLoginData().getCustomerId()});
                db.close();
            }
            return result;
        }
    }

    /**
     * Checks for existence on groupId plus the current customerId; moveToFirst is true exactly
     * when the query returned at least one row.
     */
    public boolean hasPersonGroupData(PersonGroupData personGroupData) {
        synchronized (mDBHelper) {
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            Cursor cursor = db.query(
                    "PersonGroup",
                    null,
                    "groupId = ? and customerId = ?",
                    new String[]{
                            personGroupData.getGroupId(),
                            DataBase.getLoginData().getCustomerId()},
                    null, null, null);
            boolean result = cursor.moveToFirst();
            cursor.close();
            db.close();
            return result;
        }
    }

    /**
     * Returns every group of the logged-in customer in no defined order, since the query sets
     * none; returns an empty list when none exist.
     */
    public List<PersonGroupData> getPersonGroupData() {
        synchronized (mDBHelper) {
            List<PersonGroupData> personGroupDataList = new ArrayList<>();
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            Cursor cursor = db.query(
                    "PersonGroup",
                    null,
                    "customerId = ?",
                    new String[]{
                            DataBase.getLoginData().getCustomerId()},
                    null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    PersonGroupData personGroupData = new PersonGroupData();
                    personGroupData.setGroupId(cursor.getString(
                            cursor.getColumnIndex("groupId")));
                    personGroupData.setName(cursor.getString(
                            cursor.getColumnIndex("name")));
                    // isSelect was written as "" + boolean, so "true" maps back to true, while
                    // "false", null or any other text gives false.
                    personGroupData.setSelect("true".equals(cursor.getString(
                            cursor.getColumnIndex("isSelect"))));
                    personGroupDataList.add(personGroupData);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return personGroupDataList;
        }
    }

    /**
     * Upserts a person: it inserts when no row shares its groupId and customerId, otherwise it
     * hands off to upPersonData and returns 0. A 0 result therefore means the update path ran.
     * Unlike groups, customerId here is taken from personData, not from the login.
     */
    public long addPersonData(PersonData personData) {
        synchronized (mDBHelper) {
            long result = 0L;
            if (!hasPersonData(personData)) {
                SQLiteDatabase db = mDBHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("groupId", personData.getGroupId());
                values.put("name", personData.getName());
                values.put("customerId", personData.getCustomerId());
                values.put("avatarUrl", personData.getAvatarUrl());
                values.put("pin", personData.getPin());
                values.put("dept", personData.getDept());
                result = db.insert("Person", null, values);
                db.close();
                return result;
            }else {
                upPersonData(personData);
            }
            return result;
        }
    }

    /**
     * Removes every Person row with this customerId and groupId and returns the count. The
     * has-check comes first, so 0 is returned without touching the table when nothing matches.
     */
    public long delPersonDataByGroupId(PersonData personData) {
        synchronized (mDBHelper) {
            long result = 0L;
            if (hasPersonData(personData)) {
                SQLiteDatabase db = mDBHelper.getWritableDatabase();
                result = db.delete("Person", "customerId = ? and groupId = ?",
                        new String[]{
                                personData.getCustomerId(),
                                personData.getGroupId()});
                db.close();
                return result;
            }
            return result;
        }
    }

    /**
     * Updates the row keyed by personData's (groupId, customerId), so the group's other members
     * keep theirs. The method always returns 0.
     */
    public long upPersonData(PersonData personData) {
        synchronized (mDBHelper) {
            long result = 0L;
            // The update matches on groupId and customerId alone, so when several rows share that
            // pair, each of them receives this person's name, pin, avatar and dept.
            if (hasPersonData(personData)) {
                SQLiteDatabase db = mDBHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("groupId", personData.getGroupId());
                values.put("name", personData.getName());
                values.put("customerId", personData.getCustomerId());
                values.put("avatarUrl", personData.getAvatarUrl());
                values.put("pin", personData.getPin());
                values.put("dept", personData.getDept());
                db.update("Person",
                        values,
                        "groupId = ? and customerId = ?",
                        new String[]{
                                personData.getGroupId(),
                                personData.getCustomerId()});
                db.close();
            }
            return result;
        }
    }

    /**
     * A person is found by groupId and customerId only; pin, name and the other fields are not
     * compared, so any row with that pair counts as a match.
     */
    public boolean hasPersonData(PersonData personData) {
        synchronized (mDBHelper) {
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            Cursor cursor = db.query(
                    "Person",
                    null,
                    "groupId = ? and customerId = ?",
                    new String[]{
                            personData.getGroupId(),
                            personData.getCustomerId()},
                    null, null, null);
            boolean result = cursor.moveToFirst();
            cursor.close();
            db.close();
            return result;
        }
    }

    /**
     * Lists persons by groupId alone, so rows of every customerId are included, unlike the group
     * and city queries, which filter by the login's customer.
     */
    public List<PersonData> getPersonByGroupId(String groupId) {
        synchronized (mDBHelper) {
            List<PersonData> personDataList = new ArrayList<>();
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            Cursor cursor = db.query(
                    "Person",
                    null,
                    "groupId = ?",
                    new String[]{
                            groupId},
                    null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    PersonData personData = new PersonData();
                    personData.setGroupId(cursor.getString(
                            cursor.getColumnIndex("groupId")));
                    personData.setName(cursor.getString(
                            cursor.getColumnIndex("name")));
                    personData.setCustomerId(cursor.getString(cursor.getColumnIndex("customerId")));
                    personData.setAvatarUrl(cursor.getString(cursor.getColumnIndex("avatarUrl")));
                    personData.setPin(cursor.getString(cursor.getColumnIndex("pin")));
                    personData.setDept(cursor.getString(cursor.getColumnIndex("dept")));
                    personDataList.add(personData);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return personDataList;
        }
    }

    /**
     * Adds a city name once per logged-in customer. A repeated name leaves the stored time
     * unchanged and returns 0, so refreshing its time takes upUsedCity.
     */
    public long addUsedCity(UsedCityData usedCityData) {
        synchronized (mDBHelper) {
            long result = 0L;
            if (!hasUsedCity(usedCityData)) {
                SQLiteDatabase db = mDBHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("name", usedCityData.getName());
                values.put("time", usedCityData.getTime());
                values.put("customerId", DataBase.getLoginData().getCustomerId());
                result = db.insert("UsedCity", null, values);
                db.close();
            }
            return result;
        }
    }

    /**
     * A city is identified by name within the current customer; time is not part of the match.
     */
    public boolean hasUsedCity(UsedCityData usedCityData) {
        synchronized (mDBHelper) {
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            Cursor cursor = db.query(
                    "UsedCity",
                    null,
                    "name = ? and customerId = ?",
                    new String[]{
                            usedCityData.getName(),
                            DataBase.getLoginData().getCustomerId()},
                    null, null, null);
            boolean result = cursor.moveToFirst();
            cursor.close();
            db.close();
            return result;
        }
    }

    /**
     * Deletes the city by name for the current customer and returns the number of rows removed.
     */
    public long delUsedCity(UsedCityData usedCityData) {
        synchronized (mDBHelper) {
            long result = 0L;
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            result = db.delete("UsedCity", "name = ? and customerId = ?",
                    new String[]{
                            usedCityData.getName(),
                            DataBase.getLoginData().getCustomerId()});
            db.close();
            return result;
        }
    }

    /**
     * Rewrites the time of an existing city, along with the same name and customerId. An absent
     * city is not inserted, and 0 is returned either way.
     */
    public long upUsedCity(UsedCityData usedCityData) {
        synchronized (mDBHelper) {
            long result = 0L;
            if (hasUsedCity(usedCityData)) {
                SQLiteDatabase db = mDBHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("name", usedCityData.getName());
                values.put("time", usedCityData.getTime());
                values.put("customerId", DataBase.getLoginData().getCustomerId());
                db.update("UsedCity",
                        values,
                        "name = ? and customerId = ?",
                        new String[]{
                                usedCityData.getName(),
                                DataBase.getLoginData().getCustomerId()});
                db.close();
            }
            return result;
        }
    }

    /**
     * Returns the logged-in customer's cities in no defined order. The time value, stored in a
     * text column, is read back with getLong.
     */
    public List<UsedCityData> getAllUsedCity() {
        synchronized (mDBHelper) {
            List<UsedCityData> usedCityDataList = new ArrayList<>();
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            Cursor cursor = db.query(
                    "UsedCity",
                    null,
                    "customerId = ?",
                    new String[]{
                            DataBase.getLoginData().getCustomerId()},
                    null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    UsedCityData personData = new UsedCityData();
                    personData.setName(cursor.getString(cursor.getColumnIndex("name")));
                    personData.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                    usedCityDataList.add(personData);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return usedCityDataList;
        }
    }

}
