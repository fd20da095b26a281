// Stand-in for the Umeng share SDK's UMWeb (com.umeng.socialize.media): not served by any registry here.
package com.umeng.socialize.media;

/** A web page to share; the share board shows its title. */
public class UMWeb {
    private final String url;
    private String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Umeng keeps the description and thumbnail; here both are dropped.
     */
    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }

    public String getTitle() {
        return title != null ? title : url;
    }
}
