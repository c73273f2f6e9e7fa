/*
 * Startup loader that downloads two files, loads the game from them and then hands over to the
 * scene. The login transaction's bytes are saved as data.s3db, and only then is the config
 * transaction started. Its bytes become config.plist, after which the config, game state, user and
 * visitors are requested. tryToProceedToNextScreen waits for both flags, loads the database, and
 * then either runs the asset downloads behind a progress dialog or finishes at once. A failure of
 * either transaction shows a retry dialog.
 */
package com.caltania.windows;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.caltania.dolphinplay.DolphinPlayApplication;
import com.caltania.dolphinplay.GameConfig;
import com.caltania.dolphinplay.Scene;
import com.caltania.graphics.TTexture;
import com.caltania.helpers.Database;
import com.caltania.helpers.FileDownloadQueue;
import com.caltania.helpers.FileManager;
import com.caltania.helpers.Log;
import com.caltania.persistance.Persistance;
import com.caltania.persistance.Viewport;
import com.caltania.social.SocialManager;
import com.caltania.transaction.Feedback;
import com.caltania.transaction.Params;
import com.caltania.transaction.Transaction;
import com.caltania.transaction.TransactionManager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenSplash implements Feedback, FileDownloadQueue.FileDownloadQueueCompleteFeedback {
	
    /**
     * Transaction names, passed to createTransaction and checked in operationSuccess to tell the
     * two results apart.
     */
    private final String T_LOGIN = "Login";
    private final String T_CONFIG = "Config";
    
    /**
     * Each is set only after its file is written; both must be true before
     * tryToProceedToNextScreen moves on.
     */
    private Boolean mDatabaseLoaded = false;
    private Boolean mConfigLoaded = false;
    private ProgressDialog progress = null;
    private TTexture mTexture = null;
    
	public ScreenSplash() {
		super();		
		start();
	}

	public void start() {
		mTexture = new TTexture(new Texture(Gdx.files.classpath("res/drawable/splash.png")));				
		runTransactionLogin();
		// The scale is screen height over 320: on a screen 480 pixels high, the splash is drawn at
		// 1.5.
		mTexture.setScale(Gdx.graphics.getHeight() / 320f);
	}	
	
	@Override
	public void operationSuccess(Transaction t) {
        if(t.getName() == T_LOGIN) {
        	try {
				// If the write fails, the error is logged and the retry dialog is shown.
				FileOutputStream fos = new FileOutputStream(FileManager.instance().normalizeFileNameWithDocuments("data.s3db"));
				// close runs in finally, so a failed write still closes the stream before the
				// catch below shows the dialog.
				try {
					fos.write(t.getBytes());
				} finally {
					fos.close();
				}
				mDatabaseLoaded = true;
				// The config request starts only here, so the two downloads run one after the
				// other.
				runTransactionConfig();
			} catch (FileNotFoundException e) {
				Log.logErr(e);
				showUnableToConnectMB(t);
			} catch (IOException e) {
				Log.logErr(e);
				showUnableToConnectMB(t);
			}        	
        }
        if(t.getName() == T_CONFIG) {
        	try {
				FileOutputStream fos = new FileOutputStream(FileManager.instance().normalizeFileNameWithDocuments("config.plist"));
				try {
					fos.write(t.getBytes());
				} finally {
					fos.close();
				}
				mConfigLoaded = true;
				GameConfig.instance().load();
				Persistance.instance().loadGameState();
				SocialManager.instance().requestUser(null);
				// The visitors callback is set before readMyVisitors. A false return proceeds at
				// once; otherwise the "visitRead" success below does.
				SocialManager.instance().setVisitorsCallback(this);
				if( !SocialManager.instance().readMyVisitors() ) {
					tryToProceedToNextScreen();
				}
			} catch (FileNotFoundException e) {
				Log.logErr(e);
				showUnableToConnectMB(t);
			} catch (IOException e) {
				Log.logErr(e);
				showUnableToConnectMB(t);
			}        	
        }
        // This name is matched ignoring case, unlike the two constants above.
        if( t.getName().compareToIgnoreCase("visitRead") == 0 ) {
        	tryToProceedToNextScreen();
        }
	}

	@Override
	public void operationError(Transaction t, String error) {
		showUnableToConnectMB(t);
    	Log.logInfo("ERROR: SplashView - receive transaction error: %s", error);
	}
	
	void runTransactionLogin() {
		Params params = new Params();		
		params.add("uid", DolphinPlayApplication.deviceId());
		Transaction tr = TransactionManager.instance().createTransaction(params, T_LOGIN);
		TransactionManager.instance().runTransaction(tr, this);					
	}
	
	void runTransactionConfig() {
		Params params = new Params();		
		params.add("uid", DolphinPlayApplication.deviceId());
		params.add("get", "config/config.plist");
		Transaction tr = TransactionManager.instance().createTransaction(params, T_CONFIG);
		TransactionManager.instance().runTransaction(tr, this);					
	}	
	
	public void render(SpriteBatch spriteBatch)	{
		spriteBatch.begin();
		mTexture.draw(spriteBatch, Viewport.getWidth() / 2, Viewport.getHeight() / 2);
		spriteBatch.end();
	}
	
	void showUnableToConnectMB(final Transaction tr) {
		// The dialog is built in a Runnable posted to WindowHelper's handler. Yes reruns the
		// failed transaction and No exits the app; the dialog cannot be cancelled, so one of the
		// two must be chosen.
		WindowHelper.instance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				final AlertDialog.Builder builder = new AlertDialog.Builder(DolphinPlayApplication.instance());
				builder.setMessage("You must be connected to the Internet to use DolphinPlay. Would you like to retry?")
						.setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								TransactionManager.instance().runTransaction(tr);
							}
						})
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								DolphinPlayApplication.instance().exit();
							}
						});
				final AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	
	/**
	 * Called from both the config path and the visitRead path; it is synchronized and does nothing
	 * until both flags are true.
	 */
	synchronized void tryToProceedToNextScreen() {
		if(mConfigLoaded && mDatabaseLoaded) {
			WindowHelper.instance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					Database.instance().load();
					// With more than 5 queued files, it shows the progress dialog and starts the
					// queue with this as feedback; with 5 or fewer, it goes straight to completed.
					if( FileDownloadQueue.instance().getNumFilesInQueue() > 5 ) { 
						progress = new ProgressDialog(DolphinPlayApplication.instance());
						progress.setMessage("First time loading...");
						progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progress.show();
						
						FileDownloadQueue.instance().setFeedback(ScreenSplash.this);
						FileDownloadQueue.instance().startDownloadFirstInQueue(); 
					} else {
				    	completed();
				    }
				}
			});
		}
	}

	@Override
	public void completed() {
		// Runs the scene's initial load, then closes the current window.
		Scene.instance().initialLoad();
    	WindowHelper.instance().showWindow(TSWindowEnum.we_CloseWindow);
	}

	@Override
	public void updateProgress(int current, int total) {
		// The maximum and position follow the queue's counts, and the dialog is dismissed once
		// current equals total, for example 12 of 12. progress exists here only because the
		// download branch created it.
		progress.setMax(total);
        progress.setProgress(current);
        if( current == total ) {
	        progress.dismiss();
        }
	}
}
