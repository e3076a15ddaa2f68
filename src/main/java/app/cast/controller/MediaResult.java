/*
 * Mutable holder pairing a MediaError with a JSON payload; both fields start null.
 */
package app.cast.controller;

import com.google.android.gms.cast.MediaError;

import org.json.JSONObject;

public final class MediaResult  {

    public MediaError mediaError;
    public JSONObject data;

}
