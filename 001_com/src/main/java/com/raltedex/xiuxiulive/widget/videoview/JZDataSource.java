package com.raltedex.xiuxiulive.widget.videoview;

/**
 * What a player plays: one url and an optional title.
 */
public class JZDataSource {

    public String url;
    public String title;

    public JZDataSource(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public Object getCurrentUrl() {
        return url;
    }

    /**
     * True when the given url (for example JZMediaManager.getCurrentUrl()) is this source's url.
     */
    public boolean containsTheUrl(Object object) {
        return object != null && url != null && url.equals(object.toString());
    }
}
