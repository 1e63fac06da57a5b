// Stand-in for EpMedia's EpVideo (VideoHandle), which no registry serves: a source video and an
// optional clip span that EpEditor.exec cuts out.
package VideoHandle;

public class EpVideo {
    final String path;
    float clipStart;
    float clipDuration = -1;

    public EpVideo(String path) {
        this.path = path;
    }

    public EpVideo clip(float startSec, float durSec) {
        clipStart = startSec;
        clipDuration = durSec;
        return this;
    }
}
