/*
 * Robolectric smoke test that launches the app as the home screen does and checks that the station
 * list and the all-stations heading appear on screen.
 */
package com.talmetro.radio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneStartTest {
    @Test
    public void startsAndShowsTheStations() throws Exception {
        Activity activity = Screen.launch(Intent.CATEGORY_LAUNCHER);
        View list = activity.findViewById(R.id.container);
        // The list fills in after launch, so the heading is only checked once a known station name
        // shows up among the container's texts.
        Screen.waitFor(() -> Screen.texts(list).contains("Kyiv Beat FM"));
        List<String> texts = Screen.texts(activity.getWindow().getDecorView());
        // Prints every text on the window so that a failing run shows what the screen held.
        System.out.println("--- screen ---\n" + String.join("\n", texts));
        assertTrue(texts.contains("ВСІ СТАНЦІЇ"));
    }
}
