/*
 * Wraps one SQLite file with two tables of the same layout, so every method takes a table name
 * except those tied to the reciept table. Receipts are written as JSON through one shared,
 * field-only Jackson mapper. They are read back with the isUsed and can_cancel columns laid over
 * the JSON, which lets receivers change those values with a single column update. Writes replace
 * on auto_id, reads come in _id order, and JSON failures are logged and skipped rather than
 * thrown.
 */
package com.app.tgtg.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.app.tgtg.model.Receipt;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The receipts kept on the device: table "reciept" caches the user's order list, table "redeemed"
 * holds redeems still to be sent to the server, with the user token they are sent with. A row
 * keeps the receipt as JSON; its "isUsed" and "can_cancel" columns override the receipt's own values.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHandler";
    /**
     * Both tables are created and dropped together; callers pass these same strings as table
     * names, so they must match exactly.
     */
    private static final String[] TABLES = {"reciept", "redeemed"};

    /**
     * Mapping uses fields only, ignoring getters and setters, and JSON keys the Receipt class
     * lacks are skipped instead of failing.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

    public DatabaseHandler(Context context) {
        // Database version 1; raising it runs onUpgrade, which drops every stored receipt.
        super(context, "receipts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // auto_id is UNIQUE so that addReceipt's CONFLICT_REPLACE swaps a receipt in place;
            // AUTOINCREMENT on _id gives the order that queries sort by.
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " auto_id INTEGER UNIQUE, stock_id TEXT, isUsed TEXT, can_cancel TEXT, user_token TEXT, receipt TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            // Any version change discards all data; nothing is migrated.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /**
     * Stores a receipt, replacing the one with the same auto id.
     */
    public void addReceipt(Receipt receipt, String table, String userToken) {
        ContentValues values = new ContentValues();
        values.put("auto_id", receipt.autoId);
        values.put("stock_id", receipt.stockId);
        values.put("isUsed", receipt.isUsed);
        values.put("can_cancel", receipt.canCancel);
        // The token is stored on every row, but only getUserToken, on the redeemed table, reads it
        // back.
        values.put("user_token", userToken);
        try {
            // If serialization fails, nothing is written, not even the plain columns.
            values.put("receipt", MAPPER.writeValueAsString(receipt));
        } catch (IOException e) {
            Log.e(TAG, "receipt not stored", e);
            return;
        }
        // CONFLICT_REPLACE deletes the row with the same auto_id and inserts a new one, so a
        // replaced receipt gets a new _id and moves to the end of getReceipts.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The receipts of a table, in the order they were stored.
     */
    public List<Receipt> getReceipts(String table) {
        return query(table, null, null);
    }

    /**
     * The cached receipt with this stock id, or null.
     */
    public Receipt getReceiptByStockId(String stockId) {
        List<Receipt> receipts = query("reciept", "stock_id = ?", new String[]{stockId});
        // If several rows share the stock id, the earliest stored one is returned.
        return receipts.isEmpty() ? null : receipts.get(0);
    }

    /**
     * The user token stored with a redeemed receipt.
     */
    public String getUserToken(int autoId) {
        // Reads only the redeemed table; an auto id with no row gives null.
        try (Cursor cursor = getReadableDatabase().query("redeemed", new String[]{"user_token"},
                "auto_id = ?", new String[]{String.valueOf(autoId)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Sets a column of a cached receipt (such as "isUsed").
     */
    public void updateColumn(int autoId, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // Always writes the reciept table; when no row matches, nothing changes and no error is
        // raised.
        getWritableDatabase().update("reciept", values, "auto_id = ?", new String[]{String.valueOf(autoId)});
    }

    public void deleteReceipt(int autoId, String table) {
        getWritableDatabase().delete(table, "auto_id = ?", new String[]{String.valueOf(autoId)});
    }

    public void clearTable(String table) {
        // A null where clause deletes every row of the table.
        getWritableDatabase().delete(table, null, null);
    }

    private List<Receipt> query(String table, String selection, String[] args) {
        List<Receipt> receipts = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{"receipt", "isUsed", "can_cancel"},
                selection, args, null, null, "_id")) {
            while (cursor.moveToNext()) {
                try {
                    // The JSON copy may hold older isUsed and can_cancel values; the columns are
                    // the ones that count and overwrite them next.
                    Receipt receipt = MAPPER.readValue(cursor.getString(0), Receipt.class);
                    receipt.isUsed = cursor.getString(1);
                    receipt.canCancel = cursor.getString(2);
                    receipts.add(receipt);
                } catch (IOException e) {
                    // An unreadable row is left out of the list, and the other rows still load.
                    Log.e(TAG, "receipt not read", e);
                }
            }
        }
        return receipts;
    }
}
