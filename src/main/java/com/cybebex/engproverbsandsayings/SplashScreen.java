/*
 * Runs a full-screen splash that prepares the bundled database before the main screen. It reports
 * a conversion, copies the database if needed, opens it and shows a random title, or a fixed
 * welcome text if the database check fails. When hasFavorites reports any, it calls syncFavorites
 * with "YES" and then clearFavorites before closing the database. Unless RaccoonApp holds an error
 * message, it opens EngProverbsActivity after four seconds and finishes.
 */
package com.cybebex.engproverbsandsayings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.inref.ConversionTracker;
import com.raccoon.RaccoonApp;

import java.io.IOException;

import proverbs.data.ProverbsDatabaseHelper;

public class SplashScreen extends Activity
{
	private TextView welcomeText;
	private static final int SPLASH_DELAY_MS = 4000;
	ProverbsDatabaseHelper dbHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; the framework rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.D4);
		ConversionTracker conversionTracker = new ConversionTracker(this);
		conversionTracker
				.track("https://api.tracker.example/conversion?clickid=");
		welcomeText = (TextView) findViewById(R.id.T5);
		
		dbHelper = new ProverbsDatabaseHelper(this);
		 try {
		 // A failed copy stops startup with an Error instead of going on without a database.
		 dbHelper.copyDatabaseIfNeeded();
		 } catch(IOException ioe) {
		 throw new Error("Unable to create database");
		 }
		 dbHelper.openDatabase();
		 if(dbHelper.databaseExists())
		 {
			 welcomeText.setText(dbHelper.getRandomTitle());
		 }
		 else
		 {
			 welcomeText.setText("Welcome\n\n" + "Proverbs & Sayings");
		 }
		 
	    if(dbHelper.hasFavorites())
		{
		    dbHelper.syncFavorites("YES");
			dbHelper.clearFavorites();
		}
		dbHelper.closeDatabase();
		
		
		// a pending message is shown instead of moving on to the main screen
		if (RaccoonApp.errorMessage != null && !RaccoonApp.errorMessage.isEmpty() && !RaccoonApp.errorMessage.equals("null")) {
			Toast.makeText(getApplicationContext(), "###" + RaccoonApp.errorMessage,
					Toast.LENGTH_SHORT).show();

		}else{
		    // After 4000 ms the main screen starts, and finish removes the splash from the back
		    // stack, so back does not return to it.
		    new Handler().postDelayed(new Runnable(){  
			  @Override 
			  public void run() {  
	              Intent intent = new Intent(getApplicationContext(), 
	            		  EngProverbsActivity.class);
	              startActivity(intent);
	              finish();
			  }  
			}, SPLASH_DELAY_MS);
		}

	}
	 

}
