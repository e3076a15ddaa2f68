/*
 * Keeps one encrypted SQLCipher station database in the app's databases directory. It copies the
 * file from the assets when the file is missing, or when the installed version code exceeds the
 * one stored in a version file. It then reads the database read-only into shared static maps. The
 * constructor sets the passphrase and runs initialize, which must happen before openDatabase or
 * loadStations, because both need databaseFile and passphrase.
 */
package app.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.pm.PackageInfoCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.model.Genre;
import app.model.Station;
import net.zetetic.database.DatabaseErrorHandler;
import net.zetetic.database.sqlcipher.SQLiteConnection;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook;

public class StationDatabase {

    /**
     * Created by the first getInstance call; later calls return it whatever context they pass.
     */
    private static StationDatabase instance;

    private String databaseName;
    private File databaseFile;
    private SQLiteDatabaseHook hook;
    private File versionFile;
    /**
     * Set after the first failed create, so createEncryptedDatabase retries only once.
     */
    private boolean isCreateRetried;

    public static String passphrase; // key to encrypt database
    /**
     * Filled by loadStations: stations holds every row, and the other three hold rows by region
     * code. All keep insertion order except otherStations, which is sorted by name.
     */
    public static Map<String,Station> stations,ukStations,ruStations,otherStations;
    /**
     * Maps a genre name to the stations whose genres text contains it, sorted by genre name.
     */
    public static Map<String,Set<Station>> stationsByGenre;

    public StationDatabase(Context context) {
        byte[] bytes = new byte[]{(byte) 0xd6, (byte) 0xfd, (byte) 0x62, (byte) 0x85, (byte) 0x3c, (byte) 0xac, (byte) 0x88, (byte) 0x63, (byte) 0x0a, (byte) 0x69, (byte) 0x36, (byte) 0x38, (byte) 0xd4, (byte) 0x16, (byte) 0xd9, (byte) 0xb9, (byte) 0xd1, (byte) 0xd1, (byte) 0x0a, (byte) 0xe3, (byte) 0x25, (byte) 0xd6, (byte) 0x3a, (byte) 0x82, (byte) 0x70, (byte) 0x6f, (byte) 0xa8, (byte) 0xa6, (byte) 0x7f, (byte) 0x0c, (byte) 0x9d, (byte) 0x30};
        // The passphrase must be set before initialize, because a missing database is created
        // there with it.
        passphrase = CipherUtil.decrypt(bytes);
        initialize(context.getApplicationContext());
    }

