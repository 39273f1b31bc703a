/*
 * Plays a stored track list through MuzakService and drives it with four buttons. onCreate first
 * replaces the static ServiceVar.musicTracks list and fills it from the database through getAlbum,
 * so the list is ready before any button can be pressed. Start launches MuzakService and posts a
 * notification that reopens this screen, but only when isMyServiceRunning finds no running
 * instance. Stop, next and previous act through the static ServiceVar.musicService, guarded by the
 * same check.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.util.ArrayList;

public class A_MusicPlayer extends Activity {

	private static final int NOTIFY_ME_ID = 1337;
	ArrayList<String> al = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_music_player);
		Button btnStart=(Button) findViewById(R.id.btnStart);
		Button btnStop=(Button) findViewById(R.id.btnStop);
		Button btnNext=(Button) findViewById(R.id.btnNext);
		Button btnPrevious=(Button) findViewById(R.id.btnPrevious);
		// A new list replaces any list left from an earlier onCreate; getAlbum then clears and
		// fills this one.
		ServiceVar.musicTracks=new ArrayList<String>();
		getAlbum();
		btnStart.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The running check keeps a second tap from restarting the service and posting the
				// notification again.
				if(isMyServiceRunning()==false){
					startService(new Intent(A_MusicPlayer.this,MuzakService.class));
					NotificationManager mgr = (NotificationManager) A_MusicPlayer.this.getSystemService(Context.NOTIFICATION_SERVICE);

		        	 Notification note=new Notification(R.drawable.icon,
		        			 "MyAlbums",
		        			 System.currentTimeMillis());

		        	 // Request code 0 and flags 0; tapping the notification opens A_MusicPlayer.
		        	 PendingIntent i=PendingIntent.getActivity(A_MusicPlayer.this,
		        			 0,
		        			 new Intent(A_MusicPlayer.this,A_MusicPlayer.class),
		        			 0);

		        	 note.setLatestEventInfo(A_MusicPlayer.this,
		        			 "Mahesh Babu", 
		        			 "MyAlbums", 
		        			 i);

		        	 // Because the id is the fixed NOTIFY_ME_ID, posting again replaces the same
		        	 // notification rather than adding another.
		        	 mgr.notify(NOTIFY_ME_ID, note);
				}
			}
		});
		btnStop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isMyServiceRunning()==true){
					// The stop, next and previous buttons use ServiceVar.musicService and are skipped
					// whenever the service is not listed as running.
					ServiceVar.musicService.stopSelf();
				}
			}
		});
		btnNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isMyServiceRunning()==true){
					ServiceVar.musicService.nextSong();
				}
			}
		});
		btnPrevious.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isMyServiceRunning()==true){
					ServiceVar.musicService.previousSong();
				}
			}
		});
	}
	/**
	 * Copies column index 2 of every row from queryName into musicTracks, in cursor order; an
	 * empty cursor fails moveToFirst and leaves the list empty. The cursor is closed before the
	 * adapter.
	 */
	public void getAlbum() {		
		ServiceVar.musicTracks.clear();
		DB_MusicAdapter dbA=new DB_MusicAdapter(this);
		Cursor c=dbA.queryName();
		if (c.moveToFirst()) {
			do {
				ServiceVar.musicTracks.add(c.getString(2));
			} while (c.moveToNext());
		}
		c.close();
		dbA.Close();
	}

	/**
	 * Integer.MAX_VALUE as the limit means no running entry is cut off. The match is on
	 * MuzakService's fully qualified class name.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)){
			if (MuzakService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
