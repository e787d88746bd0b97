/*
 * Keeps a static reference to itself from process start, so code without a Context reaches the one
 * shared selection list and multi-select flag through getINSTANCE.
 */
package best.dp.status.saver.app;

import android.app.Application;

import java.util.ArrayList;

/**
 * The application. It holds the Downloaded tab's selection, which the list adapter, SavedFragment
 * and MainActivity share.
 */
public class AVD extends Application {

    /**
     * Null until onCreate runs, which the platform does before any activity is created.
     */
    private static AVD INSTANCE;
    public boolean isMultiSelectedMode = false;
    private final ArrayList<String> selectedPaths = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
    }

    public static AVD getINSTANCE() {
        return INSTANCE;
    }

    /**
     * Returns the live list, not a copy, so a caller's adds and clears change the shared selection
     * for everyone.
     */
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }
}
