/*
 * Holds the running Application in a static field set in onCreate, where LitePal is also started,
 * and hands out absolute paths of named media folders under the app's external files directory.
 */
package tai.mengzhu.circle;

import android.app.Application;

import org.litepal.LitePal;

import java.io.File;

public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext() returns null until this line has run.
        context = this;
        LitePal.initialize(this);
    }

    public String getMusicDir() {
        return getDir("music");
    }

    public String getTempDir() {
        return getDir("temp");
    }

    public String getVideoDir() {
        return getDir("video");
    }

    public String getImageDir() {
        return getDir("image");
    }

    /**
     * A folder under the app's external files, made when it is missing.
     */
    private String getDir(String name) {
        File dir = new File(getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
