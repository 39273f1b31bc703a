/*
 * Shows a paged list of videos fetched from the service URL passed in the launching intent, and
 * opens a tapped video in a YouTube player activity. onCreate wires the back, scroll and footer
 * buttons, then starts a first background load. Each load asks the service for the page at offset
 * pageno, appends the rows to mArryLstResultData and binds them through the OnLineMovies adapter.
 * The footer button starts a second task type that reuses the adapter once it exists. Both task
 * types read and advance the same pageno field, and each shows a CustomizeProgressDialog while it
 * runs.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sollalia.kochadaiyaan.app.VideosService;
import com.sollalia.kochadaiyaan.youtube.OpenYouTubePlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class Videos1 extends Activity
{
	ListView lv;
	OnLineMovies adpter;
	ProgressDialog dialog;
	ImageLoader imageLoader;
	CustomizeDialog customizeDialog;
	/**
	 * Offset sent to the service. Each completed fetch adds 10 in doInBackground, on the worker
	 * thread, so successive loads request 0, 10, 20 and so on.
	 */
	int pageno=0;
	/**
	 * Set to true when a fetch returns no rows.
	 */
	boolean nodata=false;
	Context mcontext;
	String mUrl="";
	/**
	 * Single list behind the adapter: every page is appended here. ListView positions index
	 * straight into it because only a footer, and no header, is added.
	 */
	ArrayList<HashMap<String,String>> mArryLstResultData = new ArrayList<HashMap<String,String>>();
	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.videos);
		//Read bundle values
		Bundle b=this.getIntent().getExtras();
		// The launching intent must carry extras with a ServiceUrl string; with no extras at all,
		// b is null and this call throws.
		mUrl=b.getString("ServiceUrl");
		mcontext=this;
		Button btnBack=(Button) findViewById(R.id.btnBack);
		// perform click event for back button
		btnBack.setOnClickListener(new View.OnClickListener() 
		{
	        @Override
	        public void onClick(View v) 
	        {
	        	finish();
	        	// Runs after finish() so the closing activity slides out with these animations
	        	// instead of the default transition.
	        	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	        }
	        
		});
		lv = (ListView) findViewById(R.id.lvVideos);
		// With ALWAYS_SCROLL the list jumps to its last row whenever the adapter reports a data
		// change, so a newly loaded page comes into view.
		lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		AdView adView = (AdView)this.findViewById(R.id.ads);
		// Requests a banner ad for the ads view in the layout.
		adView.loadAd(new AdRequest());
		// footer button that loads the next page
		Button _btnMore=new Button(this);
		_btnMore.setText("More views...");
		_btnMore.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_more));
		_btnMore.setShadowLayer(3, 1, 1, Color.BLACK);
		_btnMore.setTextColor(Color.WHITE);
		_btnMore.setTextSize(18);
		_btnMore.setHeight(35);
		Button btnTop = (Button) findViewById(R.id.btnTop);
		btnTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scrollListViewToBottom();
			}
		});
		Button btnBottom = (Button) findViewById(R.id.btnBottom);
		btnBottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scrollListViewToTop();
			}
		});
		
		// The footer is added before any adapter is set, as older ListView versions need for
		// footers to show.
		lv.addFooterView(_btnMore);
		_btnMore.setOnClickListener(new View.OnClickListener() 
		{
	        @Override
	        public void onClick(View v) 
	        {
	        	// The footer uses the second task type, which notifies the existing adapter
	        	// instead of rebuilding it as the first load does.
	        	new MovieIndexJSONFileAsync1().execute();
	        }
	        
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
      		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
      		{	      			
      			if (mArryLstResultData != null) 
      			{
      				// position is used directly as an index into the shared list, and each row map
      				// must hold a youtubeid entry or toString() throws.
      				String youTubeId=mArryLstResultData.get(position).get("youtubeid").toString();
					Intent videoIntent = new Intent(null, Uri.parse("ytv://" + youTubeId),Videos1.this, OpenYouTubePlayerActivity.class);
					startActivity(videoIntent);
					
      			}
      		}
      	});
		
		
		//get data from internet
		new MovieIndexJSONFileAsync().execute();
	}
	
	/**
	 * Posting to the list's queue defers the scroll until pending layout work has run. size() - 1
	 * is the last data row, so the footer itself is not the target.
	 */
	private void scrollListViewToBottom() {
	    lv.post(new Runnable() {
	        @Override
	        public void run() 
	        {
	        	lv.smoothScrollToPosition(mArryLstResultData.size() - 1);
	        	Toast.makeText(Videos1.this, "You are reached bottom.",Toast.LENGTH_SHORT).show();
	        }
	    });
	}
	/**
	 * Same deferred pattern as scrollListViewToBottom, aimed at row 0.
	 */
	private void scrollListViewToTop() {
	    lv.post(new Runnable() {
	        @Override
	        public void run() {
	        	lv.smoothScrollToPosition(0);
	        	Toast.makeText(Videos1.this, "You are reached top.",Toast.LENGTH_SHORT).show();
	        }
	    });
	}
	/**
	 * Builds a fresh adapter over the shared list on every call, and the adapter's constructor
	 * also replaces the activity's imageLoader.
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
	 * Holds the activity's own list reference, so rows appended to mArryLstResultData show after
	 * notifyDataSetChanged without a new adapter.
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
	     * Returns the position itself rather than the row map; code that needs the data reads the
	     * list directly.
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
	     * Reuses recycled rows through the SearchHolder kept in the row's tag, so findViewById
	     * runs only when a row is first inflated. Every bind rewrites all five views and blanks
	     * the two unused text fields, so a recycled row never shows text from its previous item.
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
	        // The thumbnail comes from the row's url entry through the activity's image loader.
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
	   * Task for the first load in onCreate. onPreExecute and onPostExecute run on the UI thread
	   * and only doInBackground runs on a worker. The fetched page comes back through the
	   * mArryLstResultDataTemp field, not through the return value.
	   */
	  private class MovieIndexJSONFileAsync extends AsyncTask<Void, Void,Void> 
	  {
	      // Each load keeps its own dialog and page, so a load started while another runs takes neither over.
	      CustomizeProgressDialog customizePBDialog;
	      ArrayList<HashMap<String, String>> mArryLstResultDataTemp;
	      @Override
	      protected void onPreExecute()
	      {
	     	 customizePBDialog=new CustomizeProgressDialog(Videos1.this);
	     	 customizePBDialog.show();
	      }

	      @Override
	      protected Void doInBackground(Void... params)
	      {

	          Log.i("Do in background","---");
	           VideosService vs = new VideosService(mUrl);
	           // Blocking service call for the page that starts at the current offset.
	           mArryLstResultDataTemp= vs.getVideosIndexDetails(pageno);
	           pageno+=10;
	           return null;
	      }
	      protected void onPostExecute(Void unused) 
	      {
	      		try 
	      		{   
	      			
	      			// A one-row result triggers the coming-soon toast. Because its size is not
	      			// zero, that row is still appended below.
	      			if(mArryLstResultDataTemp.size()==1)
	      			{
	      				Toast.makeText(mcontext, "Audio Function videos are comming soon.",Toast.LENGTH_SHORT).show();
	      			}
	      			if (mArryLstResultDataTemp.size() != 0) 
	      			{ 
	      				for(int i=0;i<mArryLstResultDataTemp.size();i++)
	      				{
	      					mArryLstResultData.add(mArryLstResultDataTemp.get(i));
	    		        }
	      				// This path always rebuilds the adapter, unlike the footer task.
	      				ShowAllContent();	      				
	      			}	      			
	      			else
	      			{
	      				Toast.makeText(mcontext, "No more videos.",Toast.LENGTH_SHORT).show();
	      				nodata=true;
	      			}		          
	          		// Close dialog
	      			customizePBDialog.dismiss();
		        } 
	      		catch (Exception e) 
	      		{
		          // Any exception in the merge, a null result included, is logged here, and the
		          // dialog is still dismissed so it does not stay on screen.
		          e.printStackTrace();
		          customizePBDialog.dismiss();
	      		}
	       }
	      
	  }
	  /**
	   * Task started by the footer button. It fetches and merges exactly as
	   * MovieIndexJSONFileAsync does and differs only in how it refreshes the adapter.
	   */
	  private class MovieIndexJSONFileAsync1 extends AsyncTask<Void, Void,Void> 
	  {
	      // Each load keeps its own dialog and page, so a load started while another runs takes neither over.
	      CustomizeProgressDialog customizePBDialog;
	      ArrayList<HashMap<String, String>> mArryLstResultDataTemp;
	      @Override
	      protected void onPreExecute()
	      {
	     	  customizePBDialog=new CustomizeProgressDialog(Videos1.this);
	     	 customizePBDialog.show();
	      }
	      @Override
	      protected Void doInBackground(Void... params)
	      {

	          Log.i("Do in background","---");
	           VideosService vs = new VideosService(mUrl);
	           mArryLstResultDataTemp= vs.getVideosIndexDetails(pageno);
	           pageno+=10;
	           return null;
	      }
	      protected void onPostExecute(Void unused) 
	      {
	      		try {   
	      			
	      			if(mArryLstResultDataTemp.size()==1)
	      			{
	      				Toast.makeText(mcontext, "Audio Function videos are comming soon.",Toast.LENGTH_SHORT).show();
	      			}
	      			if (mArryLstResultDataTemp.size() != 0) 
	      			{ 
	      				for(int i=0;i<mArryLstResultDataTemp.size();i++)
	      				{
	      					mArryLstResultData.add(mArryLstResultDataTemp.get(i));
	    		        }
	      				// Only the first page to arrive sets the adapter; later pages redraw it.
	      				if (adpter == null)
	      					ShowAllContent();
	      				else
	      					adpter.notifyDataSetChanged();
	      			}	      			
	      			else
	      			{
	      				Toast.makeText(mcontext, "No more videos.",Toast.LENGTH_SHORT).show();
	      				nodata=true;
	      			}		          
	          		// Close dialog
	      			customizePBDialog.dismiss();
	          	} 
	      		catch (Exception e) 
	      		{
	          		e.printStackTrace();
	          		customizePBDialog.dismiss();
	      		}
	          }
	      
	  }
    
	/**
	 * Untitled dialog with a transparent window background, shown while a fetch runs and dismissed
	 * in onPostExecute.
	 */
	public class CustomizeProgressDialog extends Dialog implements View.OnClickListener
	{
		public CustomizeProgressDialog(Context context)
		{
			super(context);
			// Window features must be requested before setContentView, or the dialog throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.custom_progress_bg);
	        WindowManager.LayoutParams params = getWindow().getAttributes();
            params.windowAnimations = R.style.MyAnimation_Window;
	        // set background and getDecor view
	        View view = getWindow().getDecorView();
	        // Clearing the decor background leaves only the custom layout's own drawing visible.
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
	/**
	 * Choice dialog for one video id: each button either launches a player for mYouTubeId or just
	 * closes the dialog.
	 */
	public class CustomizeDialog extends Dialog implements android.view.View.OnClickListener {

        TextView mTitle = null;
        TextView mMessage = null;
        
        // control buttons
        Button btn3GP;
        Button btnHDVideo;
        ImageButton ibClose;
        Button btnMobileYoutube;
        Button btnDisclaimer;
        Button btnHighHDVideo;
        
        
        // hold main view
        String mYouTubeId = "";
        String mrtsp_url = "";
        View view = null;
        Context mContext;

        /**
         * Stores the id and the stream address, then builds the window in the same order as the
         * progress dialog: the no-title feature before the content, then the animation and the
         * transparent background.
         */
        public CustomizeDialog(Context context,String youTubeId,String rtsp_url) {
            super(context);
            mContext = context;
            mYouTubeId = youTubeId;
            mrtsp_url = rtsp_url;
            // this method used for hide title bar of dialog box
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            // set content view 
            setContentView(R.layout.custom_dialog_videos);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.windowAnimations = R.style.MyAnimation_Window;

            // set background and getDecor view
            view = getWindow().getDecorView();
            view.setBackgroundResource(android.R.color.transparent);

            // assign control id
            mTitle = (TextView) findViewById(R.id.dialogTitle);
            mMessage = (TextView) findViewById(R.id.dialogMessage);
            
            btn3GP=(Button) findViewById(R.id.btn3GP);
            btnHDVideo=(Button) findViewById(R.id.btnHDVideo);
            btnHighHDVideo=(Button) findViewById(R.id.btnHighHDVideo);
            btnMobileYoutube=(Button) findViewById(R.id.btnMobileYoutube);
            btnDisclaimer=(Button) findViewById(R.id.btnDisclaimer);
            
            // set clickListener
            btn3GP.setOnClickListener(this);
            btnHDVideo.setOnClickListener(this);
            btnMobileYoutube.setOnClickListener(this);
            btnDisclaimer.setOnClickListener(this);
            btnHighHDVideo.setOnClickListener(this);
            ibClose=(ImageButton) findViewById(R.id.dgClose);
            ibClose.setOnClickListener(this);
            
        }

        @Override
        public void setTitle(CharSequence title) {
            super.setTitle(title);
            // Copies the title into the layout's own TextView because the window's title bar is
            // hidden.
            mTitle.setText(title);
        }

        @Override
        public void setTitle(int titleId) {
            super.setTitle(titleId);
            mTitle.setText(mContext.getResources().getString(titleId));
        }

        public void setMessage(CharSequence message) {
            mMessage.setText(message);
            // ScrollingMovementMethod lets a message longer than the view scroll inside it.
            mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        public int getStatus()
        {
            // Constant result that reflects no dialog state.
            return 1;
        }

        public void setMessage(int messageId) {
            mMessage.setText(mContext.getResources().getString(messageId));
            mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        
        @Override
        public void onClick(View view) 
        {
        	
        	if(view==btn3GP)
        	{
        		dismiss();
        	}
        	else if(view==btnHDVideo)
        	{
        		Intent videoIntent = new Intent(null, Uri.parse("ytv://" + mYouTubeId),Videos1.this, OpenYouTubePlayerActivity.class);
    			startActivity(videoIntent);
        		
        		dismiss();
        	}
        	else if(view==btnHighHDVideo)
        	{
        		Intent videoIntent = new Intent(Videos1.this, VideoPlayer.class);
				videoIntent.putExtra("youtubeid", mYouTubeId);
    			startActivity(videoIntent);
        		
        		dismiss();
        	}
        	else
        	{
        		dismiss();
        	}
        }
    }  
}
