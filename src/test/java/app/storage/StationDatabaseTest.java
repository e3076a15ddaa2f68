/*
 * Tests StationDatabase, which copies the shipped station database into the app's database path
 * and copies it again only after the app version code rises past the stored one. It loads rows
 * into static maps by region and by genre. setUp clears the singleton through reflection and sets
 * CipherUtil's key from resources, so every test starts from a fresh instance. Several tests
 * overwrite the copied file with plain SQLite rows of their own to control the contents.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.talmetro.radio.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.model.Station;

@RunWith(RobolectricTestRunner.class)
public class StationDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The private static field instance is cleared so that getInstance builds a new object
        // instead of reusing the previous test's one.
        Field instance = StationDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CipherUtil.encryptionKey = context.getResources().getString(R.string.encryption_key);
    }

    /**
     * Keeps the map's iteration order, and the assertions compare these lists in order.
     */
    private static List<String> names(Map<String, Station> map) {
        return new ArrayList<>(map.keySet());
    }

    private File versionFile() {
        return new File(context.getFilesDir(), "radio_codeVersion");
    }

    /**
     * Sets the versionCode that the code under test reads for the package. The getPackageInfo call
     * comes first, before the shadow's copy is changed.
     */
    private void setAppVersion(int version) throws Exception {
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = version;
    }

    @Test
    public void loadsTheShippedStations() throws Exception {
        StationDatabase.getInstance(context).loadStations(context);

        assertTrue(context.getDatabasePath("my.db").exists());
        // A load through getInstance leaves no version file behind.
        assertTrue(!versionFile().exists());
        assertEquals(List.of("Kyiv Beat FM", "Радіо Світанок", "Atlantic Jazz", "Alpine Dance", "Baikal Rock",
                "Dnipro Classic", "Lviv Rock", "Nordic News", "Odesa Jazz FM", "Volga Pop FM"),
                names(StationDatabase.stations));
        assertEquals(List.of("Kyiv Beat FM", "Радіо Світанок", "Lviv Rock", "Dnipro Classic", "Odesa Jazz FM"),
                names(StationDatabase.ukStations));
        assertEquals(List.of("Volga Pop FM", "Baikal Rock"), names(StationDatabase.ruStations));
        assertEquals(List.of("Alpine Dance", "Atlantic Jazz", "Nordic News"), names(StationDatabase.otherStations));
        // Seven genre keys. Pop and Top50 each hold three stations, and every other genre holds
        // two.
        assertEquals("{CLASSIC=2, DANCE=2, JAZZ=2, NEWS=2, POP=3, ROCK=2, TOP50=3}",
                StationDatabase.stationsByGenre.entrySet().stream()
                        .map(e -> e.getKey() + "=" + e.getValue().size())
                        .collect(Collectors.joining(", ", "{", "}")));
        Station station = StationDatabase.stations.get("Lviv Rock");
        assertEquals("http://127.0.0.1:8765/lviv_rock.mp3", station.getStreamUrl());
        assertEquals("lvivrock.example.org", station.getSite());
        assertEquals("logo_lviv_rock", station.getIconName());
    }

    /** Replaces the copied database with rows of the test's own. */
    private void writeDatabase(String... rows) {
        File file = context.getDatabasePath("my.db");
        file.delete();
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE radioStations (Name, region, genres, stream, site, logo, NameLowerCase)");
        for (String row : rows) {
            // Missing fields are padded to three with null, so "Bare;pl" gets null genres.
            db.execSQL("INSERT INTO radioStations VALUES (?, ?, ?, '', '', '', '')", java.util.Arrays.copyOf(row.split(";"), 3));
        }
        db.close();
    }

    @Test
    public void copiesTheAssetAgainOnlyAfterAVersionIncrease() throws Exception {
        new StationDatabase(context);
        writeDatabase("Own;ua;Pop");
        // Version 5 is above 3 but not above 7, and the asset is not copied again, so 7 decides
        // here and the file is left as it was.
        Files.writeString(versionFile().toPath(), "3\n7\n");
        setAppVersion(5);
        new StationDatabase(context).loadStations(context);
        assertEquals(List.of("Own"), names(StationDatabase.stations));
        assertEquals("3\n7\n", Files.readString(versionFile().toPath()));

        // Version 8 passes 7, so the shipped ten stations return and the file is rewritten as just
        // "8".
        setAppVersion(8);
        new StationDatabase(context).loadStations(context);
        assertEquals(10, StationDatabase.stations.size());
        assertEquals("8", Files.readString(versionFile().toPath()));

        // An unreadable stored value is replaced by the current version as soon as an instance is
        // built.
        Files.writeString(versionFile().toPath(), "x");
        setAppVersion(1);
        new StationDatabase(context);
        assertEquals("1", Files.readString(versionFile().toPath()));
    }

    @Test
    public void laterDuplicatesReplaceEarlierOnesAndOtherRegionsStayInAllOnly() throws Exception {
        new StationDatabase(context);
        // "Same" appears first as ua/Rock and then as ru/Pop. "TOP50 Jazz" is split on the space
        // into two genres. "Bare" has no genre at all.
        writeDatabase("Same;ua;Rock", "Far;pl;TOP50 Jazz", "Same;ru;Pop", "Bare;pl");
        Files.writeString(versionFile().toPath(), "1");
        new StationDatabase(context).loadStations(context);

        // The later "Same" replaces the earlier one in the main map and now comes after Far and
        // Bare.
        assertEquals(List.of("Far", "Bare", "Same"), names(StationDatabase.stations));
        assertEquals("Pop", StationDatabase.stations.get("Same").getGenres());
        // Both regional maps keep "Same", while the pl stations go into no regional map.
        assertEquals(List.of("Same"), names(StationDatabase.ukStations));
        assertEquals(List.of("Same"), names(StationDatabase.ruStations));
        assertTrue(StationDatabase.otherStations.isEmpty());
        // Genre keys are upper-case. ROCK stays, even though the row it came from was replaced.
        assertEquals("[JAZZ, POP, ROCK, TOP50]", StationDatabase.stationsByGenre.keySet().toString());
    }

    @Test
    public void aDatabaseThatCannotBeOpenedLeavesEmptyMapsAndAToast() throws Exception {
        StationDatabase database = new StationDatabase(context);
        File file = context.getDatabasePath("my.db");
        // A directory in place of the database file makes opening fail. The maps stay empty, and a
        // toast is posted to the main looper, which idle() then runs.
        file.delete();
        file.mkdirs();
        database.loadStations(context);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(StationDatabase.stations.isEmpty());
        assertTrue(StationDatabase.stationsByGenre.isEmpty());
        assertEquals("Проблема ініціалізації програми", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        file.delete();
        file.getParentFile().delete();
        // Second case: the databases directory itself becomes a regular file, so the database
        // cannot be created there.
        Files.writeString(file.getParentFile().toPath(), "");
        new StationDatabase(context).loadStations(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StationDatabase.stations.isEmpty());
        assertEquals("Проблема ініціалізації програми", ShadowToast.getTextOfLatestToast());
    }

    @Test(expected = IllegalStateException.class)
    public void closingCursorClosesItsDatabase() {
        // With ClosingCursorFactory, closing the cursor closes the database too, so the later
        // query throws IllegalStateException.
        SQLiteDatabase db = new StationDatabase(context).openDatabase();
        android.database.Cursor cursor = db.rawQueryWithFactory(new ClosingCursorFactory(),
                "SELECT Name FROM radioStations", null, null);
        assertTrue(cursor.moveToNext());
        cursor.close();
        db.rawQuery("SELECT 1", null);
    }
}
