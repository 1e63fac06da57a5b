/*
 * Each test fills an adapter, shows it in a RecyclerView sized 1080 by 8000 px inside one
 * Robolectric activity, and lays it out by hand so every row is bound. The checks then read the
 * texts, visibility or drawn pixels of the rows. Media comes from Host, which makes real files
 * with ffmpeg and registers their durations and sizes. Image loads finish on other threads, so
 * image checks first wait through Host.idleUntil.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gsonia.ecghyh.snime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.media.picker.model.MediaItem;
import tai.mengzhu.circle.adapter.ColorAdapter;
import tai.mengzhu.circle.adapter.CompressAdapter;
import tai.mengzhu.circle.adapter.CompressFormatAdapter;
import tai.mengzhu.circle.adapter.FilterAdapter;
import tai.mengzhu.circle.adapter.HomeMenuAdapter;
import tai.mengzhu.circle.adapter.LocalImageAdapter;
import tai.mengzhu.circle.adapter.LocalVideoAdapter;
import tai.mengzhu.circle.adapter.PictureAdapter;
import tai.mengzhu.circle.adapter.StyleAdapter;
import tai.mengzhu.circle.adapter.TemplateAdapter;
import tai.mengzhu.circle.adapter.TransformTypeAdapter;
import tai.mengzhu.circle.adapter.TypefaceAdapter;
import tai.mengzhu.circle.entity.DataModel;
import tai.mengzhu.circle.entity.FilterModel;
import tai.mengzhu.circle.entity.HomeMenuModel;
import tai.mengzhu.circle.entity.ZpModel;
import tai.mengzhu.circle.util.PresetData;

/** The list adapters bind their rows with the app's layouts, in a RecyclerView of a real activity. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // setContentView replaces the previous list, so one activity serves several adapters
        // within a test.
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 8000));
        return relayout(list);
    }

    private static RecyclerView relayout(RecyclerView list) {
        // Exact measure and layout bind any pending adapter changes, which is why tests call this
        // again after changing the selection.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** The colour the view draws left of its centre, beside any text. */
    private static int pixel(RecyclerView list, int row, int id) {
        // Child index equals adapter position only because all rows fit in 8000 px and the list
        // never scrolls.
        View view = list.getChildAt(row).findViewById(id);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The view draws alone into a transparent bitmap, so parent backgrounds do not show and a
        // spot the view leaves empty reads as Color.TRANSPARENT.
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 8, view.getHeight() / 2);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A 64x48 PNG beside the given file. */
    private static String png(String beside) throws Exception {
        String png = new File(new File(beside).getParent(), "photo.png").getPath();
        // One frame of solid red, 64 by 48, from ffmpeg's lavfi colour source; -y overwrites a
        // file left by an earlier run.
        Host.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=red:s=64x48", "-frames:v", "1", png);
        // Glide decodes through a file descriptor on its own threads; the native runtime sets up its
        // JNI classes at the first such decode, which must not be on a thread Glide may interrupt.
        try (FileInputStream in = new FileInputStream(png)) {
            BitmapFactory.decodeFileDescriptor(in.getFD());
        }
        return png;
    }

    private static ImageView loaded(RecyclerView list, int row, int id) throws Exception {
        ImageView image = list.getChildAt(row).findViewById(id);
        // Waits up to Host's 60 s limit for the asynchronous load to set a drawable.
        Host.idleUntil(() -> image.getDrawable() != null);
        return image;
    }

    @Test
    public void mediaListsShowTheFilesFacts() throws Exception {
        // A 2 s, 320 by 240 clip without audio; Host has registered its duration and size for
        // Robolectric's media classes.
        MediaItem video = new MediaItem(Host.video("clip", 2, false));
        String png = png(video.getPath());

        CompressAdapter compress = new CompressAdapter();
        compress.setList(Collections.singletonList(video));
        RecyclerView list = show(compress);
        assertEquals("clip", text(list, 0, R.id.tv_item1));
        // The second line joins the size text, a full-width comma and width*height from the
        // registered metadata.
        assertEquals(video.getSizeText() + "，320*240", text(list, 0, R.id.tv_item2));

        LocalVideoAdapter videos = new LocalVideoAdapter();
        videos.setList(Collections.singletonList(video));
        list = show(videos);
        assertEquals("clip", text(list, 0, R.id.title));
        assertTrue(text(list, 0, R.id.size).endsWith("KB"));
        // The registered 2000 ms duration is shown as minutes and seconds.
        assertEquals("00:02", text(list, 0, R.id.time));

        LocalImageAdapter images = new LocalImageAdapter();
        images.setList(Collections.singletonList(new MediaItem(png)));
        list = show(images);
        loaded(list, 0, R.id.iv);
        int red = pixel(list, 0, R.id.iv);
        // Thresholds instead of exact equality tolerate small shifts from decoding and scaling the
        // red image.
        assertTrue(Color.red(red) > 240 && Color.green(red) < 16);
    }

    @Test
    public void catalogueListsShowTheirEntries() throws Exception {
        TemplateAdapter templates = new TemplateAdapter();
        templates.setList(DataModel.getMobanData());
        RecyclerView list = show(templates);
        // All four template entries are on screen, so there is one child per entry.
        assertEquals(4, list.getChildCount());
        assertEquals("少女托腮式", text(list, 0, R.id.title));
        assertNotNull(loaded(list, 0, R.id.img).getDrawable());

        HomeMenuModel menu = new HomeMenuModel();
        menu.img = R.mipmap.ic_complete;
        menu.title = "剪辑";
        list = show(new HomeMenuAdapter(R.layout.item_image_title, new ArrayList<>(Collections.singletonList(menu))));
        assertEquals("剪辑", text(list, 0, R.id.item_title));
        // loaded already waits for the drawable and fails on timeout.
        assertNotNull(loaded(list, 0, R.id.item_img));

        StyleAdapter styles = new StyleAdapter(R.layout.item_image_title, new ArrayList<>(Arrays.asList("伤感", "欢快")));
        list = show(styles);
        // The selection change reaches the rows only after relayout rebinds them.
        styles.selectStyleAt(1);
        relayout(list);
        assertEquals(Color.BLACK, ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) list.getChildAt(1).findViewById(R.id.item_title)).getCurrentTextColor());

        ZpModel work = new ZpModel();
        // png writes photo.png into the temp media folder; the audio file is made only to name
        // that folder.
        work.path = png(Host.audio("work", 1));
        // save() returns true once LitePal has inserted the row.
        assertTrue(work.save());
        assertTrue(DataModel.getMobanData().get(0).save());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("litepal.db").getPath(), null, 0);
        // LitePal names the table after the class in lower case, so the saved template is found in
        // datamodel by its title.
        assertEquals(1, db.rawQuery("select * from datamodel where title = ?", new String[]{"少女托腮式"}).getCount());
        PictureAdapter pictures = new PictureAdapter();
        pictures.setList(Collections.singletonList(work));
        assertNotNull(loaded(show(pictures), 0, R.id.img));

        CompressFormatAdapter formats = new CompressFormatAdapter(activity, Arrays.asList("MP4", "AVI"));
        // This adapter follows the getView pattern of list adapters, taking a position and a
        // parent, rather than RecyclerView binding.
        View row = formats.getView(1, null, new FrameLayout(activity));
        assertEquals("AVI", ((TextView) row.findViewById(R.id.tv_item)).getText().toString());
    }

    @Test
    public void selectableListsMarkTheSelectedRow() throws Exception {
        ColorAdapter colors = new ColorAdapter();
        RecyclerView list = show(colors);
        int first = PresetData.getColors().get(0);
        // With nothing selected explicitly, row 0 shows the first preset colour at the sampled
        // point while row 1 draws nothing there.
        assertEquals(first, pixel(list, 0, R.id.iv_item));
        assertEquals(Color.TRANSPARENT, pixel(list, 1, R.id.iv_item));
        // Each row's drawable keeps its own colours, not the last bound row's.
        assertEquals(first, ((GradientDrawable) list.getChildAt(0).findViewById(R.id.iv_item).getBackground()).getColor().getDefaultColor());

        TransformTypeAdapter types = new TransformTypeAdapter();
        list = show(types);
        // Row 0 starts selected, so its colour at the sample point is the selected look to compare
        // against.
        int selected = pixel(list, 0, R.id.tv_item);
        assertNotEquals(selected, pixel(list, 1, R.id.tv_item));
        // true here means the selection moved; the relayout rebinds rows 0 and 2 with their new
        // looks.
        assertTrue(types.selectPosition(2));
        relayout(list);
        assertEquals(selected, pixel(list, 2, R.id.tv_item));
        assertNotEquals(selected, pixel(list, 0, R.id.tv_item));

        list = show(new FilterAdapter(new ArrayList<>(Arrays.asList(new FilterModel(R.mipmap.ic_play, "原图"), new FilterModel(R.mipmap.ic_pause, "黑白")))));
        assertEquals("黑白", text(list, 1, R.id.tv_item));
        // Only the selected row, row 0 at start, shows iv_item2.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_item2).getVisibility());
        assertNotEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_item2).getVisibility());

        // The second entry is an asset font path; its row title is the bare file name, and its
        // typeface loads off the main thread.
        TypefaceAdapter faces = new TypefaceAdapter(new ArrayList<>(Arrays.asList("默认字体", "typeface/DejaVuSansMono-Oblique.ttf")));
        list = show(faces);
        // The font row is bound to the default entry before its font has loaded: the late font stays off it.
        TextView face = (TextView) list.getChildAt(1);
        BaseViewHolder holder = (BaseViewHolder) list.getChildViewHolder(face);
        faces.onBindViewHolder(holder, 0);
        // Waits until the adapter holds the loaded font for position 1.
        Host.idleUntil(() -> faces.getTypefaceAt(1) != null);
        // The pause and extra idle let any result posted after the load reach the looper before
        // the check.
        Thread.sleep(100);
        Host.idle();
        assertSame(Typeface.DEFAULT, face.getTypeface());
        faces.onBindViewHolder(holder, 1);
        assertEquals("DejaVuSansMono-Oblique", text(list, 1, R.id.tv_item));
        // Row 0, selected at start, carries a ColorDrawable background of this colour.
        assertEquals(Color.parseColor("#7834E9"), ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertSame(Typeface.DEFAULT, faces.getTypefaceAt(0));
        // After binding back to position 1, the loaded font must reach the view, possibly after
        // another asynchronous step.
        Host.idleUntil(() -> faces.getTypefaceAt(1) != null && face.getTypeface() == faces.getTypefaceAt(1));
    }

    @Test
    public void selectionRules() {
        List<FilterModel> filters = new ArrayList<>(Arrays.asList(new FilterModel(0, "a"), new FilterModel(0, "b")));
        FilterAdapter adapter = new FilterAdapter(filters);
        // A new adapter selects position 0.
        assertSame(filters.get(0), adapter.getSelectedItem());
        // Selecting the current position reports no change, and position 2 is out of range for two
        // items.
        assertFalse(adapter.selectPosition(0));
        assertFalse(adapter.selectPosition(2));
        assertTrue(adapter.selectPosition(1));
        assertEquals(1, adapter.getSelectedPosition());
        assertSame(filters.get(1), adapter.getSelectedItem());
        // An empty list has no selected item.
        assertNull(new FilterAdapter(new ArrayList<>()).getSelectedItem());
    }
}
