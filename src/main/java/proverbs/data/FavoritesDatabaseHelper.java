/*
 * Keeps two user tables in their own SQLite file: favorites, which holds copies of proverbs marked
 * as favorite, and added, which holds proverbs the user enters along with a name and country. Both
 * tables are created on first open, and any version upgrade drops and recreates them, which
 * empties them. Each write method fetches the helper's cached connection through
 * getWritableDatabase, and insertAdded and updateAdded close that connection afterwards, so the
 * next call reopens it. The read methods build lists from cursors, and getAddedDescriptions joins
 * description, name and country with '#'.
 */
package proverbs.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoritesDatabaseHelper extends SQLiteOpenHelper {
   /**
    * The SQL in this class spells table and column names out literally, so changing one of these
    * constants does not change the schema or the queries.
    */
   public static final String DATABASE_NAME = "my_proverbs.db";
   public static final String TABLE_FAVORITES = "favorites";
   public static final String TABLE_ADDED = "added";
   public static final String FAV_ID_COLUMN = "fav_id";
   public static final String FAV_TITLE_COLUMN = "fav_title";
   public static final String FAV_DESC_COLUMN = "fav_desc";
   public static final String FAV_CATEGORY_COLUMN = "fav_category";
   public static final String FAV_FAVORITE_COLUMN = "fav_favorite";
   public static final String ADD_ID_COLUMN = "add_id";
   public static final String ADD_TITLE_COLUMN = "add_title";
   public static final String ADD_DESC_COLUMN = "add_desc";
   public static final String ADD_CATEGORY_COLUMN = "add_category";
   public static final String ADD_NAME_COLUMN = "add_name";
   public static final String ADD_COUNTRY_COLUMN = "add_country";

   public FavoritesDatabaseHelper(Context context) {
      // Version 1; raising this number makes onUpgrade run, which deletes every saved favorite and
      // added row.
      super(context, DATABASE_NAME, null, 1);
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      // fav_id and add_id are INTEGER PRIMARY KEY columns, so SQLite fills them in as the rowid
      // because the inserts leave them out.
      db.execSQL("create table favorites (fav_id integer primary key,fav_title text,fav_desc text,fav_category text,fav_favorite text)");
      db.execSQL("create table added (add_id integer primary key,add_name text,add_country text,add_title text,add_desc text,add_category text)");
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      db.execSQL("DROP TABLE IF EXISTS favorites");
      db.execSQL("DROP TABLE IF EXISTS added");
      // Recreating right after the drops leaves both tables empty after any upgrade.
      this.onCreate(db);
   }

   public boolean insertFavorite(String title, String desc, String category, String favorite) {
      SQLiteDatabase db = this.getWritableDatabase();
      ContentValues contentValues = new ContentValues();
      contentValues.put("fav_title", title);
      contentValues.put("fav_desc", desc);
      // ProverbsDatabaseHelper.migrateFavorites passes a proverb's level as this category.
      contentValues.put("fav_category", category);
      contentValues.put("fav_favorite", favorite);
      // insert reports failure by returning -1, and that value is ignored here, so this method
      // returns true in every case.
      db.insert("favorites", null, contentValues);
      return true;
   }

   public boolean insertAdded(String AddName, String AddCountry, String Title, String Desc, String Category) {
      SQLiteDatabase db = this.getWritableDatabase();
      ContentValues contentValues = new ContentValues();
      contentValues.put("add_name", AddName);
      contentValues.put("add_country", AddCountry);
      contentValues.put("add_title", Title);
      contentValues.put("add_desc", Desc);
      contentValues.put("add_category", Category);
      db.insert("added", null, contentValues);
      // Closing here closes the helper's cached connection, so the next getWritableDatabase or
      // getReadableDatabase call opens a new one.
      db.close();
      return true;
   }

   public Cursor getAddedCursor() {
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor res = db.rawQuery("select * from added", null);
      // The cursor is returned already on its first row, or past the end if the table is empty,
      // and the caller must close it.
      res.moveToFirst();
      return res;
   }

   public List<String> getAddedDescriptions(String title) {
      SQLiteDatabase db = this.getReadableDatabase();
      List<String> query = new ArrayList<>();
      Cursor c = db.rawQuery("SELECT add_desc,add_name,add_country from added where add_title=?", new String[]{title});
      c.moveToFirst();
      if (!c.isAfterLast()) {
         do {
            String one = c.getString(0);
            String two = c.getString(1);
            String three = c.getString(2);
            // Each matching row adds one entry; for example, desc "d", name "n" and country "c"
            // give "d#n#c", and a null column becomes the text "null".
            query.add(one + "#" + two + "#" + three);
         } while(c.moveToNext());
      }

      c.close();
      return query;
   }

   public void deleteAddedByTitle(String title) {
      SQLiteDatabase db = this.getWritableDatabase();
      String where = "add_title=?";
      String[] whereArgs = new String[]{title};

      try {
         // Every row with this title is removed, and an exception is printed and swallowed instead
         // of being passed to the caller.
         db.delete("added", where, whereArgs);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public boolean updateAdded(int id, String addName, String addCountry, String title, String desc, String category) {
      SQLiteDatabase db = this.getWritableDatabase();
      ContentValues contentValues = new ContentValues();
      contentValues.put("add_name", addName);
      contentValues.put("add_country", addCountry);
      contentValues.put("add_title", title);
      contentValues.put("add_desc", desc);
      contentValues.put("add_category", category);
      // The id is bound as text against add_id, so if no row matches, nothing changes and the
      // method still returns true.
      db.update("added", contentValues, "add_id = ? ", new String[]{Integer.toString(id)});
      db.close();
      return true;
   }

   public ArrayList<String> getAddedTitles() {
      ArrayList<String> array_list = new ArrayList<>();
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor res = db.rawQuery("select * from added", null);
      res.moveToFirst();

      while(!res.isAfterLast()) {
         int columnIndex = res.getColumnIndex("add_title");
         array_list.add(res.getString(columnIndex));
         res.moveToNext();
      }

      res.close();
      return array_list;
   }

   public String getAddedCategory(String title) {
      String category = "";
      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor = null;

      try {
         // Only the first matching row's category is read; with no match the result stays the
         // empty string.
         cursor = db.rawQuery("select add_category from added where add_title=?", new String[]{title});
         if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            category = cursor.getString(cursor.getColumnIndex("add_category"));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      cursor.close();
      return category;
   }
}
