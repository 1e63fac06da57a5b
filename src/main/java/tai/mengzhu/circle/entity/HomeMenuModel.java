/*
 * Mutable menu entry: callers fill img and title directly.
 */
package tai.mengzhu.circle.entity;

public class HomeMenuModel {
    public int img;
    public String title;
}
