/*
 * Keeps the app's pets, diary entries and alarms in one SQLite database with a table each, every
 * row keyed by an autoincrement integer id. Diary and alarm rows point at their pet by holding its
 * id in a TEXT column, and the per-pet queries match on that text. Insert methods build
 * ContentValues, insert and close the connection; read methods run a SELECT with a bound argument,
 * copy each cursor row into a detail object by column name and return the list; update and delete
 * match on the row id.
 */
package com.garnoro.pet.diary.bc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "DB_PetDiary";

    // TBL Names
    public static final String TBL_PET_DETAIL = "TBL_PET";
    /**
     * Diary and alarm tables; their rows reference a pet only through KEY_DIARY_PET and
     * KEY_ALARM_PET, with no foreign key declared.
     */
    public static final String TBL_DIARY_DETAIL = "TBL_DIARY";
    public static final String TBL_ALARM_DETAIL = "TBL_ALARM";

    /**
     * Pet columns; KEY_PET_ID is the key whose value, as text, the other two tables store to name
     * their pet.
     */
    public static final String KEY_PET_ID = "KEY_PET_ID";
    public static final String KEY_PET_BIRTHDATE = "KEY_PET_BIRTHDATE";
    public static final String KEY_PET_BREED = "KEY_PET_BREED";
    public static final String KEY_PET_NAME = "KEY_PET_NAME";
    public static final String KEY_PET_GENDER = "KEY_PET_GENDER";
    public static final String KEY_PET_IMAGE = "KEY_PET_IMAGE";
    public static final String KEY_PET_DESC = "KEY_PET_DESC";
    public static final String KEY_PET_TYPE = "KEY_PET_TYPE";

    /**
     * Diary columns; cost, weight and distance are declared TEXT like the rest, so they are stored
     * and returned as strings.
     */
    public static final String KEY_DIARY_ID = "KEY_DIARY_ID";
    public static final String KEY_DIARY_COST = "KEY_DIARY_COST";
    public static final String KEY_DIARY_WEIGHT = "KEY_DIARY_WEIGHT";
    public static final String KEY_DIARY_HEALTH = "KEY_DIARY_HEALTH";
    public static final String KEY_DIARY_CARES = "KEY_DIARY_CARES";
    public static final String KEY_DIARY_NOTES = "KEY_DIARY_NOTES";
    public static final String KEY_DIARY_DATE = "KEY_DIARY_DATE";
    public static final String KEY_DIARY_PET = "KEY_DIARY_PET";
    public static final String KEY_DIARY_IMAGE = "KEY_DIARY_IMAGE";
    public static final String KEY_DIARY_DISTANCE = "KEY_DIARY_DISTANCE";

    /**
     * Alarm columns; date, time and repeat are kept as free text, so nothing here checks their
     * format.
     */
    public static final String KEY_ALARM_ID = "KEY_ALARM_ID";
    public static final String KEY_ALARM_WORK= "KEY_ALARM_WORK";
    public static final String KEY_ALARM_DATE = "KEY_ALARM_DATE";
    public static final String KEY_ALARM_TIME = "KEY_ALARM_TIME";
    public static final String KEY_ALARM_NOTES = "KEY_ALARM_NOTES";
    public static final String KEY_ALARM_REPEAT = "KEY_ALARM_REPEAT";
    public static final String KEY_ALARM_PET = "KEY_ALARM_PET";

    /**
     * SQLiteOpenHelper opens DB_PetDiary lazily: onCreate runs the first time the file is opened,
     * and onUpgrade when the stored version is below DATABASE_VERSION.
     */
    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every pet field except the picture is TEXT, the birth date included; the picture goes
        // into a BLOB.
        String CREATE_PET_TABLE = "CREATE TABLE " + TBL_PET_DETAIL + "(" + KEY_PET_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_PET_NAME + " TEXT,"
                + KEY_PET_TYPE + " TEXT," + KEY_PET_GENDER + " TEXT,"
                + KEY_PET_BREED + " TEXT," + KEY_PET_BIRTHDATE + " TEXT,"
                + KEY_PET_DESC + " TEXT,"
                + KEY_PET_IMAGE + " BLOB )";

        db.execSQL(CREATE_PET_TABLE);

        // The diary table holds one picture per entry as a BLOB next to its text fields and the
        // owning pet's id.
        String CREATE_DIARY_TABLE = "CREATE TABLE " + TBL_DIARY_DETAIL + "(" + KEY_DIARY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_DIARY_COST + " TEXT,"
                + KEY_DIARY_WEIGHT + " TEXT," + KEY_DIARY_HEALTH + " TEXT,"
                + KEY_DIARY_CARES + " TEXT," + KEY_DIARY_DATE + " TEXT," + KEY_DIARY_NOTES + " TEXT,"
                + KEY_DIARY_PET + " TEXT,"+ KEY_DIARY_DISTANCE + " TEXT,"
                + KEY_DIARY_IMAGE+" BLOB )";

        db.execSQL(CREATE_DIARY_TABLE);

        // Alarms store no picture; KEY_ALARM_PET ties each alarm to a pet id.
        String CREATE_ALARM_TABLE = "CREATE TABLE " + TBL_ALARM_DETAIL + "(" + KEY_ALARM_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_ALARM_WORK + " TEXT,"
                + KEY_ALARM_DATE + " TEXT," + KEY_ALARM_TIME + " TEXT,"
                + KEY_ALARM_NOTES + " TEXT," + KEY_ALARM_REPEAT + " TEXT,"
                + KEY_ALARM_PET + " TEXT)";

        db.execSQL(CREATE_ALARM_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TBL_PET_DETAIL);
        // All three tables go, so every pet, diary entry and alarm is lost on a version change
        // before onCreate builds the empty schema again.
        db.execSQL("DROP TABLE IF EXISTS " + TBL_DIARY_DETAIL);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_ALARM_DETAIL);

        // Create tables again
        onCreate(db);
    }

    /**
     * The id is left out of values so SQLite assigns the next one; the insert result is not
     * checked, so a failed insert only leaves no row behind.
     */
    public void addPetDetail(String name, String breed, String gender, String type, String bdate, String desc,byte[] imgByte) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PET_NAME, name);
        values.put(KEY_PET_BREED, breed);
        values.put(KEY_PET_GENDER, gender);
        values.put(KEY_PET_TYPE, type);
        values.put(KEY_PET_BIRTHDATE, bdate);
        values.put(KEY_PET_DESC, desc);
        values.put(KEY_PET_IMAGE, imgByte);
        db.insert(TBL_PET_DETAIL, null, values);
        // Closing after each write works because getWritableDatabase opens the connection again on
        // the next call.
        db.close();
    }

    /**
     * The pet argument should be the pet's id as text, since getalarmDetail finds alarms by
     * comparing that column with a pet id.
     */
    public void addAlarmDetail(String work, String date, String time, String notes, String repeat, String pet) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ALARM_WORK, work);
        values.put(KEY_ALARM_DATE, date);
        values.put(KEY_ALARM_TIME, time);
        values.put(KEY_ALARM_NOTES, notes);
        values.put(KEY_ALARM_REPEAT, repeat);
        values.put(KEY_ALARM_PET, pet);
        db.insert(TBL_ALARM_DETAIL, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Same insert pattern as for pets; imgByte is stored as given, and pet must be the owning
     * pet's id for getDiaryDetail to find the entry.
     */
    public void addDiaryDetail(String cost, String weight, String health, String cares, String date, String notes,byte[] imgByte , String distance , String pet) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DIARY_COST, cost);
        values.put(KEY_DIARY_WEIGHT, weight);
        values.put(KEY_DIARY_HEALTH, health);
        values.put(KEY_DIARY_CARES, cares);
        values.put(KEY_DIARY_DATE, date);
        values.put(KEY_DIARY_NOTES, notes);
        values.put(KEY_DIARY_DISTANCE, distance);
        values.put(KEY_DIARY_PET, pet);
        values.put(KEY_DIARY_IMAGE, imgByte);
        db.insert(TBL_DIARY_DETAIL, null, values);
        db.close();
    }

    // Getting all pets
    public ArrayList<PetDetailClass> getAllPetDetail() {
        ArrayList<PetDetailClass> PetList = new ArrayList<PetDetailClass>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TBL_PET_DETAIL;

        // Reads every pet; the database stays open after the cursor closes, unlike in the insert
        // methods.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // moveToFirst returns false on an empty table, so the loop is skipped and an empty
            // list, never null, is returned.
            do {
                PetDetailClass dbc = new PetDetailClass();
                // Columns are found by name, so the result does not depend on the order in which
                // CREATE_PET_TABLE declares them.
                dbc.setId(cursor.getInt(cursor.getColumnIndex(KEY_PET_ID)));
                dbc.setName( cursor.getString( cursor.getColumnIndex( KEY_PET_NAME ) ) );
                dbc.setBreed( cursor.getString( cursor.getColumnIndex( KEY_PET_BREED ) ) );
                dbc.setKind( cursor.getString( cursor.getColumnIndex( KEY_PET_TYPE ) ) );
                dbc.setGender( cursor.getString( cursor.getColumnIndex( KEY_PET_GENDER ) ) );
                dbc.setDate( cursor.getString( cursor.getColumnIndex( KEY_PET_BIRTHDATE ) ) );
                dbc.setDesc( cursor.getString( cursor.getColumnIndex( KEY_PET_DESC ) ) );
               dbc.setImage( cursor.getBlob(cursor.getColumnIndex(KEY_PET_IMAGE)));
                PetList.add(dbc);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return PetList;
    }

    // Getting diary entries of one pet
    public ArrayList<DiaryDetailClass> getDiaryDetail(String petId) {
        // Entries whose pet column equals petId; an unknown id gives an empty list.
        return getDiaryRows(KEY_DIARY_PET, petId);
    }

    // Getting one diary entry by its own id
    public ArrayList<DiaryDetailClass> getDiaryEntry(String ID) {
        // Matches on the primary key, so the list holds at most one entry.
        return getDiaryRows(KEY_DIARY_ID, ID);
    }

    /**
     * Shared by both diary lookups. column is pasted into the SQL and only value is bound, so
     * callers must pass one of the column constants. Example: getDiaryDetail("3") runs SELECT *
     * FROM TBL_DIARY where KEY_DIARY_PET = ? with "3" bound.
     */
    private ArrayList<DiaryDetailClass> getDiaryRows(String column, String value) {
        ArrayList<DiaryDetailClass> DiaryList = new ArrayList<DiaryDetailClass>();
        String selectQuery = "SELECT  * FROM " + TBL_DIARY_DETAIL+" where "+column+" = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null value into the text "null", so a null argument matches rows
        // holding that text rather than rows where the column is NULL.
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf( value ) });

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DiaryDetailClass ddc = new DiaryDetailClass();
                ddc.setId(cursor.getInt(cursor.getColumnIndex(KEY_DIARY_ID)));
                ddc.setCost(cursor.getString(cursor.getColumnIndex(KEY_DIARY_COST)));
                ddc.setWeight(cursor.getString(cursor.getColumnIndex(KEY_DIARY_WEIGHT)));
                ddc.setHealth(cursor.getString(cursor.getColumnIndex(KEY_DIARY_HEALTH)));
                ddc.setCare(cursor.getString(cursor.getColumnIndex(KEY_DIARY_CARES)));
                ddc.setDate(cursor.getString(cursor.getColumnIndex(KEY_DIARY_DATE)));
                ddc.setNotes(cursor.getString(cursor.getColumnIndex(KEY_DIARY_NOTES)));
                ddc.setDistance( cursor.getString( cursor.getColumnIndex( KEY_DIARY_DISTANCE ) ) );
                ddc.setPetid( cursor.getString( cursor.getColumnIndex( KEY_DIARY_PET ) ) );
                // A picture saved as zero bytes comes back as an empty array, which the diary
                // list's decode turns into a null bitmap.
                ddc.setImage(cursor.getBlob(cursor.getColumnIndex(KEY_DIARY_IMAGE)));
                DiaryList.add( ddc);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return DiaryList;
    }

    // Getting alarms of one pet
    public ArrayList<AlarmDetailClass> getalarmDetail(String petId) {
        // Same query shape as getDiaryRows, filtered on the alarm's pet column; an unknown petId
        // gives an empty list.
        ArrayList<AlarmDetailClass> alarmList = new ArrayList<AlarmDetailClass>();
        String selectQuery = "SELECT  * FROM " + TBL_ALARM_DETAIL+" where "+KEY_ALARM_PET+" = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf( petId ) });

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                AlarmDetailClass alarmDetailClass = new AlarmDetailClass();
                alarmDetailClass.setId(cursor.getInt(cursor.getColumnIndex(KEY_ALARM_ID)));
                alarmDetailClass.setWork(cursor.getString(cursor.getColumnIndex(KEY_ALARM_WORK)));
                alarmDetailClass.setDate(cursor.getString(cursor.getColumnIndex(KEY_ALARM_DATE)));
                alarmDetailClass.setTime(cursor.getString(cursor.getColumnIndex(KEY_ALARM_TIME)));
                alarmDetailClass.setNotes(cursor.getString(cursor.getColumnIndex(KEY_ALARM_NOTES)));
                alarmDetailClass.setRepeat(cursor.getString(cursor.getColumnIndex(KEY_ALARM_REPEAT)));
                alarmDetailClass.setPetid(cursor.getString(cursor.getColumnIndex(KEY_ALARM_PET)));
                alarmList.add(alarmDetailClass);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return alarmList;
    }

    // Getting All alarm
    public List<AlarmDetailClass> getallalarmDetail() {
        // Every alarm of every pet, with the same field copying as getalarmDetail.
        List<AlarmDetailClass> alarmList = new ArrayList<AlarmDetailClass>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TBL_ALARM_DETAIL;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                AlarmDetailClass alarmDetailClass = new AlarmDetailClass();
                alarmDetailClass.setId(cursor.getInt(cursor.getColumnIndex(KEY_ALARM_ID)));
                alarmDetailClass.setWork(cursor.getString(cursor.getColumnIndex(KEY_ALARM_WORK)));
                alarmDetailClass.setDate(cursor.getString(cursor.getColumnIndex(KEY_ALARM_DATE)));
                alarmDetailClass.setTime(cursor.getString(cursor.getColumnIndex(KEY_ALARM_TIME)));
                alarmDetailClass.setNotes(cursor.getString(cursor.getColumnIndex(KEY_ALARM_NOTES)));
                alarmDetailClass.setRepeat(cursor.getString(cursor.getColumnIndex(KEY_ALARM_REPEAT)));
                alarmDetailClass.setPetid(cursor.getString(cursor.getColumnIndex(KEY_ALARM_PET)));
                alarmList.add(alarmDetailClass);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return alarmList;
    }

    // Getting one pet by id
    public ArrayList<PetDetailClass> getPetDetail(String ID ) {
        // Filters on the primary key, so the list is either empty or holds one pet.
        ArrayList<PetDetailClass> PetList = new ArrayList<PetDetailClass>();
        String selectQuery = "SELECT  * FROM " + TBL_PET_DETAIL+" where "+KEY_PET_ID+" = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf( ID ) });

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PetDetailClass dbc = new PetDetailClass();
                dbc.setId(cursor.getInt(cursor.getColumnIndex(KEY_PET_ID)));
                dbc.setName( cursor.getString( cursor.getColumnIndex( KEY_PET_NAME ) ) );
                dbc.setBreed( cursor.getString( cursor.getColumnIndex( KEY_PET_BREED ) ) );
                dbc.setKind( cursor.getString( cursor.getColumnIndex( KEY_PET_TYPE ) ) );
                dbc.setGender( cursor.getString( cursor.getColumnIndex( KEY_PET_GENDER ) ) );
                dbc.setDate( cursor.getString( cursor.getColumnIndex( KEY_PET_BIRTHDATE ) ) );
                dbc.setDesc( cursor.getString( cursor.getColumnIndex( KEY_PET_DESC ) ) );
                dbc.setImage( cursor.getBlob(cursor.getColumnIndex(KEY_PET_IMAGE)));
                PetList.add(dbc);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return PetList;
    }

    /**
     * Overwrites all seven fields, picture included, of the pet whose id equals ID and returns how
     * many rows changed: 1 on a match, 0 when none.
     */
    public int updatePetDetail(String name, String breed, String gender, String type, String bdate, String desc,byte[] imgByte , String ID) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PET_NAME, name);
        values.put(KEY_PET_BREED, breed);
        values.put(KEY_PET_GENDER, gender);
        values.put(KEY_PET_TYPE, type);
        values.put(KEY_PET_BIRTHDATE, bdate);
        values.put(KEY_PET_DESC, desc);
        values.put(KEY_PET_IMAGE, imgByte);
        // updating row

        return db.update( TBL_PET_DETAIL, values, KEY_PET_ID + " = ?", new String[] { ID } );

    }

    /**
     * Deletes only the pet row; diary and alarm rows holding its id are left in their tables.
     */
    public void deletepet(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete( TBL_PET_DETAIL, KEY_PET_ID + " = ?", new String[] { String.valueOf( id ) } );
    }

    /**
     * Removes one diary entry by its primary key; an id with no row changes nothing.
     */
    public void deletediary(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete( TBL_DIARY_DETAIL, KEY_DIARY_ID + " = ?", new String[] { String.valueOf( id ) } );
    }

    /**
     * Removes one alarm by its primary key; AlarmAdapter calls this and then recreates its
     * activity to refresh the list.
     */
    public void deletealarm(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete( TBL_ALARM_DETAIL, KEY_ALARM_ID + " = ?", new String[] { String.valueOf( id ) } );
    }

    /**
     * Rewrites every diary field including the pet column, so passing another pet id moves the
     * entry to that pet; returns 1 on a match, 0 otherwise.
     */
    public int updateDiaryDetail(String cost, String weight, String health, String cares, String date, String notes,byte[] imgByte, String distance , String pet , String ID) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DIARY_COST, cost);
        values.put(KEY_DIARY_WEIGHT, weight);
        values.put(KEY_DIARY_HEALTH, health);
        values.put(KEY_DIARY_CARES, cares);
        values.put(KEY_DIARY_DATE, date);
        values.put(KEY_DIARY_NOTES, notes);
        values.put(KEY_DIARY_DISTANCE, distance);
        values.put(KEY_DIARY_PET, pet);
        values.put(KEY_DIARY_IMAGE, imgByte);

        // updating row
        return db.update( TBL_DIARY_DETAIL, values, KEY_DIARY_ID + " = ?", new String[] { ID } );

    }

    /**
     * Returns the name of the pet with id petId. The result is "" when no pet matches, and null when
     * the row's name is NULL.
     */
    public String getHolderName(String petId){
        String petname = "";
        // Matching on the primary key means the loop below sees at most one row.
        String selectQuery = "SELECT  * FROM " + TBL_PET_DETAIL+" WHERE "+ KEY_PET_ID+" = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf( petId ) });

        // looping through all rows, the last name found is returned
        if (cursor.moveToFirst()) {
            do {
                petname = cursor.getString( cursor.getColumnIndex( KEY_PET_NAME ) );
            } while (cursor.moveToNext());
        }
        cursor.close();
        return petname;
    }
}
