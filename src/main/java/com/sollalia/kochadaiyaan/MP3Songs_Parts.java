/*
 * Shows song entries from a web service in a grid, loads them a page at a time, and opens a
 * details screen for the entry tapped. onCreate wires the buttons and starts the first load. Each
 * MovieIndexJSONFileAsync run fetches one page off the UI thread through S_MP3Songs_Parts, then
 * appends it to mArryLstResultData back on the UI thread. The OnLineMovies adapter reads that same
 * list object, so appended rows appear once the adapter is set or told the data changed. The
 * "more" button repeats the load at the next page offset.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sollalia.kochadaiyaan.app.S_MP3Songs_Parts;

import java.util.ArrayList;
import java.util.HashMap;

public class MP3Songs_Parts extends Activity 
{
	GridView gvPhotos;
	Button btnBack, btnMorePhotos;
	ImageLoader imageLoader;
	RelativeLayout llPhoto;
	String imgUrl, mUrl, cID;
	public int currentimageindex = 0;
	OnLineMovies adpter;
	/**
	 * Offset sent with each page request; it grows by 10 per load, so requests go out with 0, 10,
	 * 20 and so on.
	 */
	int pageno=0;
	Context mcontext;	
	boolean nodata=false;	
	ProgressBar pb;
	SeekBar sbProgress;
	int i=0;
	int mode=-1;
	String downloadUrl=null;	
	/**
	 * Every loaded row builds up here, and the adapter holds this same list, so it is changed only
	 * on the UI thread, in onPostExecute.
	 */
	ArrayList<HashMap<String, String>> mArryLstResultData = new ArrayList<HashMap<String, String>>();
	String htmlString=""; 
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.wiki_index);				
		mUrl = "http://www.media-host.example/WeekendMoviesEntertainer/MP3Songs_Parts.php";
		// Category id sent with every page request, next to the offset.
		cID = "102";
		
		AdView adView = (AdView)this.findViewById(R.id.ads);
		adView.loadAd(new AdRequest());	
		
		gvPhotos = (GridView) findViewById(R.id.gridView1);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnMorePhotos = (Button) findViewById(R.id.btnMorePhotos);
		
		btnMorePhotos.setText("Click here for more....");
		
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}	
		});		
		btnMorePhotos.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg) 
			{	
				// An AsyncTask instance can run only once, so each tap builds a new one.
				new MovieIndexJSONFileAsync().execute();									
			}	
		});		
		mcontext=this;
		
		gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) 
			{							
				// The tapped position indexes the same list the adapter draws from, so the row's
				// "cID" and "mID" belong to the entry shown there.
				String cid = mArryLstResultData.get(position).get("cID").toString();
				String mid = mArryLstResultData.get(position).get("mID").toString();
				
				// The details screen reads these three extras by these exact keys in its onCreate.
				Intent fp = new Intent(MP3Songs_Parts.this, MP3Songs_SDetails1.class);
				fp.putExtra("ServiceUrl","http://www.media-host.example/WeekendMoviesEntertainer/MP3Songs_SDetails.php");
				fp.putExtra("cID",cid);
				fp.putExtra("mID",mid);
				startActivity(fp);
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}
		});
		new MovieIndexJSONFileAsync().execute();			
	}
			
	/**
	 * Creates the adapter over the shared list; after this, appending to the list and notifying
	 * the adapter is enough to show new rows.
	 */
	private void ShowAllContent(){

		adpter = new OnLineMovies(mcontext, mArryLstResultData);	
		gvPhotos.setAdapter(adpter);	
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();		
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
	}
	
	/**
	 * Title-less dialog with a transparent window background, used as the loading indicator;
	 * requestWindowFeature has to come before setContentView, or Android throws.
	 */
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
		CustomizeProgressDialog dialog;
		ArrayList<HashMap<String, String>> mArryLstResultDataTemp;

		@Override
		protected void onPreExecute() {		
			dialog = new CustomizeProgressDialog(MP3Songs_Parts.this);
			dialog.show();
		}	
		@Override
		protected Void doInBackground(Void... arg0) {
			Log.i("Do in background", "---");

				S_MP3Songs_Parts vs = new S_MP3Songs_Parts(mUrl);
				mArryLstResultDataTemp = vs.getWikiIndexDetails(pageno,cID);		
				// The offset advances by 10 after every request, even one that returned fewer rows
				// or none.
				pageno=pageno+10;			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{		
			try
			{	
				// An empty page adds nothing; only a toast is shown and the grid stays as it is.
				if(mArryLstResultDataTemp.size() != 0)
				{					
					for(int i=0;i<mArryLstResultDataTemp.size();i++){
						mArryLstResultData.add(mArryLstResultDataTemp.get(i));
					}
					// The first page sets the adapter; later pages only redraw it, so the list keeps its place.
					if (adpter == null)
						ShowAllContent();
					else
						adpter.notifyDataSetChanged();
				}				
				else{	
					Toast.makeText(mcontext,"No more Songs.", Toast.LENGTH_SHORT).show();
					nodata=true;			
				}	
				// The dialog is dismissed on both paths, so a failed merge does not leave it showing.
				dialog.dismiss();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				dialog.dismiss();
			}	
		}	
	}
	
	/**
	 * Grid adapter that keeps the caller's list reference rather than a copy, so rows added to
	 * mArryLstResultData are counted by getCount on the next redraw. Its constructor also replaces
	 * the activity's ImageLoader.
	 */
	public class OnLineMovies extends BaseAdapter {
		private Context context;
		private ArrayList<HashMap<String, String>> MyArr = new ArrayList<HashMap<String, String>>();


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
			// Returns the position itself, not the row's map; code that needs the data reads
			// mArryLstResultData directly, as the item click listener does.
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
			// A recycled row already has its holder in its tag, so inflating and view lookups
			// happen only for new rows.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.row_images1, null);

				holder = new SearchHolder();
				holder.imageView = (ImageView) row.findViewById(R.id.imgPhotos);
				holder.tvTitle = (TextView) row.findViewById(R.id.tvTitle);
				row.setTag(holder);
			} else 
			{
				holder = (SearchHolder) row.getTag();
			}
			HashMap<String, String> hm = MyArr.get(position);				
			holder.tvTitle.setSelected(true);
			// Loads the picture named by the row's "url" value into the possibly recycled image
			// view; the title comes from "title".
			imageLoader.DisplayImage(hm.get("url"), holder.imageView);
			holder.tvTitle.setText(hm.get("title"));
			return row;
		}

		class SearchHolder {
			ImageView imageView;
			TextView tvTitle;
		}
	}
	
}
