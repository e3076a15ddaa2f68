/*
 * Launches the TV app as the home screen would and checks its first screen: once genre headers
 * appear, TOP50 leads them in a fixed order, and the first texts include three station names.
 */
package com.talmetro.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TvStartTest {
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    public void startsAndShowsRowsPerGenreWithTop50First() throws Exception {
        // This class has no @Before method, so the test clears static state from earlier runs
        // itself.
        Screen.reset();
        Activity activity = Screen.launch(Intent.CATEGORY_LEANBACK_LAUNCHER);
        Screen.waitFor(() -> Screen.texts(activity.getWindow().getDecorView()).contains("TOP50"));
        List<String> texts = Screen.texts(activity.getWindow().getDecorView());
        // Prints the collected texts to the test output, so the screen can be read when an
        // assertion fails.
        System.out.println("--- screen ---\n" + String.join("\n", texts));
        assertEquals(List.of("TOP50", "CLASSIC", "DANCE", "JAZZ", "NEWS", "POP", "ROCK"),
                texts.subList(texts.indexOf("TOP50"), texts.size()));
        assertTrue(texts.subList(0, 3).containsAll(List.of("Kyiv Beat FM", "Радіо Світанок", "Atlantic Jazz")));
    }
}
