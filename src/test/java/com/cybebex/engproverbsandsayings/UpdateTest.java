/*
 * Builds an older install by copying the bundled engproverbs asset to the database path, marking
 * two proverbs favorite and stamping version 3. It then runs the splash, which must leave the file
 * at version 4 with both favorites still set.
 */
package com.cybebex.engproverbsandsayings;

import static com.cybebex.engproverbsandsayings.Screens.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import proverbs.data.ProverbsDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void olderDatabaseKeepsEveryFavoriteThroughTheUpdate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("engproverbs");
        // The databases folder may not exist yet. Files.copy would throw if the file were already
        // there.
        file.getParentFile().mkdirs();
        try (InputStream asset = app.getAssets().open("engproverbs")) {
            Files.copy(asset, file.toPath());
        }
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("update ENGLISH_PROVERBS set KEY_FAVORITE='YES' where KEY_TITLE in (?, ?)",
                new Object[]{"Love is blind", "Time is money"});
        // Version 3 is below 4, so the next helper open takes the upgrade path.
        old.setVersion(3);
        old.close();

        start(SplashScreen.class, null);

        SQLiteDatabase updated = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(4, updated.getVersion());
        // Ordering by title lets the two rows be checked in a fixed order.
        Cursor favorites = updated.rawQuery("select KEY_TITLE from ENGLISH_PROVERBS where KEY_FAVORITE='YES' order by KEY_TITLE", null);
        assertEquals(2, favorites.getCount());
        favorites.moveToFirst();
        assertEquals("Love is blind", favorites.getString(0));
        favorites.moveToNext();
        assertEquals("Time is money", favorites.getString(0));
        favorites.close();
        updated.close();
        assertFalse(new ProverbsDatabaseHelper(app).hasFavorites());
    }
}