    public static StationDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new StationDatabase(context);
        }
        return instance;
    }

    private boolean databaseExists(Context context){
        File dbFile = context.getDatabasePath(databaseName);
        return dbFile.exists();
    }

    private void initialize(Context context) {

        // The native SQLCipher library must be loaded before any database call.
        System.loadLibrary("sqlcipher");
        databaseName = "my.db";
        // Holds the app version code for which the asset database was last copied.
        versionFile = new File(context.getFilesDir(),"radio_codeVersion");
        databaseFile = context.getDatabasePath(databaseName);

        // An existing file is replaced by the asset only after an app update. A missing file is
        // created empty and then overwritten by the copy.
        if(databaseExists(context)) {
            if (needsUpgrade(context)) copyAssetDatabase(context);
        } else {
            createEncryptedDatabase(); //create empty
            copyAssetDatabase(context); //copy new db from assets to /data/data/app/databases
        }
    }

    private void createEncryptedDatabase() {
        try {
            // mkdirs creates the path, including the last segment, as directories. delete then
            // removes that empty last directory so the database can be created at that path.
            databaseFile.mkdirs();
            databaseFile.delete();
            // Opening with the passphrase creates and keys an empty database file. It is closed at
            // once because only the file is needed.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databaseFile, passphrase.getBytes(StandardCharsets.UTF_8), (SQLiteDatabase.CursorFactory) null, (DatabaseErrorHandler) null, hook);
            db.close();
        } catch (Exception e) {
            // One more try; after a second failure the asset copy that follows writes the file.
            if (!isCreateRetried) {
                isCreateRetried = true;
                createEncryptedDatabase();
            } else e.printStackTrace();
        }
    }

    private boolean needsUpgrade(Context context) {     // true when the installed app version is newer than the stored one
        int toVersion = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the lookup fails, toVersion stays 0. That is never above a stored version of zero
            // or more, so no copy happens.
            toVersion = (int) PackageInfoCompat.getLongVersionCode(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int rsVersion = readStoredVersion();
        // The new version is recorded before the copy runs. A failed copy then deletes the version
        // file, so the next start tries again.
        if (toVersion > rsVersion) {        // version got updated
            writeVersion(String.valueOf(toVersion));
            return true;
        } else return false;
    }

    private void writeVersion(String version) {

        try {
            // Replaces the whole file with the version text. An IOException is printed and nothing
            // else happens.
            FileWriter fw = new FileWriter(versionFile);
            fw.append(version);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace(); return;
        }
    }

    /**
     * Returns the integer on the last line of the file, trimmed: for example, " 42 " gives 42. On
     * a read or parse error it returns the value parsed before the error, or 0 if there was none.
     */
    private int readStoredVersion() {
        int version = 0;
        if (versionFile.exists()) {
            try {
                BufferedReader file = new BufferedReader(new FileReader(versionFile));
                String line;
                while ((line = file.readLine()) != null) {
                    version = Integer.valueOf(line.trim());
                }
                file.close();
                return version;
            } catch (Exception e) {
                e.printStackTrace();
                return version;
            }
        } else writeVersion(String.valueOf(version)); //first run
        return 0;
    }

    /**
     * Overwrites databaseFile with the asset of the same name, in 1024-byte blocks.
     */
    private void copyAssetDatabase(Context context) {

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(databaseName);
            outputStream = new FileOutputStream(databaseFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer,0,read);
            }
        } catch (IOException e) {
             e.printStackTrace();
             // A part copy is not recorded, so the next start copies the asset again.
             versionFile.delete();
        } finally {
            // Flush and close run even after a failed copy, so whatever bytes were written stay in
            // the file.
            try {
                if(outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                if(inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void closeDatabase(SQLiteDatabase db) {
        if(db!=null) db.close();
    }

    /**
     * Builds the hook here, then opens the database read-only. postKey runs after the key is
     * applied and switches SQLCipher to compatibility mode 3 for reading this file. Returns null
     * on any failure, which loadStations checks.
     */
    public SQLiteDatabase openDatabase() {

        hook = new SQLiteDatabaseHook() {

            @Override
            public void preKey(SQLiteConnection connection) {
            }

            @Override
            public void postKey(SQLiteConnection connection) {
                connection.execute("PRAGMA cipher_compatibility = 3;", new Object[0], null);
            }
        };
        try {
            return SQLiteDatabase.openDatabase(databaseFile.getPath(), passphrase, null, SQLiteDatabase.OPEN_READONLY, hook);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * All static maps are replaced with new empty ones first, so a failed open leaves them empty
     * rather than holding the previous load.
     */
    public void loadStations(Context context) {
        stations = new LinkedHashMap<>();
        ukStations = new LinkedHashMap<>();
        ruStations = new LinkedHashMap<>();
        otherStations = new TreeMap<>();
        stationsByGenre = new TreeMap<>(); //keep genres ordered
        SQLiteDatabase db = openDatabase();
        if(db!=null){
            Map<String, Station> initStations = new LinkedHashMap<>();
            Map<String, Station> top50Stations = new LinkedHashMap<>();
            Map<String, Station> otherCategoryStations = new TreeMap<>();
            // Columns are read by position, so the table's first six columns must be name, region,
            // genres, url, limit and imgUrl, in that order.
            Cursor cursor0 = db.rawQuery("SELECT * FROM radioStations", (String[]) null);
            while (cursor0.moveToNext()) {
                String name = cursor0.getString(0);
                String region = cursor0.getString(1);
                String genres = cursor0.getString(2);
                String url = cursor0.getString(3);
                String limit = cursor0.getString(4);
                String imgUrl = cursor0.getString(5);

                Station station = new Station(name, region, genres, url, limit, imgUrl);
                // Rows are keyed by name, so a later row with the same name replaces the earlier
                // one in each map.
                initStations.put(name, station);
                if (region != null) {
                    // A null region, or any code other than ua, ru or other, leaves the station
                    // only in stations.
                    if (region.equals("ua"))ukStations.put(name, station);
                    else if (region.equals("ru"))ruStations.put(name, station);
                    else if (region.equals("other"))otherStations.put(name, station);
                }
                if (genres != null) {
                    String genre1 = genres.toUpperCase();
                    // Matching is a substring test on the upper-cased genres text. A station whose
                    // text names two Genre constants is added under both, and a constant name that
                    // appears inside a longer word also matches.
                    for (Genre genre : Genre.values()) {
                        String genre2 = genre.name();
                        if (genre1.contains(genre2)) {
                            if (stationsByGenre.containsKey(genre2)) {
                                // Copies the existing set before adding, so a set taken from the
                                // map earlier is not changed.
                                Set<Station> set1 = new HashSet<>(stationsByGenre.get(genre2));
                                set1.add(station);
                                stationsByGenre.put(genre2, set1);
                            } else {
                                Set<Station> set2 = new HashSet<>();
                                set2.add(station);
                                stationsByGenre.put(genre2, set2);
                            }
                        }
                    }
                }

            }
            cursor0.close();
            // A second pass fills stations with rows whose genres contain TOP50 (case-insensitive)
            // first, in table order, then every other row sorted by name.
            for (Map.Entry<String, Station> m : initStations.entrySet()) {
                if (m.getValue().getGenres() != null && m.getValue().getGenres().toLowerCase().contains(Genre.TOP50.toString().toLowerCase())) {
                    top50Stations.put(m.getKey(), m.getValue());
                } else otherCategoryStations.put(m.getKey(), m.getValue());
            }
            stations.putAll(top50Stations);
            stations.putAll(otherCategoryStations);
        } else {
            // With no database, a short message is posted to the main thread, because a Toast
            // needs a looper thread and this method may run elsewhere.
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(() -> Toast.makeText(context, "Проблема ініціалізації програми", Toast.LENGTH_SHORT).show());
        }
        // closeDatabase skips null, so this line also runs after a failed open.
        closeDatabase(db);
    }
}
