// Stand-in for the media picker library's PickResult (lib.media.picker.result), which no registry
// serves: whether the pick succeeded and the picked items.
package lib.media.picker.result;

import java.util.List;

import lib.media.picker.model.MediaItem;

public class PickResult {
    private final boolean success;
    private final List<MediaItem> data;

    public PickResult(boolean success, List<MediaItem> data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<MediaItem> getData() {
        return data;
    }
}
