/*
 * Lists the songs of one entry picked on the previous screen, loads them from a web service a page
 * at a time, and starts the streaming player for a tapped song. onCreate reads the service address
 * and the cID and mID ids from the launching intent, adds a "More views..." footer button and
 * starts the first load. Each MovieIndexJSONFileAsync run fetches one page through
 * S_MP3Songs_SDetails off the UI thread. It then appends the page to mArryLstResultData on the UI
 * thread and rebuilds the adapter over the whole list. All runs share pageno, which advances by 20
 * per request.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sollalia.kochadaiyaan.app.S_MP3Songs_SDetails;

import java.util.ArrayList;
import java.util.HashMap;

public class MP3Songs_SDetails1 extends Activity
{
	/**
	 * Page offset: 0, 20, 40 and so on, one step per load.
	 */
	int pageno=0;
	Context mcontext;
	CustomizeProgressDialog dialog;
	boolean nodata=false;
	ImageLoader imageLoader;
	OnLineMovies adpter;
	String mUrl;
	ListView lv;
	String cID, mID;
	
	ArrayList<HashMap<String, String>> mArryLstResultData = new ArrayList<HashMap<String, String>>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos);
		
		// getExtras() is used without a check, so this screen has to be started with an intent
		// carrying ServiceUrl, cID and mID, as MP3Songs_Parts does.
		mUrl = getIntent().getExtras().getString("ServiceUrl");	
		cID = getIntent().getExtras().getString("cID");
		mID = getIntent().getExtras().getString("mID");
		mcontext=this;
				
		Button btnBack =(Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}	
		});
		
		lv=(ListView)findViewById(R.id.lvVideos);
		// With this transcript mode, the list scrolls to its end whenever its data changes, so a
		// newly loaded page comes into view.
		lv.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		
		AdView adView = (AdView)this.findViewById(R.id.ads);
		adView.loadAd(new AdRequest());	
		
		// The footer button is built in code and handles its own clicks, so tapping it does not
		// reach the item click listener.
		Button btn=new Button(this);
		btn.setText("More views...");
		btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_more));
		btn.setShadowLayer(3, 1, 1, Color.BLACK);
		btn.setTextColor(Color.WHITE);
		btn.setTextSize(18);
		btn.setHeight(35);
		// The footer is added before any adapter is set, which happens in ShowAllContent after the
		// first load; older Android versions require that order for addFooterView.
		lv.addFooterView(btn);
		
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) 
			{	
				// AsyncTask instances run only once, so each tap makes a new task.
				new MovieIndexJSONFileAsync().execute();									
			}	
		});	
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position,long id) 
			{							
				// There is no header view, so position maps straight onto mArryLstResultData. The
				// player gets the row's "sUrl", "des" and "mTitle" values, while the list itself
				// shows "title".
				if(mArryLstResultData != null){							
					Intent fp = new Intent(MP3Songs_SDetails1.this, StreamingMp3Player.class);
					fp.putExtra("ServiceUrl",mArryLstResultData.get(position).get("sUrl").toString());	
					String songDes = mArryLstResultData.get(position).get("des").toString();
					fp.putExtra("SongDescription",songDes);	
					fp.putExtra("title",mArryLstResultData.get(position).get("mTitle").toString());	
					// Started with request code 100; the player receives the stream address under
					// the ServiceUrl key.
					startActivityForResult(fp, 100);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
				}
			}
		});
		
		new MovieIndexJSONFileAsync().execute();				
	}
	
	private void scrollListViewToBottom() {
		lv.post(new Runnable() {
			@Override
			public void run() {
				// Scroll to the last row...
				lv.smoothScrollToPosition(mArryLstResultData.size()-1);
				Toast.makeText(MP3Songs_SDetails1.this,"You are reached bottom.", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void scrollListViewToTop() {
		lv.post(new Runnable() {
			@Override
			public void run() {
				// Scroll back to the first row...
				lv.smoothScrollToPosition(0);
				Toast.makeText(MP3Songs_SDetails1.this,"You are reached top.", Toast.LENGTH_SHORT).show();
			}
		});
	}
			
	/**
	 * Called after every non-empty page, so each call replaces the adapter with a new one over the
	 * full list instead of notifying the old one.
	 */
	private void ShowAllContent()
	{
		adpter = new OnLineMovies(mcontext, mArryLstResultData);		
		lv.setAdapter(adpter);		
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();		
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
	}
	
	public class CustomizeProgressDialog extends Dialog implements android.view.View.OnClickListener{
		public CustomizeProgressDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.custom_progress_bg);		
			getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
			getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
		}
		@Override
		public void onClick(View v){
		}
		@Override
		public void setTitle(CharSequence title) {
			super.setTitle(title);      
		}
		@Override
		public void setTitle(int arg0) {
			super.setTitle(arg0);
		}
	}
	
	
	private class MovieIndexJSONFileAsync extends AsyncTask<Void, Void, Void> {
		// Each load keeps its own dialog and page, so a load started while another runs takes neither over.
		CustomizeProgressDialog customizePBDialog;
		ArrayList<HashMap<String, String>> mArryLstResultDataTemp;
		@Override
		protected void onPreExecute() {	
			customizePBDialog = new CustomizeProgressDialog(MP3Songs_SDetails1.this);	
			customizePBDialog.show();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			Log.i("Do in background", "---");
			
				S_MP3Songs_SDetails vs = new S_MP3Songs_SDetails(mUrl);
				mArryLstResultDataTemp = vs.getWikiIndexDetails(cID,mID,pageno);	
				// The offset moves on by 20 whatever the page held, so a short or empty page still
				// advances it.
				pageno=pageno+20;	
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{		
			try
			{	
				// A null result from the service makes size() throw; the catch below then only
				// dismisses the dialog.
				if(mArryLstResultDataTemp.size() != 0)
				{					
					for(int i=0;i<mArryLstResultDataTemp.size();i++){
						mArryLstResultData.add(mArryLstResultDataTemp.get(i));
					}
					// Rebuilding the adapter here, together with the transcript mode, shows the
					// appended rows and scrolls toward them.
					ShowAllContent();
				}				
				else{	
					// An empty page leaves the list unchanged and only shows a toast.
					Toast.makeText(mcontext,"No more MP3 Songs.", Toast.LENGTH_SHORT).show();
					nodata=true;			
				}	
				customizePBDialog.dismiss();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				customizePBDialog.dismiss();
			}	
		}	
	}
	
	public class OnLineMovies extends BaseAdapter {
		private Context context;
		private ArrayList<HashMap<String, String>> MyArr = new ArrayList<HashMap<String, String>>();
		/**
		 * Keeps the caller's list, not a copy, so getCount follows mArryLstResultData as it grows.
		 */
		public OnLineMovies(Context c, ArrayList<HashMap<String, String>> myArrList) {
			context = c;
			imageLoader=new ImageLoader(c);
			MyArr = myArrList;
		}

		@Override
		public int getCount() {
			return MyArr.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			SearchHolder holder = null;
			// New rows are inflated and given a holder; recycled rows reuse the holder stored in
			// their tag.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.row_mp3_songs_index, null);
				
				holder = new SearchHolder();
				holder.tvSongTitle = (TextView) row.findViewById(R.id.tvSongTitle);
				
				row.setTag(holder);
			} 
			else{
				holder = (SearchHolder) row.getTag();
			}
			
			HashMap<String, String> hm = MyArr.get(position);			
			
			holder.tvSongTitle.setText(hm.get("title"));
			// Marks the title selected on every bind, because a recycled row may carry a new
			// title; a TextView set to marquee scrolls only while selected.
			holder.tvSongTitle.setSelected(true);

			return row;
		}

		class SearchHolder {
			TextView tvSongTitle;
		}
	}
}
