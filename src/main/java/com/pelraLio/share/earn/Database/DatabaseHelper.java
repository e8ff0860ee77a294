/*
 * Keeps a local SQLite store of offer records. Four tables (Earn, offers, must_have, benefits)
 * share one ten-column layout, and a Slider table has three columns. Each insert method opens a
 * writable database, adds one row from a DataModel or from plain strings, and closes the database.
 * The list getters read whole tables back and map columns by position. isDataAvailable and
 * deleteData work on any named table through its id column; the schema sets no key or uniqueness,
 * so callers can use isDataAvailable to check for a row before inserting.
 */
package com.pelraLio.share.earn.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelraLio.share.earn.Model.DataModel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "pelraLio.db";
    /**
     * Raising this runs onUpgrade on existing installs, and onUpgrade drops and recreates every
     * table.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_NAME_Slider = "Slider";
    public static final String TABLE_NAME_EARN = "Earn";
    public static final String TABLE_NAME_OFFERS = "offers";
    public static final String TABLE_NAME_MUST_HAVE = "must_have";
    public static final String TABLE_NAME_BENEFITS = "benefits";


    // Slider Table Columns names
    public static final String id = "id";
    public static final String img = "img";
    public static final String url = "url";


    /**
     * These columns, together with id and url, make up the ten-column offer layout. Their order in
     * the CREATE statements fixes the positions that the list getters read.
     */
    public static final String basename = "basename";
    public static final String cp = "cp";
    public static final String income = "income";
    public static final String instr = "instr";
    public static final String name = "name";


    public static final String disc = "disc";
    public static final String image = "image";
    public static final String expire = "expire";


    // Creating table query
    public static final String Create_Table_Slider = "Create Table " + TABLE_NAME_Slider + " ( " +
            id + "," +
            img + "," +
            url + ")";

    /**
     * The columns carry no types, which SQLite accepts, and no primary key, so the same id can be
     * inserted twice. The resulting positions are id 0, basename 1, url 2, income 3, instr 4, name
     * 5, cp 6, image 7, disc 8, expire 9.
     */
    public static final String Create_Table_EARN = "Create Table " + TABLE_NAME_EARN + " ( " +
            id + "," +
            basename + "," +
            url + "," +
            income + "," +
            instr + "," +
            name + "," +
            cp + "," +
            image + "," +
            disc + "," +
            expire + ")";


    /**
     * offers, must_have and benefits repeat the Earn definition column for column, so the same
     * index mapping holds for each of them.
     */
    public static final String Create_Table_Offer = "Create Table " + TABLE_NAME_OFFERS + " ( " +
            id + "," +
            basename + "," +
            url + "," +
            income + "," +
            instr + "," +
            name + "," +
            cp + "," +
            image + "," +
            disc + "," +
            expire + ")";
    public static final String Create_Table_Must_Have = "Create Table " + TABLE_NAME_MUST_HAVE + " ( " +
            id + "," +
            basename + "," +
            url + "," +
            income + "," +
            instr + "," +
            name + "," +
            cp + "," +
            image + "," +
            disc + "," +
            expire + ")";


    public static final String Create_Table_Benefits = "Create Table " + TABLE_NAME_BENEFITS + " ( " +
            id + "," +
            basename + "," +
            url + "," +
            income + "," +
            instr + "," +
            name + "," +
            cp + "," +
            image + "," +
            disc + "," +
            expire + ")";





    public DatabaseHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, and creates all five tables
        // together.
        db.execSQL(Create_Table_Slider);
        db.execSQL(Create_Table_EARN);
        db.execSQL(Create_Table_Offer);
        db.execSQL(Create_Table_Must_Have);
        db.execSQL(Create_Table_Benefits);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped before onCreate rebuilds them, so an upgrade discards all stored
        // rows instead of migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_Slider);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_EARN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_OFFERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_MUST_HAVE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_BENEFITS);
        onCreate(db);
    }

    /**
     * Writes all ten DataModel fields into offers; a second call with the same id adds another
     * row. The database is closed after this single insert, so each call opens it again.
     */
    public void insertOffer(DataModel dataModel) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues ContentValues = new ContentValues();
        ContentValues.put(id, dataModel.getId());
        ContentValues.put(image, dataModel.getImage());
        ContentValues.put(basename, dataModel.getBasename());
        ContentValues.put(cp, dataModel.getCp());
        ContentValues.put(income, dataModel.getIncome());
        ContentValues.put(instr, dataModel.getInstr());
        ContentValues.put(url, dataModel.getUrl());
        ContentValues.put(name, dataModel.getName());
        ContentValues.put(disc, dataModel.getDisc());
        ContentValues.put(expire, dataModel.getExpire());


        sqLiteDatabase.insert(TABLE_NAME_OFFERS, null, ContentValues);
        sqLiteDatabase.close();
    }

    /**
     * Uses the same field mapping as insertOffer, but writes to benefits.
     */
    public void insertBenefits(DataModel dataModel) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues ContentValues = new ContentValues();
        ContentValues.put(id, dataModel.getId());
        ContentValues.put(image, dataModel.getImage());
        ContentValues.put(basename, dataModel.getBasename());
        ContentValues.put(cp, dataModel.getCp());
        ContentValues.put(income, dataModel.getIncome());
        ContentValues.put(instr, dataModel.getInstr());
        ContentValues.put(url, dataModel.getUrl());
        ContentValues.put(name, dataModel.getName());
        ContentValues.put(disc, dataModel.getDisc());
        ContentValues.put(expire, dataModel.getExpire());


        sqLiteDatabase.insert(TABLE_NAME_BENEFITS, null, ContentValues);
        sqLiteDatabase.close();
    }

    //Slider Table Insert
    public void insertSlider(String item_id,String items_img, String items_url) {
        // A Slider row stores only the id, image and link strings, and getSlider reads them back
        // in that column order.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues ContentValues = new ContentValues();

        ContentValues.put(id, item_id);
        ContentValues.put(img, items_img);
        ContentValues.put(url, items_url);
        sqLiteDatabase.insert(TABLE_NAME_Slider, null, ContentValues);
        sqLiteDatabase.close();
    }

    //Earn table insert data

    public void insertEarn(DataModel dataModel) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues ContentValues = new ContentValues();
        ContentValues.put(id, dataModel.getId());
        ContentValues.put(image, dataModel.getImage());
        ContentValues.put(basename, dataModel.getBasename());
        ContentValues.put(cp, dataModel.getCp());
        ContentValues.put(income, dataModel.getIncome());
        ContentValues.put(instr, dataModel.getInstr());
        ContentValues.put(url, dataModel.getUrl());
        ContentValues.put(name, dataModel.getName());
        ContentValues.put(disc, dataModel.getDisc());
        ContentValues.put(expire, dataModel.getExpire());

        // Writes to Earn; getEarn later reads back only four of these ten fields.
        sqLiteDatabase.insert(TABLE_NAME_EARN, null, ContentValues);
        sqLiteDatabase.close();
    }

    /**
     * Uses the same field mapping as insertOffer, but writes to must_have.
     */
    public void insertMustHave(DataModel dataModel) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues ContentValues = new ContentValues();
        ContentValues.put(id, dataModel.getId());
        ContentValues.put(image, dataModel.getImage());
        ContentValues.put(basename, dataModel.getBasename());
        ContentValues.put(cp, dataModel.getCp());
        ContentValues.put(income, dataModel.getIncome());
        ContentValues.put(instr, dataModel.getInstr());
        ContentValues.put(url, dataModel.getUrl());
        ContentValues.put(name, dataModel.getName());
        ContentValues.put(disc, dataModel.getDisc());
        ContentValues.put(expire, dataModel.getExpire());


        sqLiteDatabase.insert(TABLE_NAME_MUST_HAVE, null, ContentValues);
        sqLiteDatabase.close();
    }


    //get Slider data

    public Cursor getSlider() {

        // The cursor is returned open: the caller owns it and must close it.
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_Slider;

        return db.rawQuery(selectQuery, null);
    }


    /**
     * Builds one DataModel per row, setting only name, image, disc and instr, taken by index 5, 7,
     * 8 and 4 of the CREATE order; the other fields are not set here. An empty table gives an
     * empty list, not null.
     */
    public List<DataModel> getEarn() {

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_EARN;
        List<DataModel> earn = new ArrayList<>();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.getCount() > 0) {
            // The cursor starts before the first row, so moveToNext visits each row once and
            // returns false after the last one.
            while (c.moveToNext()) {

                DataModel dataModel = new DataModel();

                dataModel.setName(c.getString(5));
                dataModel.setImage(c.getString(7));
                dataModel.setDisc(c.getString(8));
                dataModel.setInstr(c.getString(4));
                earn.add(dataModel);
            }
        }
        return earn;
    }


    /**
     * Uses the same index mapping and four fields as getEarn, reading must_have.
     */
    public List<DataModel> getMustHave() {

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_MUST_HAVE;
        List<DataModel> musthave = new ArrayList<>();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {

                DataModel dataModel = new DataModel();

                dataModel.setName(c.getString(5));
                dataModel.setImage(c.getString(7));
                dataModel.setDisc(c.getString(8));
                dataModel.setInstr(c.getString(4));
                musthave.add(dataModel);
            }
        }
        return musthave;
    }

    /**
     * Uses the same index mapping and four fields as getEarn, reading benefits.
     */
    public List<DataModel> getBenefits() {

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_BENEFITS;
        List<DataModel> benefits = new ArrayList<>();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {

                DataModel dataModel = new DataModel();

                dataModel.setName(c.getString(5));
                dataModel.setImage(c.getString(7));
                dataModel.setDisc(c.getString(8));
                dataModel.setInstr(c.getString(4));
                benefits.add(dataModel);
            }
        }
        return benefits;
    }

    /**
     * tableName is concatenated into the SQL, so it must be one of the table constants. id is
     * bound as a parameter and must be non-null, because toString is called on it. The result is
     * true when one or more rows match, so two duplicate rows still give true.
     */
    public Boolean isDataAvailable(String tableName,String id) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM "+tableName+" WHERE    id=?";
        Cursor mCursor = db.rawQuery(selectQuery, new String[]{id.toString()});
        int count = mCursor.getCount();
        mCursor.close();

        if (count > 0) {
            return true;
        }
        return false;
    }


    /**
     * Removes every row with the given id from the named table, duplicates included. It returns
     * true whenever execSQL does not throw, whether or not any row existed.
     */
    public Boolean deleteData(String tableName,String id) {


        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "Delete FROM "+tableName+" WHERE id=?";
       db.execSQL(selectQuery, new Object[]{id});
        db.close();
        return true;
    }



}
