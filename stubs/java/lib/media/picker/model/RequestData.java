// Stand-in for the media picker library's RequestData (lib.media.picker.model), which no registry
// serves: what PickContract asks the system picker for.
package lib.media.picker.model;

import java.io.Serializable;
import java.util.List;

public class RequestData implements Serializable {
    private boolean audioOnly;
    private int limit = 1;
    private String title;
    private int themeColor;
    private boolean single;
    private transient List<MediaItem> selectedList;

    /** Audio and video, one item, no title. */
    public RequestData setDefaults() {
        audioOnly = false;
        limit = 1;
        title = null;
        return this;
    }

    public RequestData ofAudio() {
        audioOnly = true;
        return this;
    }

    public RequestData limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The items already chosen (the system picker cannot show them). */
    public RequestData selectedList(List<MediaItem> selectedList) {
        this.selectedList = selectedList;
        return this;
    }

    public RequestData title(String title) {
        this.title = title;
        return this;
    }

    /** Kept for the picker's colour; the system picker has its own. */
    public RequestData themeColor(int themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    public RequestData single(boolean single) {
        this.single = single;
        return this;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public int getLimit() {
        return limit;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSingle() {
        return single;
    }
}
