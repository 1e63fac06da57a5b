// Stand-in for the media picker library's PickContract (lib.media.picker.result.contract), which no
// registry serves: asks the system picker (ACTION_GET_CONTENT) for audio/video files and turns the
// returned Uris into MediaItems.
package lib.media.picker.result.contract;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.List;

import lib.media.picker.model.MediaItem;
import lib.media.picker.model.RequestData;
import lib.media.picker.result.PickResult;

/**
 * createIntent stores the application context and the limit that parseResult later uses, so both
 * must run on the same instance. parseResult takes the clip items, or else the single data Uri,
 * and resolves each to a file path. It drops unresolved ones, keeps at most the limit, and reports
 * success only when something remains.
 */
public class PickContract extends ActivityResultContract<RequestData, PickResult> {
    private Context context;
    private int limit = 1;

    @Override
    public Intent createIntent(Context context, RequestData input) {
        this.context = context.getApplicationContext();
        limit = input.getLimit();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (input.isAudioOnly()) {
            intent.setType("audio/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/*", "video/*"});
        }
        if (limit > 1 && !input.isSingle()) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (input.getTitle() != null) {
            intent.putExtra(Intent.EXTRA_TITLE, input.getTitle());
        }
        return intent;
    }

    @Override
    public PickResult parseResult(int resultCode, Intent intent) {
        List<MediaItem> items = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = intent.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (intent.getData() != null) {
                uris.add(intent.getData());
            }
            for (Uri uri : uris) {
                String path = uri == null ? null : pathOf(uri);
                if (path != null && items.size() < limit) {
                    items.add(new MediaItem(path));
                }
            }
        }
        return new PickResult(!items.isEmpty(), items);
    }

    /** file:// (or no scheme) gives its path; content:// its DATA column. */
    private String pathOf(Uri uri) {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (context == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
