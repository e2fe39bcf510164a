package com.peltebex.weddinglightning.homepage.fragment.homefragmentimpl.adapter;

/**
 * One definition of a video: the label shown in the switch dialog and the address it plays.
 */
public class VideoType {
    private final String name;
    private final String url;

    public VideoType(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /** The switch dialog's list shows this text in each row. */
    @Override
    public String toString() {
        return name;
    }
}
