/*
 * Plain mutable holder whose fields are changed in place, as the tests do when they overwrite url
 * and check status.
 */
package common.base.app;

/**
 * A song of the sheet. status: 0 to download, 1 playable, 2 playing, 3 downloading.
 */
public class Song {
    public String name;
    public String url;
    public int status;
    public boolean lyricsVisible;

    public Song(String name, String url, int status, boolean lyricsVisible) {
        this.name = name;
        this.url = url;
        this.status = status;
        this.lyricsVisible = lyricsVisible;
    }
}
