package com.ms.rambooster;

import android.app.Application;
import android.graphics.Typeface;

/**
 * The application: holds the typefaces that every screen sets on its text.
 */
public class App extends Application {

    /**
     * Set in onCreate, so they are null for any code that reads them before the Application is
     * created.
     */
    public static Typeface RobotoRegular;
    public static Typeface RobotoBold;

    @Override
    public void onCreate() {
        super.onCreate();
        // Roboto is the platform's sans-serif.
        RobotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
        RobotoBold = Typeface.create("sans-serif", Typeface.BOLD);
    }
}
