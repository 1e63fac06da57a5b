// Stand-in for the media picker library's MediaItem (lib.media.picker.model), which no registry
// serves: a local media file with the facts read from it (size, duration, width, height).
package lib.media.picker.model;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

import lib.media.picker.util.TimeFormatter;

/**
 * Reads every value once in the constructor. Size comes from the file. Width and height come from
 * image bounds when the name guesses an image type; otherwise duration and video size come from
 * MediaMetadataRetriever, with unreadable or non-numeric values left at 0. The parcel fields are
 * written and read in the same order.
 */
public class MediaItem implements Parcelable {
    private final String path;
    private final String title;
    private final long size;
    private long duration;
    private int width;
    private int height;

    public MediaItem(String path) {
        this.path = path;
        File file = new File(path);
        String name = file.getName();
        title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        size = file.length();
        String type = URLConnection.guessContentTypeFromName(name);
        if (type != null && type.startsWith("image/")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = Math.max(0, options.outWidth);
            height = Math.max(0, options.outHeight);
        } else {
            readMetadata();
        }
    }

    private void readMetadata() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // Not a file the retriever knows: the values stay 0.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing to free.
            }
        }
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected MediaItem(Parcel in) {
        path = in.readString();
        title = in.readString();
        size = in.readLong();
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** E.g. "1.23MB" or "456KB". */
    public String getSizeText() {
        if (size >= 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
        }
        return Math.round(size / 1024.0) + "KB";
    }

    /** "mm:ss". */
    public String getDurationText() {
        return TimeFormatter.INSTANCE.formatShort((int) duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(title);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
