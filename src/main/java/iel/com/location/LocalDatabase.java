/*
 * SQLite helper for the local file "mDB.db". onCreate builds five tables the first time the
 * database is opened. onUpgrade drops all five and rebuilds them, losing every row. The insert
 * methods write rows into the profile tables, which the CHECK constraints limit to one row each.
 * getUserProfiles reads the user table back.
 */
package iel.com.location;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalDatabase extends SQLiteOpenHelper {



    public LocalDatabase(Context context) {
        // Schema version 1. Raising this number makes the next open run onUpgrade, which wipes all
        // stored rows.
        super(context, "mDB.db", null, 1);
    }

    /**
     * Returns a cursor over every column of Tbl_user_profile, which the caller must close. Because
     * of the table's CHECK rule, the cursor holds zero rows or one row.
     */
    public Cursor getUserProfiles() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from Tbl_user_profile", null);
    }






    public boolean insertOwnerProfile(String PhoneNo, String Name, String Email) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Ow_PhoneNo", PhoneNo);
        values.put("Ow_Name", Name);
        values.put("Ow_Email", Email);
        // No COL_ow_ID is supplied, so SQLite assigns the next rowid. The first insert gets 1 and
        // passes the CHECK. A second insert would get 2, fail the CHECK, and return -1, giving
        // false.
        if (db.insert("Tbl_Owner_profile", null, values) == -1) {
            return false;
        }
        return true;
    }

    public boolean insertUserProfile(String PhoneNo, String Pass, String Kind , String Imei) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uPhoneNo", PhoneNo);
        values.put("uPass", Pass);
        values.put("uKind_User", Kind);
        values.put("uImei",Imei);
        // Works the same way: a second row would get COL_uID 2 and break the CHECK, so this
        // returns false. Register uses that false result to detect an existing local profile.
        if (db.insert("Tbl_user_profile", null, values) != -1) {
            return true;
        }
        return false;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {//create all tables here

        // CHECK (COL_ID=1) limits this table to a single row.
        db.execSQL("CREATE TABLE Tbl_Transporter_profile("
                + "COL_ID INTEGER PRIMARY KEY CHECK (COL_ID=1),"
                + "Name TEXT,"
                + "PhoneNo INTEGER ,"
                + "Email TEXT) ");

        db.execSQL("CREATE TABLE Tbl_Transporter_Request("
                + "COL_rID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "rPhoneNo INTEGER ,"
                + "soxe TEXT ,"
                + "loaixe TEXT,"
                + "trongtai INTEGER,"
                + "fromcity TEXT,"
                + "tocity TEXT,"
                + "datereturn TEXT,"
                + "price TEXT,"
                + "shipingline TEXT,"
                + "containerno TEXT ) ");

        // uPhoneNo and uPass are NOT NULL, so an insert with either value null fails and returns
        // -1.
        db.execSQL("CREATE TABLE Tbl_user_profile("
                + "COL_uID INTEGER PRIMARY KEY CHECK (COL_uID=1) ,"
                + "uPhoneNo INTEGER NOT NULL , "
                + "uPass TEXT NOT NULL,"
                + "uKind_User TEXT,"
                + "uImei INTEGER ) ");

        db.execSQL("CREATE TABLE Tbl_Owner_profile("
                + "COL_ow_ID INTEGER PRIMARY KEY CHECK (COL_ow_ID=1),"
                + "Ow_PhoneNo INTEGER,"
                + "Ow_Name TEXT,"
                + "Ow_Email TEXT) ");

        db.execSQL("CREATE TABLE Tbl_Owner_request("
                + "COL_owr_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "Owr_PhoneNo TEXT ,"
                + "Owr_OrderCode TEXT ,"
                + "Owr_loaixe TEXT ,"
                + "Owr_Shipping TEXT,"
                + "Owr_thongtinhang TEXT,"
                + "Owr_KhoiLuong INTEGER,"
                + "Owr_TrongLuong INTEGER,"
                + "Owr_FromDate TEXT,"
                + "Owr_ToDate TEXT,"
                + "Owr_FromCity TEXT,"
                + "Owr_ToCity TEXT,"
                + "Owr_Price TEXT,"
                + "Owr_YeuCauKhac TEXT) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped before onCreate rebuilds them, so an upgrade discards all local
        // data.
        db.execSQL("DROP TABLE IF EXISTS Tbl_Transporter_profile");
        db.execSQL("DROP TABLE IF EXISTS Tbl_Transporter_Request");
        db.execSQL("DROP TABLE IF EXISTS Tbl_user_profile");
        db.execSQL("DROP TABLE IF EXISTS Tbl_Owner_profile");
        db.execSQL("DROP TABLE IF EXISTS Tbl_Owner_request");
        onCreate(db);
    }
}
