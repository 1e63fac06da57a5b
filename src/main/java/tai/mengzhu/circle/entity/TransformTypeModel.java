/*
 * Immutable pair built by PresetData.getTransformTypes; cmd holds space-separated ffmpeg options
 * without any input or output path.
 */
package tai.mengzhu.circle.entity;

/**
 * A target format: its name, which is also the file extension, and the ffmpeg arguments that
 * encode it.
 */
public class TransformTypeModel {
    private final String type;
    private final String cmd;

    public TransformTypeModel(String type, String cmd) {
        this.type = type;
        this.cmd = cmd;
    }

    public String getType() {
        return type;
    }

    public String getCmd() {
        return cmd;
    }
}
