/*
 * Builds fresh lists of fixed choices on every call, so a caller may change its list without
 * affecting others.
 */
package tai.mengzhu.circle.util;

import android.graphics.Color;

import com.gsonia.ecghyh.snime.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tai.mengzhu.circle.entity.TransformTypeModel;

/**
 * Fixed choices the screens offer: text colours, sticker images and target audio formats.
 */
public class PresetData {

    public static List<Integer> getColors() {
        // Sixteen colours: nine Color constants, then seven parsed hex values; index 0 is white,
        // and the colour list shows this order.
        return new ArrayList<>(Arrays.asList(Color.WHITE, Color.BLACK, Color.RED, Color.GREEN,
                Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY,
                Color.parseColor("#FF9800"), Color.parseColor("#795548"), Color.parseColor("#6330EA"),
                Color.parseColor("#DA44B9"), Color.parseColor("#FB476A"), Color.parseColor("#009688"),
                Color.parseColor("#3F51B5")));
    }

    /**
     * The sticker images; the sticker list and the stickers added from it use this one order.
     */
    public static List<Integer> getImageResources() {
        return new ArrayList<>(Arrays.asList(R.drawable.sticker_1, R.drawable.sticker_2,
                R.drawable.sticker_3, R.drawable.sticker_4));
    }

    /**
     * Each type's arguments drop any video stream and encode the audio in that format.
     */
    public static List<TransformTypeModel> getTransformTypes() {
        // Six entries, built in this order on each call.
        List<TransformTypeModel> list = new ArrayList<>();
        list.add(new TransformTypeModel("MP3", "-vn -acodec libmp3lame"));
        // pcm_s16le writes uncompressed 16-bit little-endian PCM.
        list.add(new TransformTypeModel("WAV", "-vn -acodec pcm_s16le"));
        list.add(new TransformTypeModel("AAC", "-vn -acodec aac"));
        list.add(new TransformTypeModel("FLAC", "-vn -acodec flac"));
        // M4A uses the same encoder arguments as AAC; only its name, and so its file extension,
        // differs.
        list.add(new TransformTypeModel("M4A", "-vn -acodec aac"));
        list.add(new TransformTypeModel("OGG", "-vn -acodec libvorbis"));
        return list;
    }
}
