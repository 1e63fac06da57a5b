/*
 * Tests the format conversion screen. The first test walks the preset grid from last entry to
 * first, converting a 3 s mp3 each time and checking the output extension, codec and length. The
 * output of entry 1, a WAV, is kept and picked as the input for entry 0. The screen also gets the
 * shared pause and release check from the crop tests, and the two tips that block conversion.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gsonia.ecghyh.snime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Locale;

import lib.media.picker.model.MediaItem;
import tai.mengzhu.circle.activty.CropActivityTest;
import tai.mengzhu.circle.activty.TransformActivity;
import tai.mengzhu.circle.entity.TransformTypeModel;
import tai.mengzhu.circle.util.PresetData;

@RunWith(RobolectricTestRunner.class)
public class TransformActivityTest {

    /** Every format of the grid from an mp3 (WAV gives pcm); MP3, the mp3's own format, from the WAV picked instead. */
    @Test
    public void convertsToEveryFormat() throws Exception {
        String mp3 = Host.audio("three", 3);
        List<TransformTypeModel> types = PresetData.getTransformTypes();
        File wav = null;
        // Going backwards makes entry 1 run before entry 0 needs its output; wav stays null until
        // then.
        for (int i = types.size() - 1; i >= 0; i--) {
            TransformActivity activity = SpeedActivityTest.start(TransformActivity.class, mp3);
            if (i > 0) {
                ((RecyclerView) activity.findViewById(R.id.recycler_transform)).getChildAt(i).performClick();
            } else {
                // The WAV output is registered with Host before it is picked as input.
                Host.register(wav.getPath());
                activity.findViewById(R.id.llChooseFile).performClick();
                Host.pick(activity, wav.getPath());
            }
            File out = SpeedActivityTest.save(activity, R.id.ibTransform);
            // Only the output of index 1 is kept for later use.
            wav = i == 1 ? out : wav;
            assertTrue(out.getName(), out.getName().endsWith("." + types.get(i).getType().toLowerCase(Locale.ROOT)));
            // The codec read from the output must appear in the preset's command, so the command's
            // codec is what ended up in the file.
            assertTrue(types.get(i).getCmd().contains(Host.streams(out.getPath(), "codec_name")));
            // Conversion must not change length: 3 s, within 0.1 s.
            assertEquals(3, Host.seconds(out.getPath()), 0.1);
        }
    }

    @Test
    public void pauseKeepsThePlaceAndLeavingFreesThePlayer() throws Exception {
        CropActivityTest.pauseKeepsThePlaceAndLeavingFreesThePlayer(Robolectric.buildActivity(TransformActivity.class,
                new Intent().putExtra("Model", new MediaItem(Host.audio("six", 6)))).setup(), R.id.ib, "mediaPlayer");
    }

    @Test
    public void rules() throws Exception {
        TransformActivity activity = SpeedActivityTest.start(TransformActivity.class, Host.audio("six", 6));
        // With the grid left on the input's own format the button only shows a tip.
        SpeedActivityTest.click(activity, R.id.ibTransform, 1);
        assertEquals("未改变格式，无需转换", Host.dialogText());
        ((RecyclerView) activity.findViewById(R.id.recycler_transform)).getChildAt(1).performClick();
        Host.drag(activity.findViewById(R.id.crop), 0, 6000, 6000, 900);
        SpeedActivityTest.click(activity, R.id.ibTransform, 1);
        assertEquals("裁剪时长最短1秒钟", Host.dialogText());
    }
}
