/*
 * Immutable entry pairing an icon resource id with a title; both are set once in the constructor.
 */
package tai.mengzhu.circle.entity;

public class FilterModel {
    private final int icon;
    private final String title;

    public FilterModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
