/*
 * Builds and fills Leanback image cards for stations. onCreateViewHolder makes a focusable square
 * card, onBindViewHolder sets the name and logo, and onUnbindViewHolder drops the image so
 * recycled cards keep no stale logo.
 */
package presenter;

import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import app.model.Station;

import java.util.Map;

/**
 * A station card: its logo and name. Items are stations, or search results as name-to-station
 * entries.
 */
public class CardPresenter extends Presenter {
    /**
     * Width and height of the card image, in pixels.
     */
    private static final int CARD_SIZE = 240;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ImageCardView card = new ImageCardView(parent.getContext());
        card.setFocusable(true);
        card.setFocusableInTouchMode(true);
        card.setMainImageDimensions(CARD_SIZE, CARD_SIZE);
        card.setInfoVisibility(BaseCardView.CARD_REGION_VISIBLE_ALWAYS);
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // A search-result entry contributes its value; any other item must already be a Station,
        // or the cast throws.
        Station station = item instanceof Map.Entry ? (Station) ((Map.Entry) item).getValue() : (Station) item;
        ImageCardView card = (ImageCardView) viewHolder.view;
        card.setTitleText(station.getName());
        int logo = card.getResources().getIdentifier(station.getIconName(), "drawable", card.getContext().getPackageName());
        // getIdentifier returns 0 when no drawable has that name, and then no image is set.
        if (logo != 0) {
            card.setMainImage(ContextCompat.getDrawable(card.getContext(), logo));
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((ImageCardView) viewHolder.view).setMainImage(null);
    }
}
