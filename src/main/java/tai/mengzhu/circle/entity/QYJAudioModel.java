/*
 * Holds a single public string, img, with no behaviour.
 */
package tai.mengzhu.circle.entity;

public class QYJAudioModel {
    public String img;
}
