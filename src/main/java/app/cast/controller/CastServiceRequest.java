package app.cast.controller;

import android.os.IInterface;

/**
 * The callback binder handed to the cast service with each request.
 */
public interface CastServiceRequest extends IInterface {
}
