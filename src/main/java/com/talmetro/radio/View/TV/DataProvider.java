/*
 * Answers TV search-suggestion queries from the encrypted station database. query joins the
 * selection arguments into one lowercase string and matches it against lowercased station names
 * with a LIKE pattern. Each match becomes a suggestion row whose intent data packs name, stream
 * and logo joined by SEPARATOR. onCreate must run first, since it sets the cipher key and gets the
 * database that query reads. The insert, update, delete and bulk-insert methods change nothing.
 */
package com.talmetro.radio.View.TV;

import app.storage.ClosingCursorFactory;
import app.storage.CipherUtil;
import app.storage.StationDatabase;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.MatrixCursor;
import android.content.Context;
import android.net.Uri;

import com.talmetro.radio.R;

import java.util.Arrays;

import net.zetetic.database.sqlcipher.SQLiteCursor;

public class DataProvider extends ContentProvider {

    /**
     * PlaybackActivityTV splits suggestion intent data on this marker, so a name or stream
     * containing it would shift the fields.
     */
    static String SEPARATOR = "===";
    private StationDatabase database;

    /**
     * Turns a drawable name into an android.resource URI under this package's drawable folder,
     * which is used as the card image of a suggestion.
     */
    private static String getDrawableUri(String drawableName) {
        return "android.resource://com.talmetro.radio/drawable/" + drawableName;
    }

    @Override
    public MatrixCursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Arrays.toString wraps the arguments in brackets and joins several of them with ", ". For
        // example, ["Rock"] becomes "[Rock]" and ends as "rock" after the next steps.
        String query = Arrays.toString(selectionArgs);
        query = query.replace("[", "");
        query = query.replace("]", "");
        query = query.trim();
        query = query.toLowerCase();

        // Cyrillic "фм" typed by the user is mapped to the Latin "fm", so both spellings match the
        // same names.
        if (query.contains("фм")) {
            query = query.replace("фм", "fm");
        }

        // The query is bound as a parameter and wrapped in % on both sides, so any substring of
        // NameLowerCase matches.
        String sql = "SELECT Name, stream, logo FROM radioStations WHERE NameLowerCase " + "LIKE ?";
        SQLiteCursor cursor = (SQLiteCursor) database.openDatabase()
                .rawQueryWithFactory(new ClosingCursorFactory(), sql, new String[]{"%" + query + "%"}, null);

        //columns of a search suggestions cursor
        MatrixCursor result = new MatrixCursor(new String[]{"_ID", "suggest_text_1", "video_url", "suggest_result_card_image", "suggest_intent_data"});
        // Every row gets _ID 0. The thumbnail is built from the logo column, and the intent data
        // uses all three columns.
        while (cursor.moveToNext()) {
            String channelName = cursor.getString(0);
            String channelStream = cursor.getString(1);
            String thumbnailUrl = getDrawableUri(cursor.getString(2));
            String intentData = channelName + SEPARATOR + channelStream + SEPARATOR + cursor.getString(2);
            result.newRow()
                    .add(0)
                    .add(channelName)
                    .add(channelStream)
                    .add(thumbnailUrl)
                    .add(intentData);
        }
        cursor.close();
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        CipherUtil.encryptionKey = context.getResources().getString(R.string.encryption_key);
        database = StationDatabase.getInstance(context.getApplicationContext());
        return true;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
