/*
 * LitePal stores each saved instance as a row of the zpmodel table.
 */
package tai.mengzhu.circle.entity;

import org.litepal.crud.LitePalSupport;

/**
 * One saved work: the path of a file the app has written.
 */
public class ZpModel extends LitePalSupport {
    public String path;
}
