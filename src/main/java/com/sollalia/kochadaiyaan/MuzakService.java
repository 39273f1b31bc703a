/*
 * Plays a list of track addresses from the shared ServiceVar holder through one MediaPlayer,
 * running as a started, unbound service. On creation it stores itself in ServiceVar.musicService,
 * so other code can call nextSong and previousSong, and it prepares the track at ServiceVar.trk.
 * Skipping and the completion listener all reset the same player, load the next address and start
 * it, wrapping at either end of the list.
 */
package com.sollalia.kochadaiyaan;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

public class MuzakService extends Service 
{
	// Plays the tracks in ServiceVar.musicTracks in order, starting at ServiceVar.trk.
	// onCreate() prepares the player; onStartCommand() starts playback.
	
	public MuzakService() {}
	
	private static final String[] tracksName={ "Arjun1", "Arjun2", "Arjun2"};
	
	private MediaPlayer mp;
	
	/**
	 * Read once, when the service object is built, so ServiceVar.trk has to be set before the
	 * service starts; later changes to it are not seen.
	 */
	private int currentTrack = ServiceVar.trk;
	
	private static final String DEBUG_TAG = "MuzakService";

	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.d(DEBUG_TAG, "In onCreate.");
		
		ServiceVar.musicService=this;
		
		try {			
			Uri file= Uri.parse(ServiceVar.musicTracks.get(currentTrack));
			
			
			mp = new MediaPlayer();
			mp.setDataSource(MuzakService.this, file);
			// prepare() is synchronous, so onCreate returns only once the first track is ready or
			// has failed.
			mp.prepare();
		   } 
		catch (Exception e) 
		{
			Log.e(DEBUG_TAG, "Player failed", e);
			// Nothing that can play: the service stops instead of starting this player.
			if (mp != null)
				mp.release();
			mp = null;
			stopSelf();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		Log.d(DEBUG_TAG, "In onBind with intent=" + intent.getAction());
		
		return null;
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		Log.d(DEBUG_TAG, "In onDestroy.");
		
		try 
		{
			// mp is null when onCreate failed, so there is nothing to stop.
			if (mp != null) 
			{
				mp.stop();
				mp.release();
			}
		} 
		catch (Exception e) 
		{
			
		}
	}
	
	public void previousSong()
	{
		try
		{
			// Java's % keeps the sign, so the size is added first. With 3 tracks, index 0 wraps to
			// 2 and that track plays.
			currentTrack=(currentTrack - 1 + ServiceVar.musicTracks.size())%(ServiceVar.musicTracks.size());
			
			if(currentTrack>=0)
			{
				if (ServiceVar.musicTracks.size() > currentTrack)
				{
					Uri nextTrack= Uri.parse(ServiceVar.musicTracks.get(currentTrack));
					
					// MediaPlayer accepts setDataSource only in its idle state, and reset()
					// returns it there after the previous track.
					mp.reset();
					mp.setDataSource(MuzakService.this, nextTrack);
					mp.prepare();
					mp.start();
					// The listener is set again after each switch, so the new track also moves on
					// to the next when it ends.
					mp.setOnCompletionListener(completionListener); 
				} 
				
				else
				{
					currentTrack=0;
				}
			}
			else
			{
				currentTrack=ServiceVar.musicTracks.size()-1;
			}
			
		} 
		
		
		catch (Exception e) 
		{
			e.printStackTrace();
			
			currentTrack=ServiceVar.musicTracks.size()-1;
		}
		
	}
	
	public void nextSong()
	{
		try 
		{
			// With 3 tracks, index 2 goes to 0. An empty list makes % throw ArithmeticException,
			// and the catch turns that into an index of 0.
			currentTrack=(currentTrack + 1)%(ServiceVar.musicTracks.size());
			
			if (ServiceVar.musicTracks.size() > currentTrack)
			{
				Uri nextTrack= Uri.parse(ServiceVar.musicTracks.get(currentTrack));
						
				mp.reset();
				mp.setDataSource(MuzakService.this, nextTrack);
				mp.prepare();
				mp.start();
				mp.setOnCompletionListener(completionListener); 
			} 
			
			else
			{
				currentTrack=0;
			}
			
		} 
		
		
		catch (Exception e) 
		{
			e.printStackTrace();
			
			currentTrack=0;
		}
		
	}
	
	@Override
	public int onStartCommand(Intent intent,int flags,int startId)
	{
		   super.onStart(intent,startId);
		
		   Log.d(DEBUG_TAG, "In onStart.");
			
		   // After a failed onCreate, mp is null, so the start request is ignored instead of
		   // throwing.
		   if (mp == null)
			   return START_STICKY_COMPATIBILITY;
		   mp.start();
		   
		   mp.setOnCompletionListener(completionListener);
		   
		   // START_STICKY_COMPATIBILITY asks the system to recreate the service if its process is
		   // killed, without promising that onStartCommand runs again.
		   return START_STICKY_COMPATIBILITY;		
	}
	
	/**
	 * Moves to the next track when one ends, wrapping from the last to the first. Its mp parameter
	 * is the player that finished, which is the field's player, since only that player registers
	 * this listener.
	 */
	MediaPlayer.OnCompletionListener completionListener= new MediaPlayer.OnCompletionListener() 
	{		
		@Override
			public void onCompletion(MediaPlayer mp)
			{
				try 
				{
					currentTrack=(currentTrack + 1)%(ServiceVar.musicTracks.size());				
					
					if (ServiceVar.musicTracks.size() > currentTrack)
					{
						Uri nextTrack= Uri.parse(ServiceVar.musicTracks.get(currentTrack));
								
						mp.reset();
						mp.setDataSource(MuzakService.this, nextTrack);
						mp.prepare();
						mp.start();
						mp.setOnCompletionListener(completionListener); 
					} 
					
					else
					{
						currentTrack=0;
					}
					
				} 
				
				
				catch (Exception e) 
				{
					e.printStackTrace();
					
					currentTrack=0;
				}
			}
		};
}
