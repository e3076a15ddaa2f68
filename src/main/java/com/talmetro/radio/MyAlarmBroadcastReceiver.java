package com.talmetro.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Receives the alarm that MainActivity schedules and plays the alarm station, fading the volume
 * in up to the volume saved with the alarm.
 */
public class MyAlarmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // saved alarm line: station;hour;minute;volume
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(context.getFilesDir(), "radio_ChannelForAlarm")))) {
            String[] confArray = String.valueOf(reader.readLine()).split(";");
            if (confArray.length == 4) {
                MainActivity.fadeInVolume = Integer.parseInt(confArray[3]);
                MainActivity.needVolumeFadeIn = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (MainActivity.isActivityRunning) {
            context.sendBroadcast(new Intent("playStationByAlarm").setPackage(context.getPackageName()));
        } else {
            context.startActivity(new Intent(context, MainActivity.class)
                    .putExtra("isStartedFromAlarm", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
