/*
 * Wraps an ExoPlayer Format with an id and bitrate as one selectable video quality. Options sort
 * from highest to lowest Format bitrate, are equal when their Formats are equal, and print as a
 * height label.
 */
package app.util;

import com.google.android.exoplayer2.Format;

public class VideoOption implements Comparable<VideoOption>{
    private int id;
    private int bitrate;
    private Format format;

    public VideoOption(int id, int bitrate, Format format){
        this.id = id;
        this.bitrate = bitrate;
        this.format = format;
    }

    @Override
    public int compareTo(VideoOption option) {
        // Orders by the Format's bitrate, not the bitrate field; with 3000000 here and 1000000 in
        // option the result is negative, so the 3000000 option sorts first.
        return option.format.bitrate - format.bitrate;
    }

    public Format getFormat() {
        return format;
    }

    public int getId() {
        return id;
    }

    public int getBitrate(){
        return bitrate;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VideoOption)) return false;

        VideoOption otherVideoOption = (VideoOption) other;
        return otherVideoOption.getFormat().equals(this.getFormat());
    }

    @Override
    public int hashCode() {
        // Hashes only the Format, matching equals.
        return format.hashCode();
    }

    @Override
    public String toString() {
        // Height 720 gives "720p HD", 480 gives "480p".
        return format.height + "p" + (format.height >= 720 ? " HD" : "");
    }
}
