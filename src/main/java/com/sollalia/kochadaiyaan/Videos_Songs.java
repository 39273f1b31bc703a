/*
 * Lists video songs for one cID and mid pair, paged from the service URL in the launching intent,
 * and plays a tapped song in a YouTube player activity. onCreate reads ServiceUrl, cID and mid
 * from the extras, wires the back button and a footer button, then starts the first load. Every
 * load, first or later, runs MovieIndexJSONFileAsync. That task fetches the page at offset pageno
 * through S_Video_Songs, appends the rows to mArryLstResultData, and then either creates the
 * OnLineMovies adapter or notifies it. A CustomizeProgressDialog covers each fetch.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollalia.kochadaiyaan.app.S_Video_Songs;
import com.sollalia.kochadaiyaan.youtube.OpenYouTubePlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class Videos_Songs extends Activity{
		ListView lv;
		OnLineMovies adpter;
		ImageLoader imageLoader;
		CustomizeDialog customizeDialog;
		/**
		 * Offset shared by every load. doInBackground adds 10 after each fetch, which gives 0, 10
		 * and 20 for the first three loads.
		 */
		int pageno=0;
		boolean nodata=false;
		Context mcontext;	
		String mUrl="";
		/**
		 * cID and mid come from the intent and go unchanged with every page request.
		 */
		String cID="";
		String mid=""; 
		
		ArrayList<HashMap<String,String>> mArryLstResultData = new ArrayList<HashMap<String,String>>();
		@Override
		protected void onCreate(Bundle icicle)
		{
			super.onCreate(icicle);
			setContentView(R.layout.videos);
			//Read bundle values
			Bundle b=this.getIntent().getExtras();
			mUrl=b.getString("ServiceUrl");
			cID=b.getString("cID");
			// getString returns null for a missing key, and the value is forwarded as it is.
			mid=b.getString("mid");
			mcontext=this;
			Button btnBack=(Button) findViewById(R.id.btnBack);
			// perform click event for back button
			btnBack.setOnClickListener(new View.OnClickListener() 
			{
		        @Override
		        public void onClick(View v) 
		        {
		        	finish();
		        	// Called after finish() so the exit uses the slide animation.
		        	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		        }
		        
			});
			lv = (ListView) findViewById(R.id.lvVideos);
			// footer button that loads the next page
			Button _btnMore=new Button(this);
			_btnMore.setText("More views...");
			_btnMore.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_more));
			_btnMore.setShadowLayer(3, 1, 1, Color.BLACK);
			_btnMore.setTextColor(Color.WHITE);
			_btnMore.setTextSize(18);
			_btnMore.setHeight(35);
			// The footer is added before any adapter is set, so it appears under the rows once the
			// first page binds.
			lv.addFooterView(_btnMore);
			_btnMore.setOnClickListener(new View.OnClickListener() 
			{
		        @Override
		        public void onClick(View v) 
		        {
		        	// The same task class loads the first page and every later page.
		        	new MovieIndexJSONFileAsync().execute();
		        }
		        
			});
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
	      		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	      		{	      			
	      			if (mArryLstResultData != null) 
	      			{
	      				// Positions map straight onto the shared list because no header view is
	      				// added, and each row must carry a youtubeid.
	      				String youTubeId=mArryLstResultData.get(position).get("youtubeid").toString();
						Intent videoIntent = new Intent(null, Uri.parse("ytv://" + youTubeId),Videos_Songs.this, OpenYouTubePlayerActivity.class);
						startActivity(videoIntent);
						
	      			
	      			}
	      		}
	      	});
			
			
			//get data from internet
			new MovieIndexJSONFileAsync().execute();
	    	
		}
		/**
		 * Called only while adpter is null, so the adapter and its image loader are created once
		 * for the activity.
		 */
		private void ShowAllContent()
			{
				adpter = new OnLineMovies(mcontext, mArryLstResultData);
				lv.setAdapter(adpter);
			}		
		@Override
		public void onBackPressed() 
		{
		 super.onBackPressed();
		 overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		} 
		/**
		 * Holds the activity's list reference, so rows appended later appear after
		 * notifyDataSetChanged.
		 */
		public class OnLineMovies extends BaseAdapter 
		{
			private ArrayList<HashMap<String, String>> MyArr = new ArrayList<HashMap<String, String>>();
		    private Context context;
		    
		    public OnLineMovies(Context c, ArrayList<HashMap<String, String>> myArrList)
		    {
		    	context = c;
		    	imageLoader=new ImageLoader(c);
		    	MyArr = myArrList;
		    }
		    public int getCount() 
		    {
		      return MyArr.size();
		    }
		    /**
		     * Returns the position, not the row map.
		     */
		    public Object getItem(int position) 
		    {
		      return position;
		    }
		    public long getItemId(int position) 
		    {
		      return position;
		    }
		    /**
		     * Inflates a row only when no recycled view is given and caches its views in a
		     * SearchHolder tag. Each bind sets title and duration and blanks the other two text
		     * views, so recycled rows carry nothing over.
		     */
		    public View getView(int position, View convertView, ViewGroup parent)
		    {
		    	final SearchHolder holder;
		    	View row = convertView;
		        if(row == null)
		        {
		        	LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		        	row = mInflater.inflate(R.layout.row_onlinemovies, null);
		        	holder = new SearchHolder();
		        	holder.txtTitle = (TextView)row.findViewById(R.id.onlineMovieName);
		        	holder.txtBorn = (TextView)row.findViewById(R.id.onlineMovieBorn);
		        	holder.txtFilmcareer = (TextView)row.findViewById(R.id.onlineMovieMovies);
		        	holder.txtMCount = (TextView)row.findViewById(R.id.onlineMovieCount);
		        	holder.imageView=(ImageView)row.findViewById(R.id.imgOnlineMovie);
		            row.setTag(holder);
		        }
		        else
		        {
		            holder = (SearchHolder)row.getTag();
		        }
		        HashMap<String, String> hm=MyArr.get(position);
		        holder.txtTitle.setText("");
		        holder.txtBorn.setText(hm.get("title"));
		        holder.txtFilmcareer.setText("");
		        holder.txtMCount.setText(hm.get("duration"));
		        // The thumbnail is loaded from the row's url entry.
		        imageLoader.DisplayImage(hm.get("url"), holder.imageView);
		        return row;
		     }
		     
		         class SearchHolder
		         {
		       	  TextView txtTitle;
		       	  TextView txtBorn;
		       	  TextView txtFilmcareer;
		       	  TextView txtMCount;
		       	  ImageView imageView;
		       	  
		         }
		    }
		
		 /**
		  * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker. The
		  * fetched page is handed over through mArryLstResultDataTemp.
		  */
		 private class MovieIndexJSONFileAsync extends AsyncTask<Void, Void,Void> 
		  {
		      // Each load keeps its own dialog and page, so a load started while another runs takes neither over.
		      CustomizeProgressDialog dialog;
		      ArrayList<HashMap<String, String>> mArryLstResultDataTemp;
		      @Override
		      protected void onPreExecute()
		      {
		     	 dialog=new CustomizeProgressDialog(Videos_Songs.this);
		     	 dialog.show();		      	 
		      }
		      @Override
		      protected Void doInBackground(Void... params)
		      {

		          Log.i("Do in background","---");
		           S_Video_Songs vs = new S_Video_Songs(mUrl);
		           // Blocking request for the page at the current offset, sent along with cID and
		           // mid.
		           mArryLstResultDataTemp= vs.getVideosIndexDetails(pageno,cID,mid);
		           pageno+=10;
		           return null;
		      }
		      protected void onPostExecute(Void unused) 
		      {
		      		try {   
		      				// A null result throws here. The catch below still dismisses the dialog.
		      				if (mArryLstResultDataTemp.size() != 0) 
		      				{ 
		      					for(int i=0;i<mArryLstResultDataTemp.size();i++)
		      					{
		      						mArryLstResultData.add(mArryLstResultDataTemp.get(i));
		    		            }
		      					// The first page sets the adapter; later pages only redraw it, so the list keeps its place.
		      					if (adpter == null)
		      						ShowAllContent();
		      					else
		      						adpter.notifyDataSetChanged();
		      				}	      			
		      				else
		      				{
		      					// An empty page only shows a toast and sets nodata. pageno was
		      					// still advanced, so a further tap requests the following offset.
		      					Toast.makeText(mcontext, "No more videos.",Toast.LENGTH_SHORT).show();
		      					nodata=true;
		      				}		          
		          		// Close dialog
					      dialog.dismiss();
		          	} 
		      			catch (Exception e) 
		      			{
		          			e.printStackTrace();
		          			dialog.dismiss();
		      			}
		       }
		      
		  }
		 
		/**
		 * Two-choice player dialog for one video id, built on the same custom_dialog_videos layout
		 * but wiring only two of its video buttons.
		 */
		public class CustomizeDialog extends Dialog implements android.view.View.OnClickListener {

	        TextView mMessage = null;
	        
	        // control buttons
	        Button btnTelugu;
	        Button btnEnglish;
	        ImageButton ibClose;
	        
	        // hold main view
	        int mPos = 0;
	        String mYouTubeId = "";
	        String mrtsp_url = "";
	        View view = null;
	        Context mContext;
	        
	        public CustomizeDialog(Context context,String youTubeId,String rtsp_url) 
	        {
	            super(context);
	            mContext = context;
	            mYouTubeId = youTubeId;
	            mrtsp_url = rtsp_url;
	            // this method used for hide title bar of dialog box
	            requestWindowFeature(Window.FEATURE_NO_TITLE);
	
	            // set content view 
	            setContentView(R.layout.custom_dialog_videos);
	
	            // The window setup follows the no-title request and the content view, which must
	            // come first.
	            WindowManager.LayoutParams params = getWindow().getAttributes();
	            params.windowAnimations = R.style.MyAnimation_Window;
	
	            // set background and getDecor view
	            view = getWindow().getDecorView();
	            view.setBackgroundResource(android.R.color.transparent);        
	            mMessage = (TextView) findViewById(R.id.dialogMessage);
	            // btnTelugu is bound to the btnHighHDVideo view and btnEnglish to btnHDVideo.
	            // These two and the close button are the only views given listeners.
	            btnTelugu=(Button) findViewById(R.id.btnHighHDVideo);
	            btnEnglish=(Button) findViewById(R.id.btnHDVideo);
	            ibClose=(ImageButton) findViewById(R.id.dgClose);
	            ibClose.setOnClickListener(this);
	            btnEnglish.setOnClickListener(this);
	            btnTelugu.setOnClickListener(this);
	        }
	
	        @Override
	        public void setTitle(CharSequence title)
	        {
	            super.setTitle(title);
	        }
	
	        @Override
	        public void setTitle(int titleId) 
	        {
	            super.setTitle(titleId);
	        }
	
	        /**
	         * Both setMessage overloads leave the message view untouched.
	         */
	        public void setMessage(CharSequence message)
	        {
	        }
	
	        public int getStatus()
	        {
	            // Constant result, independent of the dialog's state.
	            return 1;
	        }
	
	        public void setMessage(int messageId)
	        {
	        }
	        
	        @Override
	        public void onClick(View view) 
	        {
	        	
	        	if(view==btnTelugu)
	        	{
	        		Intent videoIntent = new Intent(Videos_Songs.this, VideoPlayer.class);
					videoIntent.putExtra("youtubeid", mYouTubeId);
	    			startActivity(videoIntent);
	        		dismiss();
	        	}
	        	else if(view==btnEnglish)
	        	{
	        		Intent videoIntent = new Intent(null, Uri.parse("ytv://" + mYouTubeId),Videos_Songs.this, OpenYouTubePlayerActivity.class);
	    			startActivity(videoIntent);
	        		dismiss();
	        	}
	        	else
	        	{
	        		dismiss();
	        	}
	        }
	    }	
		
	/**
	 * Untitled progress dialog with a transparent decor background, shown for the length of each
	 * fetch.
	 */
	public class CustomizeProgressDialog extends Dialog implements View.OnClickListener
	{
		public CustomizeProgressDialog(Context context)
		{
			super(context);
			// Must come before setContentView, since window features cannot be requested once
			// content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.custom_progress_bg);
	        WindowManager.LayoutParams params = getWindow().getAttributes();
            params.windowAnimations = R.style.MyAnimation_Window;
	        // set background and getDecor view
	        View view = getWindow().getDecorView();
	        view.setBackgroundResource(android.R.color.transparent);
	        
		}
		 @Override
	        public void setTitle(CharSequence title) {
	            super.setTitle(title);
	        }

	        @Override
	        public void setTitle(int titleId) {
	            super.setTitle(titleId);
	        }
		@Override
		public void onClick(View view) 
		{
			
		}
		
	}
				
}
