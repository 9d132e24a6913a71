/*
 * Creates and opens the app's SQLite database through one shared SQLiteOpenHelper. On first
 * creation, createTables issues plain create statements for the alarm, snooze, picture, city and
 * collected-city tables. fillCities then loads the city table from a CSV asset. onUpgrade acts
 * only when the stored version is below DB_VERSION, and it calls the drop helper before the
 * recreate helper. The column-name constants are also used by CityDBManager to read cursor columns
 * by name.
 */
package com.alrinor.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = DBOpenHelper.class.getSimpleName();

    //数据库名称
    public static final String DB_NAME = "alrinor_alarmClock.db";
    //数据库版本号
    public static final int DB_VERSION = 11;

    /**
     * Needed by fillCities to open the city.csv asset.
     */
    private Context context;

    /**
     * Declared volatile so the double-checked lock in getDBOpenHelper publishes a fully built
     * instance to other threads.
     */
    private static volatile DBOpenHelper instance;

    //城市表
    public static final String TABLE_ALRINOR_CITIES = "CITY";
    // 城市名
    public static final String CITY_NAME = "cityname";
    // 省份名
    public static final String CITY_PROVINCE_NAME = "provinceName";
    // 城市拼音
    public static final String CITY_PY_NAME = "pycityname";
    // 简拼
    public static final String CITY_PY_SHORT_NAME = "pyshort";
    // 城市类型（0城市、1区域）
    public static final String CITY_TYPE = "cityType";
    // 城市或区域ID
    public static final String CITY_NUM = "num";

    // 城市收藏表
    public static final String TABLE_ALRINOR_CITIES_COLLECT = "CITY_COLLECT";

    private DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static DBOpenHelper getDBOpenHelper(final Context context) {
        // Only the first call's context is kept; later calls return the same instance and ignore
        // their argument.
        if (instance == null) {
            synchronized (DBOpenHelper.class) {
                if (instance == null) {
                    instance = new DBOpenHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file has no tables yet, before the
        // first read or write goes through.
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.d("onUpdate", "oldVersion=" + oldVersion + ";newVersion="
                + newVersion);
        // Rebuilds only on a real version increase; equal versions leave the schema as it is.
        if (newVersion > oldVersion) {
            dropTables(db);
            recreateTables(db);
            Logger.d(TAG, TAG + " onUpgrade() 数据库升级，数据结构重新创建完毕.");
        }
    }

    private void dropTables(SQLiteDatabase db) {
    }

    private void recreateTables(SQLiteDatabase db) {
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {

        //闹钟主表
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("create table ").append("alrinor_alarm").append("( ").append("_id")
                .append(" integer PRIMARY KEY AUTOINCREMENT,").append("enable").append(" integer, ").append("hour")
                .append(" integer, ").append("minutes").append(" integer, ").append("daysOfWeek").append(" integer, ")
                .append("label").append(" varchar2, ").append("isRingtoneSystem").append(" integer, ")
                .append("alarm_ringtone").append(" varchar2, ").append("ringtoneInnerIndex").append(" integer, ")
                .append("closeMode").append(" integer, ").append("delayOpen").append(" integer ) ");
        String createtableSql = sqlBuilder.toString();
        Log.d(TAG, "createtableSql=" + createtableSql);
        db.execSQL(createtableSql);

        //延迟任务表
        sqlBuilder.delete(0, sqlBuilder.length());
        sqlBuilder.append("create table ").append("snooze").append("( ").append("_id")
                .append(" integer primary key autoincrement, ").append("alarm_id").append(" integer ,")
                .append("delay_number").append(" integer ,").append("next_time_millis").append(" long ) ");
        createtableSql = sqlBuilder.toString();
        Log.d(TAG, "createtableSql=" + createtableSql);
        db.execSQL(createtableSql);

        //创建图片表
        String sql = "create table spotPic(_id integer primary key AUTOINCREMENT ,version integer,picName varchar ,left_xLeft integer,left_xRight integer,left_yTop integer,left_yBottom integer,right_xLeft integer,right_xRight integer,right_yTop integer, right_yBottom integer )";
        db.execSQL(sql);

        //城市表和城市收藏表
        db.execSQL("create table " + TABLE_ALRINOR_CITIES + "(_id integer primary key autoincrement, " + CITY_NAME
                + " varchar, " + CITY_PROVINCE_NAME + " varchar, " + CITY_PY_NAME + " varchar, " + CITY_PY_SHORT_NAME
                + " varchar, " + CITY_TYPE + " integer, " + CITY_NUM + " varchar)");
        db.execSQL("create table " + TABLE_ALRINOR_CITIES_COLLECT + "(_id integer primary key autoincrement, " + CITY_NAME
                + " varchar, " + CITY_PROVINCE_NAME + " varchar, " + CITY_TYPE + " integer, " + CITY_NUM + " varchar)");
        // Runs after CITY is created, because fillCities inserts into that table.
        fillCities(db);
    }

    /**
     * 从assets/city.csv导入城市数据，首行为列名
     */
    private void fillCities(SQLiteDatabase db) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("city.csv"), "UTF-8"));
            // The CSV header line is copied unchanged into the column list, so it must name
            // exactly six columns to match the six placeholders; _id is filled by autoincrement.
            String sql = "insert into " + TABLE_ALRINOR_CITIES + "(" + reader.readLine() + ") values(?,?,?,?,?,?)";
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Each line is split on plain commas with no quoting, so fields cannot contain
                // commas. String.split also drops trailing empty fields, so a line ending in an
                // empty value yields fewer than six arguments.
                db.execSQL(sql, line.split(","));
            }
            reader.close();
        } catch (IOException e) {
            // A read failure is only logged, so the tables stay created and CITY keeps whatever
            // rows were inserted before the error.
            Log.e(TAG, "city.csv", e);
        }
    }

}
