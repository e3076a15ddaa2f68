package app.model;

import java.io.Serializable;

/**
 * A radio station: one row of the station table. It travels in Intent extras.
 */
public class Station implements Serializable {
    private final String name;
    private final String genres;
    private final String streamUrl;
    private final String site;
    private final String iconName;

    /** The region only sorts the station into StationDatabase's maps, so it is not kept. */
    public Station(String name, String region, String genres, String streamUrl, String site, String iconName) {
        this.name = name;
        this.genres = genres;
        this.streamUrl = streamUrl;
        this.site = site;
        this.iconName = iconName;
    }

    public Station(String name, String streamUrl, String iconName) {
        this(name, null, "", streamUrl, null, iconName);
    }

    public String getName() {
        return name;
    }

    public String getGenres() {
        return genres;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getSite() {
        return site;
    }

    /** The name of the station's logo drawable. */
    public String getIconName() {
        return iconName;
    }
}
