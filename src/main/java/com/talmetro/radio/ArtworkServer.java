/*
 * Answers every request on port 5050. A /pic- path with a numeric resource id decodes that
 * drawable and returns it PNG-encoded at a fixed length; anything else gets an empty 404.
 */
package com.talmetro.radio;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the station logo to the Cast receiver while the service casts: GET /pic-<drawable id>
 * answers with that drawable as PNG.
 */
class ArtworkServer extends NanoHTTPD {
    private final Resources resources;

    ArtworkServer(Resources resources) {
        super(5050);
        this.resources = resources;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Bitmap bitmap = null;
        if (uri.startsWith("/pic-")) {
            try {
                // substring(5) drops the five characters of "/pic-". A non-numeric rest throws
                // NumberFormatException and an unknown id throws Resources.NotFoundException; both
                // are caught, so the request ends in 404.
                bitmap = BitmapFactory.decodeResource(resources, Integer.parseInt(uri.substring(5)));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // decodeResource also returns null when the resource is not a decodable image.
        if (bitmap == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png.toByteArray()), png.size());
    }
}
