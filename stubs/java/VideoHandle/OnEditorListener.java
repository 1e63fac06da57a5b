// Stand-in for EpMedia's OnEditorListener (VideoHandle), which no registry serves.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** Fraction done, 0..1. */
    void onProgress(float progress);
}
