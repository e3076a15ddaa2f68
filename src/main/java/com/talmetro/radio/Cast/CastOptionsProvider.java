/*
 * Supplies the Cast framework with its options: the receiver application ID comes from a string
 * resource, media options are built with notification options set to null, and no additional
 * session providers are offered.
 */
package com.talmetro.radio.Cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

import com.talmetro.radio.R;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        // Опції медіа для Cast
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(null)
                .build();

        return new CastOptions.Builder()
                .setReceiverApplicationId(context.getResources().getString(R.string.app_id)) // ID програми-приймача з ресурсів
                .setCastMediaOptions(mediaOptions) // Задаємо опції для медіа
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Callers receive null here, not an empty list, so no extra session providers are
        // registered.
        return null; // Додаткових провайдерів сесій немає
    }
}
