/*
 * Manages a prebuilt proverbs database that the app ships as the asset engproverbs and copies into
 * its database directory, then replaces on each version upgrade. During an upgrade,
 * migrateFavorites first copies every proverb flagged "YES" into the favorites table of
 * FavoritesDatabaseHelper, and only then does copyDatabaseFromAssets overwrite the file.
 * syncFavorites later writes "YES" back onto the matching titles in the new copy. The queries
 * return cursors, single strings, or "desc#name#location" strings. updateFavorite closes the
 * helper's cached connection after each write, so the next call reopens the file.
 */
package proverbs.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ProverbsDatabaseHelper extends SQLiteOpenHelper {
   private final Context context;
   private static final int DATABASE_VERSION = 4;
   /**
    * This field is static, so every instance shares the directory set by the most recently
    * constructed helper.
    */
   private static String databasePath = "";
   private static final String DATABASE_NAME = "engproverbs";
   /**
    * Only openDatabase sets this field and only closeDatabase closes it; the other queries use the
    * helper's own connection.
    */
   private SQLiteDatabase database;

   public ProverbsDatabaseHelper(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
      // Taking the parent directory and adding "/" lets the other methods rebuild the full path by
      // appending DATABASE_NAME.
      databasePath = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
      this.context = context;
   }

   private void copyDatabaseFromAssets() throws IOException {
      deleteDatabaseFile();
      String outFileName = databasePath + DATABASE_NAME;
      OutputStream myOutput = new FileOutputStream(outFileName);
      InputStream myInput = this.context.getAssets().open(DATABASE_NAME);
      byte[] buffer = new byte[1024];

      int length;
      // read returns -1 at end of stream, which stops the loop; each chunk is up to 1024 bytes.
      while((length = myInput.read(buffer)) > 0) {
         myOutput.write(buffer, 0, length);
      }

      myInput.close();
      myOutput.flush();
      myOutput.close();
   }

   public Cursor getProverbsByLevel(String level) {
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor cursor = null;

      try {
         cursor = db.rawQuery("select KEY_ID,KEY_TITLE,KEY_DESC from ENGLISH_PROVERBS where KEY_LEVEL=?", new String[]{level});
         // The cursor is returned on its first row when there are rows; it is null if the query
         // threw, and the caller must close it.
         if (cursor.getCount() > 0) {
            cursor.moveToFirst();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return cursor;
   }

   public Cursor getFavoriteProverbs(String favorite) {
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor cursor = null;

      try {
         cursor = db.rawQuery("select KEY_ID,KEY_TITLE,KEY_DESC from ENGLISH_PROVERBS where KEY_FAVORITE=?", new String[]{favorite});
         if (cursor.getCount() > 0) {
            cursor.moveToFirst();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return cursor;
   }

   public void syncFavorites(String favorite) {
      // onUpgrade may have replaced the file under this helper's open connection, which would take
      // the first update: closing it makes every update open the file that is there now.
      this.close();
      FavoritesDatabaseHelper favorites = new FavoritesDatabaseHelper(this.context);
      SQLiteDatabase favDb = favorites.getWritableDatabase();
      // Rows are selected by the given flag, but each matching title is set to "YES" in this
      // database whatever flag was passed.
      Cursor cursor = favDb.rawQuery("select fav_title,fav_favorite from favorites where fav_favorite=?", new String[]{favorite});
      if (cursor != null && cursor.moveToFirst()) {
         do {
            // updateFavorite closes the connection on every pass, so each iteration reopens the
            // proverbs file.
            this.updateFavorite(cursor.getString(cursor.getColumnIndex("fav_title")), "YES");
         } while(cursor.moveToNext());
      }

      cursor.close();
      favDb.close();
   }

   public boolean updateFavorite(String title, String favorite) {
      SQLiteDatabase db = this.getWritableDatabase();
      ContentValues contentValues = new ContentValues();
      contentValues.put("KEY_FAVORITE", favorite);
      // Matching is by title, so every row with that title is updated; the number of rows changed
      // is not checked.
      db.update("ENGLISH_PROVERBS", contentValues, "KEY_TITLE = ? ", new String[]{title});
      db.close();
      return true;
   }

   public boolean databaseExists() {
      boolean exists = false;

      try {
         String myPath = databasePath + DATABASE_NAME;
         File dbFile = new File(myPath);
         // Only the file's presence is tested; its contents and version are not looked at.
         exists = dbFile.exists();
      } catch (SQLiteException sqle) {
      }

      return exists;
   }

   /**
    * The method closes the connection made by openDatabase first, then the helper's cached one.
    */
   public synchronized void closeDatabase() throws SQLException {
      if (this.database != null) {
         this.database.close();
      }

      super.close();
   }

   public void copyDatabaseIfNeeded() throws IOException {
      if (!this.databaseExists()) {
         // Opening through the helper runs the empty onCreate and leaves a database file in place;
         // close then releases it before the asset copy overwrites it.
         this.getReadableDatabase();

         try {
            this.close();
            this.copyDatabaseFromAssets();
         } catch (IOException exception) {
            // A failed copy reaches callers as an Error, not as the IOException this method
            // declares.
            throw new Error("Error copying database");
         }
      }

   }

   public void deleteDatabaseFile() {
      File dbFile = new File(databasePath + DATABASE_NAME);
      if (dbFile.exists()) {
         dbFile.delete();
         System.out.println("delete database file.");
      }

   }

   public void clearFavorites() {
      FavoritesDatabaseHelper favorites = new FavoritesDatabaseHelper(this.context);
      SQLiteDatabase favoritesDb = favorites.getWritableDatabase();
      // This removes every row of the favorites table, not only those with a given flag.
      favoritesDb.execSQL("delete from favorites");
   }

   public boolean hasFavorites() {
      FavoritesDatabaseHelper favorites = new FavoritesDatabaseHelper(this.context);
      SQLiteDatabase favoritesDb = favorites.getWritableDatabase();
      // count(*) always returns exactly one row, so moveToFirst succeeds even when the table is
      // empty.
      Cursor cursor = favoritesDb.rawQuery("SELECT count(*) FROM favorites", null);
      cursor.moveToFirst();
      int count = cursor.getInt(0);
      cursor.close();
      return count > 0;
   }

   public String getCategory(String title) {
      String category = "";
      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor = null;

      try {
         // This queries the added table through this helper's connection; any exception is
         // printed, and the result stays the empty string.
         cursor = db.rawQuery("select add_category from added where add_title=?", new String[]{title});
         if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            category = cursor.getString(cursor.getColumnIndex("add_category"));
         }
         cursor.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return category;
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int prevDBVersion, int currentDBVersion) {
      if (currentDBVersion > prevDBVersion) {
         try {
            // Favorites must be read through db from the old file before the copy on the next line
            // replaces it; reversing the two calls would save the asset's flags instead.
            this.migrateFavorites(db, "YES");
            this.copyDatabaseFromAssets();
         } catch (IOException e) {
            throw new Error("Error upgrading database");
         }
      }

   }

   public List<String> getDescriptionsByTitle(String title) {
      SQLiteDatabase db = this.getReadableDatabase();
      List<String> query = new ArrayList<>();
      Cursor c = db.rawQuery("SELECT KEY_DESC,KEY_ADD_NAME,KEY_ADD_LOCATION from ENGLISH_PROVERBS where KEY_TITLE=?", new String[]{title});
      c.moveToFirst();
      if (!c.isAfterLast()) {
         do {
            String one = c.getString(0);
            String two = c.getString(1);
            String three = c.getString(2);
            query.add(one + "#" + two + "#" + three);
         } while(c.moveToNext());
      }

      c.close();
      return query;
   }

   public String getDescriptionByTitle(String title) {
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor c = db.rawQuery("SELECT KEY_DESC,KEY_ADD_NAME,KEY_ADD_LOCATION from ENGLISH_PROVERBS where KEY_TITLE=?", new String[]{title});
      c.moveToFirst();
      String result;
      if (!c.isAfterLast()) {
         do {
            String one = c.getString(0);
            String two = c.getString(1);
            String three = c.getString(2);
            // Each row overwrites result, so when several rows share a title, the last row's
            // string is returned.
            result = one + "#" + two + "#" + three;
         } while(c.moveToNext());

         c.close();
         return result;
      } else {
         c.close();
         return "";
      }
   }

   public String getFavoriteStatus(String title) {
      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor = null;
      String fav = "";

      try {
         // Prefixing "" turns a null title into the text "null" before it is bound.
         cursor = db.rawQuery("SELECT KEY_FAVORITE FROM ENGLISH_PROVERBS WHERE KEY_TITLE=?", new String[]{"" + title});
         if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex("KEY_FAVORITE");
            fav = cursor.getString(columnIndex);
         }
      } finally {
         cursor.close();
      }

      return fav;
   }

   public String getRandomTitle() {
      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor = null;

      String title;
      try {
         // Rows are sorted by a random value each and one is kept; an empty table gives "".
         cursor = db.rawQuery("SELECT KEY_TITLE FROM ENGLISH_PROVERBS ORDER BY RANDOM() LIMIT 1", null);
         if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex("KEY_TITLE");
            title = cursor.getString(columnIndex);
         } else {
            title = "";
         }
      } finally {
         cursor.close();
      }

      return title;
   }

   public String[] getAllTitles() {
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor cursor = db.rawQuery("SELECT KEY_TITLE FROM ENGLISH_PROVERBS", null);
      String[] result = new String[cursor.getCount()];

      // The cursor starts before the first row, so the first moveToNext fills index 0, and the
      // array was sized from getCount.
      for(int i = 0; cursor.moveToNext(); ++i) {
         int columnIndex = cursor.getColumnIndex("KEY_TITLE");
         result[i] = cursor.getString(columnIndex);
      }

      cursor.close();
      return result;
   }

   public void migrateFavorites(SQLiteDatabase db, String favorite) {
      FavoritesDatabaseHelper favoritesDb = new FavoritesDatabaseHelper(this.context);
      // Opening the favorites file here runs its onCreate if needed, so the favorites table exists
      // before the inserts.
      favoritesDb.getReadableDatabase();
      Cursor favCursor = db.rawQuery("select KEY_TITLE,KEY_DESC,KEY_LEVEL,KEY_FAVORITE from ENGLISH_PROVERBS where KEY_FAVORITE=?", new String[]{favorite});
      if (favCursor != null && favCursor.moveToFirst()) {
         do {
             String title = favCursor.getString(favCursor.getColumnIndex("KEY_TITLE"));
             String desc = favCursor.getString(favCursor.getColumnIndex("KEY_DESC"));
             String level = favCursor.getString(favCursor.getColumnIndex("KEY_LEVEL"));
             String fav = favCursor.getString(favCursor.getColumnIndex("KEY_FAVORITE"));
            // The proverb's level is stored in the fav_category column.
            favoritesDb.insertFavorite(title, desc, level, fav);
         } while(favCursor.moveToNext());
      }

      favCursor.close();
   }

   public void openDatabase() throws SQLException {
      String myPath = databasePath + DATABASE_NAME;
      // Opening by path bypasses SQLiteOpenHelper, so no version check, onCreate or onUpgrade runs
      // for this connection.
      this.database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
   }
}
