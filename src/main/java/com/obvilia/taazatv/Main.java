/*
 * Runs a news video screen. A slide-out drawer lists categories, the main list shows one
 * category's videos or a search, favourite or watch-later result, and a player panel plays
 * on-demand or live streams, with a preroll ad first when one is offered. The class starts
 * background loaders for categories, content, search, preroll decisions, live streams and banners.
 * Its public methods showContent, categoryAdapter, playVodPreroll, playLivePreroll and
 * play(String) take fetched results, and no method here calls them. Touch handlers drag the player
 * between a full panel and a small window in the lower-right corner by rewriting
 * videoContainerlayoutParams margins and reapplying playerLayoutParams. Shared flags (small,
 * playerPage, searchPage, live, isLive, isPreroll) decide what Back, taps and rotation do.
 */
package com.obvilia.taazatv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.quavevia.asynctask.GetBanner;
import com.quavevia.asynctask.GetCategoryData;
import com.quavevia.asynctask.GetContent;
import com.quavevia.asynctask.GetRTSP;
import com.quavevia.asynctask.GetSearchData;
import com.quavevia.asynctask.PlayerStatus;
import com.quavevia.asynctask.SendPlayerStatus;
import com.quavevia.bean.Adver;
import com.quavevia.bean.Category;
import com.quavevia.bean.Content;
import com.quavevia.controller.MediaController;
import com.quavevia.controller.VideoView;
import com.quavevia.database.Database;
import com.quavevia.util.ActionItem;
import com.quavevia.util.DotsProgressBar;
import com.quavevia.util.Holder;
import com.quavevia.util.QuickAction;
import com.quavevia.util.QuickAction.OnActionItemClickListener;
import com.quavevia.util.Utility;
import com.zengamedia.drawer.DrawerGarment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own touch listener for the video view and the prepared listener for every
 * stream it sets, so onTouch and onPrepared are where gestures and playback start.
 */
@SuppressLint("NewApi")
public class Main extends Activity implements OnTouchListener,
		OnPreparedListener {
	/**
	 * Screen size in portrait terms, captured once in iniPlayerLayout: the height is always the
	 * longer side, because the landscape branch there swaps width and height. makePLayerSmall and
	 * onActionUp use these to place the docked player.
	 */
	private static int WINDOW_HEIGHT_POT, WINDOW_WIDTH_POT;

	/**
	 * Full category list set by categoryAdapter. Drawer taps find the tapped row here with
	 * indexOf, so indexes stay correct while the filtered category_sort is on screen.
	 */
	public ArrayList<Category> category = new ArrayList<Category>();
	/**
	 * Categories whose titles start with the drawer search text, rebuilt on every keystroke.
	 */
	private ArrayList<Category> category_sort = new ArrayList<Category>();
	/**
	 * list holds the current category's videos and is the default source of related videos.
	 * searchList holds the last search, favourite or watch-later result.
	 */
	private ArrayList<Content> list, searchList;
	private ListView channel_list, searchListView, categoryListView,
			relatedContenListView;
	private EditText searchtext;
	protected ImageView logo, imgSearch, imgLive;
	protected ImageView imgSlider;
	protected RelativeLayout actionBar;
	private static Dialog bannerDialog;
	private Dialog dialog = null;
	private Timer timer;
	private Database db;
	/**
	 * Stream URLs of the selected video's two quality variants. play picks one of them according
	 * to is3g.
	 */
	public String streamUrl3g, streamUrl2g;
	private String views, rating, mediaStatus;
	private int textLength = 0;
	private static String countryCode;
	private String catName;
	private static Utility utility;
	/**
	 * Set to 1 on ACTION_DOWN and to 2 by a move that changes the layout. onActionUp treats a
	 * value still at 1 as a tap that restores the full player.
	 */
	private int gestureState;
	private int position;
	private TextView myFavouriteTextView, watchLaterTextView,
			video_channel_list;
	private LinearLayout remaining;
	/**
	 * x_previous and y_previous hold the last raw touch point, so each move event computes its own
	 * change from the previous one.
	 */
	private int x_diff = 0, y_diff = 0, x_previous = 0, x_change = 0;
	private static ProgressBar progressBar = null;
	/**
	 * Selected stream quality, static so it is kept while the process lives. True plays the 3g URL
	 * and false the 2g URL; changeStream flips it.
	 */
	public static boolean is3g = true;
	private String uid, videotitle, title, description, imageUrl1, imageUrl2,
			imageUrl3, dvrid, mediaDeny, mediaAllow, url2g, url3g, u2g, u3g;
	private RelativeLayout videoContainer;
	/**
	 * Pixel sizes from iniPlayerLayout: videoHeight is 35% of the portrait height, and the small
	 * player is 50% of the width by 22% of the height. default_width and default_height snapshot
	 * the container size when a video starts.
	 */
	private int default_width, default_height, minVideoWidth, videoHeight,
			minVideoHeight;
	/**
	 * Portrait width over height, so a vertical drag also moves the window sideways by y_change *
	 * ratio. On 720x1280 the ratio is 0.5625, and a 100 px drag shifts the left margin by 56 px.
	 */
	private double ratio;
	private RelativeLayout.LayoutParams remainlayout;
	private RelativeLayout.LayoutParams videoContainerlayoutParams;
	private MediaController controller;

	private static VideoView videoView;
	private Handler handler;
	/**
	 * Static handle on the running activity, so static banner code and the WebViewClient
	 * subclasses can start intents and build dialogs.
	 */
	static Main activity;
	private static WebView bannerAd, adPlayer;
	private RelativeLayout playerLayout;
	private static ImageView outerCloseImage;
	private static WebView outerWebView;
	public ProgressBar playerProgressBar;
	private static ProgressBar mProgress;

	private ImageView settingImg;
	/**
	 * Handler that runs the buffering poll every 2 s. old_duration is the playback position seen
	 * at the previous poll.
	 */
	private static Handler mBuffering;
	private static int old_duration = 0;
	private static DotsProgressBar bufferProgress;
	private SharedPreferences sharedpreferences;
	private EditText menu_search;
	public ArrayList<Adver> playerAdStatus;
	private View header = null;
	private ProgressBar relatedContentProgress;
	private int windowheight, windowwidth, y_change = 0, y_previous = 0;
	/**
	 * Pending banner reload timer. timeToRefresh replaces it and onPause cancels it.
	 */
	static Timer refresh;

	private RelativeLayout.LayoutParams playerLayoutParams;
	/**
	 * small means the player is docked in the corner, and playerPage means the full player is
	 * showing, so Back shrinks it. left marks a horizontal slide of the docked window, which
	 * blocks the vertical-drag branch. move records a drag since the last press, moveUp lets the
	 * top margin follow the finger, and isLive means the live header is already built.
	 */
	private boolean left, small, move, moveUp, isLive, playerPage;
	/**
	 * True while live (or its preroll) is the player's source. It hides the favourite menu and
	 * routes changeStream to playLive.
	 */
	private boolean live = false;
	private ArrayList<Content> relatedList = new ArrayList<Content>();
	private QuickAction quickAction;
	private DrawerGarment menu;
	private ImageView plusImage;
	private PopupWindow popupWindow;

	private String FONTPATH = "fonts/NORTON_.ttf";
	private static final int ID_FEEDBACK = 1;
	private static final int ID_CONTACT_US = 2;
	private static final int ID_TERMS_AND_CONDITION = 3;
	/**
	 * Set by changeStream so that a repeated playLive call toggles liveNetwork and fetches the
	 * stream again instead of doing nothing.
	 */
	private boolean changeLiveStream = false;
	private String liveNetwork;

	/**
	 * Timers for the midpoint and third-quartile ad pings. onPrepared cancels and recreates both
	 * for each preroll.
	 */
	private Timer midPointTimer = new Timer();
	private Timer thirdQTimer = new Timer();
	/**
	 * True while an ad plays. It keeps the controller bars hidden and suppresses the delayed
	 * showMediaController.
	 */
	private boolean isPreroll = false;
	/**
	 * tutorialVisible gates re-showing the tutorial overlay when the player docks. It is cleared
	 * when the docked player is dismissed.
	 */
	private boolean searchPage = false, tutorialVisible = true;
	private Button tutorialGotIt;
	private RelativeLayout tutorialLayout;
	/**
	 * Tracks whether the drawer search box is shown; the search icon toggles it.
	 */
	private boolean etVisible = false;
	private static RelativeLayout outerWebViewContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.channel_view_layout);
		// position must be a decimal integer string. A missing or non-numeric extra makes parseInt
		// throw, and onCreate fails.
		countryCode = getIntent().getStringExtra("countryCode");
		position = Integer.parseInt(getIntent().getStringExtra("position"));
		list = new ArrayList<Content>();
		db = Database.getInstance(this);
		utility = new Utility(this);
		// Must be set before any banner code runs, because bannerCall, MyClient and
		// showBannerDialog reach the activity through this static field.
		activity = this;
		// Tutorial preference: key show reads as 1 (show the overlay) until Got it writes 2.
		sharedpreferences = getSharedPreferences("Tutorial",
				Context.MODE_PRIVATE);
		// Order matters. iniDrawer creates menu and menu_search, initView creates progressBar and
		// the banner views, and initTutorialView must run before iniPlayerLayout, whose landscape
		// branch calls onConfigurationChanged. That method touches menu, tutorialLayout,
		// controller and the banner views.
		initActionBar();
		iniDrawer();
		initView();
		initTutorialView();
		iniPlayerLayout();
		// Settings popup with two mail entries. The listener tells them apart by their action ids.
		ActionItem feedbackItem = new ActionItem(ID_FEEDBACK, "Feedback", null);
		ActionItem contactUsItem = new ActionItem(ID_CONTACT_US, "Contact Us", null);
		quickAction = new QuickAction(this, 1);
		quickAction.addActionItem(feedbackItem);
		quickAction.addActionItem(contactUsItem);
		quickAction.setOnActionItemClickListener(new OnActionItemClickListener() {

			public void onItemClick(QuickAction source, int pos, int actionId) {
				if (actionId == ID_FEEDBACK) {

					Intent send = new Intent(android.content.Intent.ACTION_SENDTO);
					String uriText = "mailto:response@newschannel.example?subject=Feedback";
					// Spaces become %20 before parsing so the mailto URI stays well-formed.
					Uri uri = Uri.parse(uriText.replace(" ", "%20"));
					send.setData(uri);
					startActivity(Intent.createChooser(send, "Send mail..."));
				} else if (actionId == ID_CONTACT_US) {

					Intent send = new Intent(android.content.Intent.ACTION_SENDTO);
					String uriText = "mailto:response@newschannel.example?subject=Contact";
					Uri uri = Uri.parse(uriText.replace(" ", "%20"));
					send.setData(uri);
					startActivity(Intent.createChooser(send, "Send mail..."));
				}

			}
		});

		// The category fetch starts only after every view it fills has been created.
		new GetCategoryData(Main.this).execute();
	}

	/**
	 * Every touch anywhere first hides the soft keyboard, then dispatches normally. The result is
	 * that of the normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		hideSoftKey();
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Uses menu_search's window token, so it depends on iniDrawer having run first.
	 */
	private void hideSoftKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(menu_search.getWindowToken(), 0);
	}

	private void initActionBar() {
		imgSlider = (ImageView) findViewById(R.id.imgSlider);
		imgSearch = (ImageView) findViewById(R.id.searchImg);
		imgLive = (ImageView) findViewById(R.id.liveImg);
		logo = (ImageView) findViewById(R.id.logo);
		actionBar = (RelativeLayout) findViewById(R.id.actionBarBack);
		imgSlider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!menu.isDrawerOpened()) {
					menu.openDrawer(true);
				} else {
					menu.closeDrawer(true);
				}
			}
		});
		// The live button loads the in-player ad page and restarts live playback through
		// retryLive, which also requests a live preroll.
		imgLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Main.bannerCallPlayer();
				retryLive();
			}
		});
		imgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap and stored in the shared dialog field. search
				// dismisses it, and showDialog later overwrites the same field.
				dialog = new Dialog(Main.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.search_dialog);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(true);
				searchtext = (EditText) dialog.findViewById(R.id.searchText);
				Button goSearch = (Button) dialog.findViewById(R.id.goSearch);
				goSearch.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						search();
					}
				});
				// The keyboard's search action runs the same search as the button. Other editor
				// actions return false so default handling goes on.
				searchtext
						.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction(TextView v,
									int actionId, KeyEvent event) {
								boolean handled = false;
								if (actionId == EditorInfo.IME_ACTION_SEARCH) {
									search();
									handled = true;
								}
								return handled;
							}
						});
				dialog.show();
			}
		});
	}

	private void iniDrawer() {
		menu = new DrawerGarment(this, R.layout.horz_scroll_menu);
		menu.setSlideTarget(1);
		menu.setDecorContentBackgroundColor(Color.WHITE);
		menu.reconfigureViewHierarchy();
		myFavouriteTextView = (TextView) findViewById(R.id.myFav);
		watchLaterTextView = (TextView) findViewById(R.id.watchLater);
		ImageView searchView = (ImageView) menu.findViewById(R.id.search);
		searchView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (etVisible) {
					menu_search.setVisibility(View.GONE);
				} else {
					menu_search.setVisibility(View.VISIBLE);
				}
				// Flips the drawer search box between shown and gone on each tap.
				etVisible = etVisible ? false : true;
			}
		});
		myFavouriteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Favourites are read into Content objects. Column 0 is skipped, and columns 1 to
				// 14 map in order to uid, title, description, three image URLs, 2g and 3g URLs,
				// allow, deny, dvrid, rating, views and status.
				ArrayList<Content> myFavList = new ArrayList<Content>();
				Cursor cursor = db.getFav();
				if (cursor.moveToFirst()) {
					do {
						Content object = new Content();
						object.setUid(cursor.getString(1));
						object.setTitle(cursor.getString(2));
						object.setDescription(cursor.getString(3));
						object.setImageUrl1(cursor.getString(4));
						object.setImageUrl2(cursor.getString(5));
						object.setImageUrl3(cursor.getString(6));
						object.setUrl2g(cursor.getString(7));
						object.setUrl3g(cursor.getString(8));
                        object.setMediaAllow(cursor.getString(9));
						object.setMediaDeny(cursor.getString(10));
						object.setDvrid(cursor.getString(11));
						object.setRating(cursor.getString(12));
						object.setViews(cursor.getString(13));
						object.setMediaStatus(cursor.getString(14));
						myFavList.add(object);
					} while (cursor.moveToNext());
					// Only a non-empty table switches the screen to the favourites list; an empty
					// one shows a toast and leaves the screen as it was.
					showSearchList(myFavList, "fav");
				} else {
					Toast.makeText(Main.this, "No favourite Present",
							Toast.LENGTH_SHORT).show();
				}
				cursor.close();
				menu.closeDrawer();
			}
		});

		watchLaterTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<Content> myFavList = new ArrayList<Content>();
				// Same column mapping as favourites, read from the watch-later table and shown
				// under the later tag.
				Cursor cursor = db.getWatchLater();
				if (cursor.moveToFirst()) {
					do {
						Content object = new Content();
						object.setUid(cursor.getString(1));
						object.setTitle(cursor.getString(2));
						object.setDescription(cursor.getString(3));
						object.setImageUrl1(cursor.getString(4));
						object.setImageUrl2(cursor.getString(5));
						object.setImageUrl3(cursor.getString(6));
						object.setUrl2g(cursor.getString(7));
						object.setUrl3g(cursor.getString(8));
                        object.setMediaAllow(cursor.getString(9));
						object.setMediaDeny(cursor.getString(10));
						object.setDvrid(cursor.getString(11));
						object.setRating(cursor.getString(12));
						object.setViews(cursor.getString(13));
						object.setMediaStatus(cursor.getString(14));
						myFavList.add(object);
					} while (cursor.moveToNext());
					cursor.close();
					showSearchList(myFavList, "later");
				} else {
					Toast.makeText(Main.this, "No Watch Later Present",
							Toast.LENGTH_SHORT).show();
				}
				cursor.close();
				menu.closeDrawer();
			}
		});

		// The footer is added before any adapter is set, so every category adapter assigned later
		// shows it as the last row.
		categoryListView = (ListView) menu.findViewById(R.id.list);
		View footerView = View.inflate(Main.this, R.layout.list_footer, null);
		TextView webUrl = (TextView) footerView.findViewById(R.id.webUrl);
		categoryListView.addFooterView(footerView);
		webUrl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.newschannel.example/"));
				startActivity(intent);

			}
		});

		categoryListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The row may come from the filtered list, so its category is looked up.
					int index = category.indexOf(parent.getItemAtPosition(position));
					// The entry with this title (case-insensitive) starts live playback instead of
					// loading a category. A tap on the footer row finds no category, and the
					// resulting exception is absorbed by the empty catch.
					if (category.get(index).getTitle()
							.equalsIgnoreCase("QUAVEVIA TV LIVE")) {
						Main.bannerCallPlayer();
                        retryLive();
					} else {
						// index points into the full category list, which is the same list
						// callCategory reads from.
						callCategory(index, countryCode);
					}
					// The drawer closes only when the lookup and the call succeed.
					menu.closeDrawer(true);
				} catch (Exception e) {

				}
			}
		});

		menu_search = (EditText) menu.findViewById(R.id.list_search);
		menu_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Prefix filter, case-insensitive: typing sp keeps Sports and SPECIAL but not
				// Esports. Titles shorter than the typed text are skipped so subSequence cannot
				// run past their end, and empty text matches every category.
				textLength = menu_search.getText().length();
				category_sort.clear();
				for (int i = 0; i < category.size(); i++) {
					if (textLength <= category.get(i).getTitle().length()) {
						if (menu_search
								.getText()
								.toString()
								.equalsIgnoreCase(
										(String) category
												.get(i)
												.getTitle()
												.subSequence(0, textLength))) {
							category_sort.add(category.get(i));
						}
					}
				}
				CategoryAdapter adapter = new CategoryAdapter(Main.this,
						category_sort);
				categoryListView.setAdapter(adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The four social icons share one listener, which switches on the view id.
		ImageView fb = (ImageView) menu.findViewById(R.id.fb);
		ImageView msg = (ImageView) menu.findViewById(R.id.msg);
		ImageView tweeter = (ImageView) menu.findViewById(R.id.tweet);
		ImageView linkedIn = (ImageView) menu.findViewById(R.id.linkedIn);
		fb.setOnClickListener(onImageClickListener);
		msg.setOnClickListener(onImageClickListener);
		tweeter.setOnClickListener(onImageClickListener);
		linkedIn.setOnClickListener(onImageClickListener);
	}

	private void initView() {
		video_channel_list = (TextView) findViewById(R.id.video_channel_list);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/ARIALN_0.TTF");
		video_channel_list.setTypeface(tf);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		settingImg = (ImageView) findViewById(R.id.settingImg);
		plusImage = (ImageView) findViewById(R.id.plusImage);
		// The plus icon opens the social dropdown popup.
		plusImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dropDown();
			}
		});
		settingImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quickAction.show(v);
			}
		});
      
		// Banner views sit in static fields so the static bannerCall can hand them to GetBanner.
		bannerAd = (WebView) findViewById(R.id.ad);
		outerWebView = (WebView) findViewById(R.id.adOut);
		outerCloseImage = (ImageView) findViewById(R.id.closeAd);
        outerWebViewContainer = (RelativeLayout) findViewById(R.id.popup_element);
		channel_list = (ListView) findViewById(R.id.channel_layout);
		searchListView = (ListView) findViewById(R.id.searchList);
		// Selecting a category video resets the player to the full panel and copies the row into
		// the current-video fields. The favourite menu, stream switching and sharing read those
		// fields.
		channel_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {

				relatedContentProgress.setVisibility(View.GONE);
				// Full-panel geometry: the video takes videoHeight, and the rest of the portrait
				// height goes to the details area.
				videoContainerlayoutParams.height = videoHeight;
				remainlayout.height = windowheight - videoHeight;
				videoContainerlayoutParams.topMargin = 0;
				videoContainerlayoutParams.leftMargin = 0;
				videoContainerlayoutParams.rightMargin = 0;
				// Alpha 255 restores the details background that onActionMove fades during a drag.
				remaining.getBackground().setAlpha(255);
				small = false;
				streamUrl2g = list.get(index).getUrl2g();
				streamUrl3g = list.get(index).getUrl3g();
				videotitle = list.get(index).getTitle();
				uid = list.get(index).getUid();
				title = list.get(index).getTitle();
				description = list.get(index).getDescription();
				imageUrl1 = list.get(index).getImageUrl1();
				imageUrl2 = list.get(index).getImageUrl2();
				imageUrl3 = list.get(index).getImageUrl3();
                mediaDeny=list.get(index).getMediaDeny();
                mediaAllow=list.get(index).getMediaAllow();
				views = list.get(index).getViews();
				rating = list.get(index).getRating();
				mediaStatus = list.get(index).getMediaStatus();

				// Asks PlayerStatus, in vod mode, about a preroll. The request carries the video
				// uid, network sd, and the device longitude and latitude from Utility.
				new PlayerStatus(
						Main.this,
						playerProgressBar,
						"http://preroll.adhost.example/VideoPreRoll?platform=android&id="
								+ "1224&uid="
								+ list.get(index).getUid()
								+ "&network=sd&os=android&lon="
								+ utility.getLong()
								+ "&lat=" + utility.getLati(), "vod").execute();
				playerPage = true;
				live = false;
				playerLayout.setVisibility(View.VISIBLE);
				// Related videos are the other entries of the same category list, matched on
				// title.
				setRelatedContentList(list.get(index).getTitle(), list);

				// Only one header is kept on the related list: the old one is removed before a new
				// one is inflated.
				if (header != null) {
					relatedContenListView.removeHeaderView(header);
				}
				header = getLayoutInflater().inflate(
						R.layout.video_desc_layout, null);
				TextView title = (TextView) header
						.findViewById(R.id.channel_Title);
				TextView desc = (TextView) header.findViewById(R.id.desc_live);

				TextView relatedVideoTitle = (TextView) header
						.findViewById(R.id.relatedVideoTitle);
				Typeface tf = Typeface.createFromAsset(getAssets(), FONTPATH);
				relatedVideoTitle.setTypeface(tf);
				relatedVideoTitle.setVisibility(View.VISIBLE);
				remaining.setVisibility(View.VISIBLE);

				title.setText(list.get(index).getTitle());
				desc.setText(list.get(index).getDescription());
				// The adapter is cleared before addHeaderView, because older platforms accept a
				// header only while no adapter is set.
				relatedContenListView.setAdapter(null);
				relatedContenListView.addHeaderView(header);
				relatedContenListView.setVisibility(View.VISIBLE);
				relatedContenListView.setAdapter(new VideoAdapter(Main.this,
						relatedList));
				relatedContentProgress.setVisibility(View.GONE);
				isLive = false;
				// Snapshot of the full-panel size, restored on each touch-down and when the docked
				// player expands.
				default_height = videoContainerlayoutParams.height;
				default_width = videoContainerlayoutParams.width;
				// Reapplies the layout for the current orientation. For example, the player goes
				// fullscreen at once when the device is already in landscape.
				onConfigurationChanged(getResources().getConfiguration());
				adPlayer.setVisibility(View.GONE);

			}

		});

	}

	/**
	 * Shows the category's title as the list heading and starts GetContent with its URL and the
	 * country code. Without network it shows an alert whose button reruns the same call, repeating
	 * until a connection exists. An index out of range is caught and only logged.
	 */
	private void callCategory(final int index, final String countryCode) {
		if (utility.isNetworkAvailable()) {
			try {

				catName = category.get(index).getTitle();
				video_channel_list.setText(catName);
				new GetContent(Main.this, catName,
						category.get(index).getCategoryUrl(), countryCode)
						.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			utility.showAlert(Main.this, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					callCategory(index, countryCode);
				}
			});
		}
	}

	public void setProgressVisible() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void setProgressGone() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Replaces the current category list and leaves search mode, so Back no longer restores an
	 * older list.
	 */
	public void showContent(ArrayList<Content> list) {
		this.list = list;
		VideoAdapter adapter = new VideoAdapter(Main.this, list);
		channel_list.setAdapter(adapter);
		searchPage = false;
		channel_list.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the fetched categories, fills the drawer, and loads the category at the position
	 * taken from the launching intent.
	 */
	public void categoryAdapter(ArrayList<Category> list) {
		category = list;
		CategoryAdapter adapter = new CategoryAdapter(Main.this, list);
		categoryListView.setAdapter(adapter);
		callCategory(position, countryCode);
	}

	public void setGridViewVisiblity(int visiblity) {
		channel_list.setVisibility(visiblity);
	}

	/**
	 * The key is percent-encoded, so "hindi news" becomes "hindi%20news" and "r&d" becomes "r%26d".
	 * Blank input shows an error and leaves the dialog open.
	 */
	private void search() {
		searchtext.requestFocus();
		if (searchtext.getText().toString().trim().equals("")) {
			searchtext.setError("What to search");
		} else {
			String key = Uri.encode(searchtext.getText().toString().trim());
			String url = "http://search.videohost.example/search.jsp?key=" + key;
			new GetSearchData(Main.this, url, countryCode).execute();
			// The dialog is dismissed only when a search actually started, so blank input keeps it
			// open for correction.
			dialog.dismiss();
		}
	}

	/**
	 * Shows a favourite, watch-later or search result in place of the category list. The tag is
	 * compared ignoring case: fav and later pick their headings, and any other value counts as a
	 * search. A full player is first docked in the corner so the results are visible. Each call
	 * installs a new row listener bound to this searchlist.
	 */
	public void showSearchList(final ArrayList<Content> searchlist,
			String favOrLaterOrSearch) {
		this.searchList = searchlist;
		if (playerPage) {
			makePLayerSmall();
		}
		playerPage = false;
		VideoAdapter adapter = new VideoAdapter(Main.this, searchlist);
		searchListView.setAdapter(adapter);
		if (favOrLaterOrSearch.equalsIgnoreCase("fav")) {
			video_channel_list.setText("My Favourites :");
		} else if (favOrLaterOrSearch.equalsIgnoreCase("later")) {
			video_channel_list.setText("Watch Later :");
		} else {
			video_channel_list.setText("Search Result :");
		}

		searchPage = true;
		channel_list.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
		// Same selection steps as the category list, taken from searchlist; related videos also
		// come from searchlist. The preroll request here sends network 3g.
		searchListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				relatedContentProgress.setVisibility(View.GONE);
				videoContainerlayoutParams.height = videoHeight;
				remainlayout.height = windowheight - videoHeight;
				videoContainerlayoutParams.topMargin = 0;
				videoContainerlayoutParams.leftMargin = 0;
				videoContainerlayoutParams.rightMargin = 0;
				remaining.getBackground().setAlpha(255);
				small = false;
				streamUrl2g = searchlist.get(index).getUrl2g();
				streamUrl3g = searchlist.get(index).getUrl3g();
				videotitle = searchlist.get(index).getTitle();
				uid = searchlist.get(index).getUid();
				title = searchlist.get(index).getTitle();
				description = searchlist.get(index).getDescription();
				imageUrl1 = searchlist.get(index).getImageUrl1();
				imageUrl2 = searchlist.get(index).getImageUrl2();
				imageUrl3 = searchlist.get(index).getImageUrl3();
                mediaDeny=searchlist.get(index).getMediaDeny();
                mediaAllow=searchlist.get(index).getMediaAllow();
				views = searchlist.get(index).getViews();
				rating = searchlist.get(index).getRating();
				mediaStatus = searchlist.get(index).getMediaStatus();

				new PlayerStatus(
						Main.this,
						playerProgressBar,
						"http://preroll.adhost.example/VideoPreRoll?platform=android&id="
								+ "1224&uid="
								+ searchlist.get(index).getUid()
								+ "&network=3g&os=android&lon="
								+ utility.getLong()
								+ "&lat=" + utility.getLati(), "vod").execute();
				playerPage = true;
				live = false;
				playerLayout.setVisibility(View.VISIBLE);
				setRelatedContentList(searchlist.get(index).getTitle(),
						searchlist);

				if (header != null) {
					relatedContenListView.removeHeaderView(header);
				}
				header = getLayoutInflater().inflate(
						R.layout.video_desc_layout, null);
				TextView title = (TextView) header
						.findViewById(R.id.channel_Title);
				TextView desc = (TextView) header.findViewById(R.id.desc_live);

				TextView relatedVideoTitle = (TextView) header
						.findViewById(R.id.relatedVideoTitle);
				Typeface tf = Typeface.createFromAsset(getAssets(), FONTPATH);
				relatedVideoTitle.setTypeface(tf);
				relatedVideoTitle.setVisibility(View.VISIBLE);

				remaining.setVisibility(View.VISIBLE);

				title.setText(searchlist.get(index).getTitle());
				desc.setText(searchlist.get(index).getDescription());
				relatedContenListView.setAdapter(null);
				relatedContenListView.addHeaderView(header);
				relatedContenListView.setVisibility(View.VISIBLE);
				relatedContenListView.setAdapter(new VideoAdapter(Main.this,
						relatedList));
				relatedContentProgress.setVisibility(View.GONE);
				isLive = false;

				default_height = videoContainerlayoutParams.height;
				default_width = videoContainerlayoutParams.width;

				onConfigurationChanged(getResources().getConfiguration());
			}

		});

		// An empty result still switches to the result view, with a toast on top.
		if (searchList.size() <= 0) {
			Toast.makeText(Main.this, Html.fromHtml("No Data Found !!!"),
					Toast.LENGTH_LONG).show();
		}
	}

	public void setSearchListViewVisiblity(int visiblity) {
		searchListView.setVisibility(visiblity);
	}

	/**
	 * Back works in three levels. A full player is docked, with the tutorial shown while the show
	 * flag is still 1. A result list gives way to the saved category list and its heading.
	 * Otherwise the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		if (playerPage) {
			makePLayerSmall();
			if (sharedpreferences.getInt("show", 1) == 1)
				tutorialLayout.setVisibility(View.VISIBLE);
			playerPage = false;
		} else if (searchPage) {
			searchListView.setVisibility(View.GONE);
			VideoAdapter adapter = new VideoAdapter(Main.this, list);
			channel_list.setAdapter(adapter);
			video_channel_list.setText(catName);
			channel_list.setVisibility(View.VISIBLE);
			searchPage = false;
		} else {
			finish();
		}

	}

	private void iniPlayerLayout() {
		videoView = (VideoView) findViewById(R.id.image);
		playerLayout = (RelativeLayout) findViewById(R.id.playerLayout);
		videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
		remaining = (LinearLayout) findViewById(R.id.remaining);
		remainlayout = (RelativeLayout.LayoutParams) remaining
				.getLayoutParams();
		playerLayoutParams = (RelativeLayout.LayoutParams) playerLayout
				.getLayoutParams();
		videoContainerlayoutParams = (RelativeLayout.LayoutParams) videoContainer
				.getLayoutParams();
		playerProgressBar = (ProgressBar) findViewById(R.id.playerProgressBar);

		adPlayer = (WebView) findViewById(R.id.adPlayer);
		mBuffering = new Handler();

		bufferProgress = (DotsProgressBar) findViewById(R.id.dotsProgressBar);
		bufferProgress.setVisibility(View.GONE);
		bufferProgress.setDotsCount(4);
		bufferProgress.start();
		relatedContentProgress = (ProgressBar) findViewById(R.id.reletedContentProgress);
		relatedContenListView = (ListView) findViewById(R.id.related_video_list);
		// Portrait: the display size is read directly. On 720x1280, videoHeight is 448, the docked
		// window is 360x281, and the details area is 832 high.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			windowwidth = getWindowManager().getDefaultDisplay().getWidth();
			windowheight = getWindowManager().getDefaultDisplay().getHeight();
			WINDOW_HEIGHT_POT = windowheight;
			WINDOW_WIDTH_POT = windowwidth;
			videoHeight = (int) (windowheight * 0.35);
			videoContainerlayoutParams.height = videoHeight;
			minVideoHeight = (int) (windowheight * 0.22);
			minVideoWidth = (int) (windowwidth * 0.5);
			remainlayout.height = windowheight - videoHeight;
			controller = null;
			videoView.setMediaController(null);
			// Rebuilt controller with the current videotitle; at startup no video has been chosen,
			// so the title field is still null.
			controller = new MediaController(this, videotitle);
			videoView.setMediaController(controller);

			videoView.setOnTouchListener(this);
			ratio = (double) windowwidth / windowheight;
			// When docked, a tap restores the full panel, adds the fullscreen window flags and
			// snapshot size in landscape, and brings back the controller bars.
			videoView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (small) {
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							getWindow().setFlags(
									WindowManager.LayoutParams.FLAG_FULLSCREEN,
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
							getWindow()
									.addFlags(
											WindowManager.LayoutParams.FLAG_FULLSCREEN);
							getWindow()
									.clearFlags(
											WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
							videoContainerlayoutParams.height = default_height;
							videoContainerlayoutParams.width = default_width;
						}
						videoContainerlayoutParams.topMargin = 0;
						videoContainerlayoutParams.leftMargin = 0;
						videoContainerlayoutParams.rightMargin = 0;
						remaining.getBackground().setAlpha(255);
						small = false;
						if (controller != null) {
							try {
								controller.topBar.setVisibility(View.VISIBLE);
								controller.bottmBar.setVisibility(View.VISIBLE);
								controller.mPause
										.setVisibility(View.VISIBLE);
							} catch (Exception e) {

							}
						}
						showMediaController();
					}

				}
			});
		} else {

			// Landscape: display width and height are swapped, so windowheight still holds the
			// long side and every size matches what portrait would give.
			windowheight = getWindowManager().getDefaultDisplay().getWidth();
			windowwidth = getWindowManager().getDefaultDisplay().getHeight();
			WINDOW_HEIGHT_POT = windowheight;
			WINDOW_WIDTH_POT = windowwidth;
			videoHeight = (int) (windowheight * 0.35);
			videoContainerlayoutParams.height = videoHeight;
			minVideoHeight = (int) (windowheight * 0.22);
			minVideoWidth = (int) (windowwidth * 0.5);
			remainlayout.height = windowheight - videoHeight;
			controller = null;
			videoView.setMediaController(null);
			controller = new MediaController(this, videotitle);
			videoView.setMediaController(controller);
			videoView.setOnTouchListener(this);
			videoView.start();
			ratio = (double) windowwidth / windowheight;
			// Applies the fullscreen landscape layout immediately after the sizes are set.
			onConfigurationChanged(getResources().getConfiguration());
			videoView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (small) {
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							getWindow().setFlags(
									WindowManager.LayoutParams.FLAG_FULLSCREEN,
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
							getWindow()
									.addFlags(
											WindowManager.LayoutParams.FLAG_FULLSCREEN);
							getWindow()
									.clearFlags(
											WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
						}
						videoContainerlayoutParams.topMargin = 0;
						videoContainerlayoutParams.leftMargin = 0;
						videoContainerlayoutParams.rightMargin = 0;
						remaining.getBackground().setAlpha(255);
						small = false;
						if (controller != null) {
							try {
								controller.topBar.setVisibility(View.VISIBLE);
								controller.bottmBar.setVisibility(View.VISIBLE);
								controller.mPause
										.setVisibility(View.VISIBLE);
							} catch (Exception e) {

							}
						}
						showMediaController();
					}

				}
			});
		}

		relatedContenListView
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int listPosition, long id) {
						// Position 0 is the description header, so taps on it do nothing.
						if (listPosition != 0) {
							videoContainerlayoutParams.height = default_height;
							videoContainerlayoutParams.width = default_width;
							relatedContentProgress.setVisibility(View.GONE);
							videoContainerlayoutParams.height = videoHeight;
							remainlayout.height = windowheight - videoHeight;
							videoContainerlayoutParams.topMargin = 0;
							videoContainerlayoutParams.leftMargin = 0;
							videoContainerlayoutParams.rightMargin = 0;
							remaining.getBackground().setAlpha(255);
							small = false;

							// the list header occupies position 0
							int index = listPosition - 1;
							streamUrl2g = relatedList.get(index).getUrl2g();
							streamUrl3g = relatedList.get(index).getUrl3g();
							videotitle = relatedList.get(index).getTitle();

							uid = relatedList.get(index).getUid();
							title = relatedList.get(index).getTitle();
							description = relatedList.get(index)
									.getDescription();
							imageUrl1 = relatedList.get(index).getImageUrl1();
							imageUrl2 = relatedList.get(index).getImageUrl2();
							imageUrl3 = relatedList.get(index).getImageUrl3();
                            mediaDeny=relatedList.get(index).getMediaDeny();
                            mediaAllow=relatedList.get(index).getMediaAllow();
							views = relatedList.get(index).getViews();
							rating = relatedList.get(index).getRating();
							mediaStatus = relatedList.get(index)
									.getMediaStatus();

							new PlayerStatus(
									Main.this,
									playerProgressBar,
									"http://preroll.adhost.example/VideoPreRoll?platform=android&id="
											+ "1224&uid="
											+ relatedList.get(index).getUid()
											+ "&network=3g&os=android&lon="
											+ utility.getLong() + "&lat="
											+ utility.getLati(), "vod")
									.execute();
							live = false;
							playerPage = true;
							playerLayout.setVisibility(View.VISIBLE);
							// The next related list is built from the category list, not from
							// relatedList, so the tapped video drops out of the category's
							// entries.
							setRelatedContentList(relatedList.get(index)
									.getTitle(), list);

							if (header != null) {
								relatedContenListView.removeHeaderView(header);
							}
							header = getLayoutInflater().inflate(
									R.layout.video_desc_layout, null);

							TextView title = (TextView) header
									.findViewById(R.id.channel_Title);
							TextView desc = (TextView) header
									.findViewById(R.id.desc_live);
							TextView relatedVideoTitle = (TextView) header
									.findViewById(R.id.relatedVideoTitle);
							Typeface tf = Typeface.createFromAsset(getAssets(),
									FONTPATH);
							relatedVideoTitle.setTypeface(tf);
							relatedVideoTitle.setVisibility(View.VISIBLE);

							remaining.setVisibility(View.VISIBLE);

							// Header text comes from the fields just set, not from the list entry.
							title.setText(Main.this.title);
							desc.setText(Main.this.description);
							relatedContenListView.setAdapter(null);
							relatedContenListView.setVisibility(View.VISIBLE);
							relatedContenListView.addHeaderView(header);
							relatedContenListView
									.setAdapter(new VideoAdapter(Main.this,
											relatedList));
							relatedContentProgress.setVisibility(View.GONE);
							isLive = false;
							adPlayer.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Ends a gesture by snapping the player to a resting state. Without a drag, on the docked
	 * player, a release in the right half keeps it docked, a release near the bottom of the left
	 * half closes the player, and a tap restores it. Then, in portrait, a release in the bottom
	 * third docks the player and a release higher restores it. In landscape the full player stays
	 * fullscreen, and the docked one redocks or closes as above.
	 */
	public void onActionUp(MotionEvent event) {
		int x_cord1 = (int) event.getRawX();
		int y_cord1 = (int) event.getRawY();
		if (!move) {
			if (small) {
				// On 720x1280, a release at x 400 (over 360) redocks the window at left 360 and
				// top 999.
				if (x_cord1 > windowwidth / 2) {
					videoContainerlayoutParams.leftMargin = windowwidth
							- minVideoWidth;
					videoContainerlayoutParams.topMargin = windowheight
							- minVideoHeight;
					controller.hide();
					if (sharedpreferences.getInt("show", 1) == 1)
						tutorialLayout.setVisibility(View.VISIBLE);
					tutorialVisible = true;
				} else if (y_cord1 > getWindowManager().getDefaultDisplay().getHeight()
						- minVideoHeight) {
					videoView.stopPlayback();
					tutorialLayout.setVisibility(View.GONE);
					tutorialVisible = false;
					playerLayout.setVisibility(View.GONE);
					tutorialLayout.setVisibility(View.GONE);
					playerPage = false;
					isLive = false;
					live = false;
					// The close ping goes out only for an ad in progress. Any failure reading
					// playerAdStatus is swallowed.
					if (isPreroll) {
						try {
							// From Honeycomb on, AsyncTask runs tasks one at a time by default, so
							// the thread pool keeps pings from waiting behind other tasks.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								new SendPlayerStatus(playerAdStatus.get(0)
										.getClose().trim())
										.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							else
								new SendPlayerStatus(playerAdStatus.get(0)
										.getClose().trim()).execute();
						} catch (Exception e) {
						}
					}
					return;
				}

				if (gestureState == 1) {
					videoContainerlayoutParams.leftMargin = 0;
					videoContainerlayoutParams.topMargin = 0;
					videoContainerlayoutParams.rightMargin = 0;
					remaining.getBackground().setAlpha(255);
					remaining.setVisibility(View.VISIBLE);
					small = false;
					moveUp = false;
					playerPage = true;
					if (isPreroll)
						controller.hide();
					tutorialLayout.setVisibility(View.GONE);
				}
				left = false;
			}
		}
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			// Docking threshold is two thirds of windowheight. On a 1280 screen, 1280 / 3 is 426,
			// so a release with y over 854 docks the player and anything higher restores it.
			if (y_cord1 > windowheight - (windowheight / 3)) {
				videoContainerlayoutParams.leftMargin = WINDOW_WIDTH_POT
						- minVideoWidth;
				videoContainerlayoutParams.topMargin = WINDOW_HEIGHT_POT
						- minVideoHeight;
				small = true;
				playerPage = false;
				controller.hide();
				if (sharedpreferences.getInt("show", 1) == 1)
					if (tutorialVisible)
						tutorialLayout.setVisibility(View.VISIBLE);
			} else {
				// The controller is rebuilt so it shows the current videotitle. During a preroll
				// the existing controller is kept and hidden instead.
				if (!isPreroll) {
					controller = null;
					videoView.setMediaController(null);
					controller = new MediaController(this, videotitle);
					videoView.setMediaController(controller);
				}
				videoContainerlayoutParams.leftMargin = 0;
				videoContainerlayoutParams.topMargin = 0;
				videoContainerlayoutParams.rightMargin = 0;
				videoContainerlayoutParams.height = videoHeight;
				remaining.setVisibility(View.VISIBLE);
				moveUp = false;
				remaining.getBackground().setAlpha(255);
				small = false;

				playerPage = true;
				if (isPreroll)
					controller.hide();
				tutorialLayout.setVisibility(View.GONE);
			}
		} else {
			if (!small) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				}
				videoContainerlayoutParams.leftMargin = 0;
				videoContainerlayoutParams.topMargin = 0;
				videoContainerlayoutParams.rightMargin = 0;
				// Landscape full player: the container takes the whole current display.
				videoContainerlayoutParams.height = getWindowManager().getDefaultDisplay().getHeight();
				videoContainerlayoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
				playerPage = true;
				tutorialLayout.setVisibility(View.GONE);

			} else {
				// In landscape, windowheight holds the current screen width and windowwidth its
				// height, so these tests compare x and y against the rotated screen.
				if (x_cord1 > windowheight / 2) {
					videoContainerlayoutParams.leftMargin = windowheight
							- minVideoWidth;
					videoContainerlayoutParams.topMargin = windowwidth
							- minVideoHeight;
					controller.hide();
					if (sharedpreferences.getInt("show", 1) == 1)
						if (tutorialVisible)
							tutorialLayout.setVisibility(View.VISIBLE);
				} else if (y_cord1 > (windowwidth) - (minVideoHeight)) {
					videoView.stopPlayback();
					tutorialLayout.setVisibility(View.GONE);
					playerLayout.setVisibility(View.GONE);
					playerPage = false;
					isLive = false;
					live = false;
				}
			}
		}
		// gestureState still at 1 means no move followed the press, so the release counts as a tap
		// and restores the full player, even after the docking checks above.
		if (gestureState == 1) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow()
						.clearFlags(
								WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			} else {
				videoContainerlayoutParams.height = videoHeight;
			}
			videoContainerlayoutParams.topMargin = 0;
			videoContainerlayoutParams.leftMargin = 0;
			videoContainerlayoutParams.rightMargin = 0;
			remaining.setVisibility(View.VISIBLE);
			remaining.getBackground().setAlpha(255);
			small = false;
			playerPage = true;
			if (isPreroll)
				controller.hide();
			tutorialLayout.setVisibility(View.GONE);
		}
		// Final controller state: the bars show on a full player, and showMediaController runs
		// only when no ad is playing.
		if (!small) {
			if (controller != null) {
				try {
					controller.topBar.setVisibility(View.VISIBLE);
					controller.bottmBar.setVisibility(View.VISIBLE);
					controller.mPause.setVisibility(View.VISIBLE);
					tutorialLayout.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!isPreroll) {
				showMediaController();
			}
		}

		// During a preroll the bars are hidden whatever state the branches above set.
		if (isPreroll) {
			if (controller != null) {
				try {
					controller.topBar.setVisibility(View.GONE);
					controller.bottmBar.setVisibility(View.GONE);
					controller.mPause.setVisibility(View.GONE);
				} catch (Exception e) {

				}
			}
		} else if (!small) {
			if (controller != null)
				try {
					controller.topBar.setVisibility(View.VISIBLE);
					controller.bottmBar.setVisibility(View.VISIBLE);
					controller.mPause.setVisibility(View.VISIBLE);
				} catch (Exception e) {

				}
		}
		// Resets move for the next gesture and pushes the edited margins to the layout.
		move = false;
		playerLayout.setLayoutParams(playerLayoutParams);
	}

	/**
	 * Portrait: a vertical drag moves the container down and right together, keeping the video's
	 * proportions, and fades the details area. Once the player is docked, horizontal drags slide
	 * it along the bottom. Landscape: only the docked player can slide, and only horizontally.
	 */
	public void onActionMove(MotionEvent event) {
		int x_cord = (int) event.getRawX();
		int y_cord = (int) event.getRawY();
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			// Starts from the snapshot size so a drag never continues from a fullscreen size.
			videoContainerlayoutParams.height = default_height;
			videoContainerlayoutParams.width = default_width;
			move = true;
			try {
				if (controller != null) {
					controller.topBar.setVisibility(View.GONE);
					controller.bottmBar.setVisibility(View.GONE);
					controller.mPause.setVisibility(View.GONE);
				}
			} catch (Exception e) {

			}
			gestureState = 2;

			// Coordinates are clamped to the screen so the margins cannot run past its edges.
			if (x_cord > windowwidth)
				x_cord = windowwidth;
			if (y_cord > windowheight)
				y_cord = windowheight;

			// A finger above the docked window's band means the player counts as full again.
			if (y_cord < (windowheight - minVideoHeight))
				small = false;
			y_change = y_cord - y_previous;
			if (y_cord > y_previous)
				moveUp = true;
			if (!left)

			{
				if (videoContainerlayoutParams.leftMargin >= 0)

				{
					if (videoContainerlayoutParams.leftMargin < windowwidth
							- minVideoWidth) {
						// With ratio 0.5625, a 40 px step down adds 22 to the left margin here and
						// 40 to the top margin below, so the window slides diagonally toward the
						// corner.
						videoContainerlayoutParams.leftMargin = videoContainerlayoutParams.leftMargin
								+ (int) (y_change * ratio);
						if (y_cord < windowheight - minVideoHeight) {

							videoContainerlayoutParams.rightMargin = 0;
						}
					} else if (((int) (y_change * ratio)) < 0) {

						videoContainerlayoutParams.leftMargin = videoContainerlayoutParams.leftMargin
								+ (int) (y_change * ratio);
						if (y_cord < windowheight - minVideoHeight) {
							videoContainerlayoutParams.rightMargin = 0;
						}

					}
				} else {
					// A negative left margin is clamped to 0, which also stops the top margin from
					// following.
					videoContainerlayoutParams.leftMargin = 0;
					moveUp = false;
				}

				if (moveUp)

				{
					// The top margin follows the finger while the finger is at least half a
					// docked-window height below the top edge; nearer the top it snaps to 0.
					if ((y_cord - (minVideoHeight / 2)) >= 0) {
						if (videoContainerlayoutParams.topMargin < windowheight
								- minVideoHeight) {
							videoContainerlayoutParams.topMargin = videoContainerlayoutParams.topMargin
									+ y_change;
							remaining.setVisibility(View.VISIBLE);

						} else if (y_change < 0) {
							videoContainerlayoutParams.topMargin = videoContainerlayoutParams.topMargin
									+ y_change;
							remaining.setVisibility(View.VISIBLE);

						}

					} else {
						remaining.getBackground().setAlpha(255);
						videoContainerlayoutParams.topMargin = 0;
						moveUp = false;

					}

				}
				// Snaps to the corner when the finger is within half a docked height of the bottom
				// and either near the right edge or the top margin is still 0. On 720x1280 that
				// means y at 1140 or more together with x at 540 or more.
				if ((x_cord >= windowwidth - (minVideoWidth / 2) || videoContainerlayoutParams.topMargin == 0)
						&& y_cord >= windowheight - (minVideoHeight / 2)) {
					videoContainerlayoutParams.leftMargin = windowwidth
							- minVideoWidth;
					videoContainerlayoutParams.topMargin = windowheight
							- minVideoHeight;
					moveUp = true;

				}

				// A top margin of 0 means the player is full. An upward step there also resets the
				// left margin.
				if (videoContainerlayoutParams.topMargin == 0) {
					if (y_cord < y_previous) {
						videoContainerlayoutParams.topMargin = 0;
						videoContainerlayoutParams.leftMargin = 0;
						moveUp = false;
					}
					remaining.getBackground().setAlpha(255);
					small = false;

				}
			}
			if (small)

			{

				// A docked window slides without resizing: x_change is added to the left margin
				// and subtracted from the right. Past windowwidth - minVideoWidth it is pinned to
				// the right edge.
				x_change = x_cord - x_previous;

				if (x_cord < windowwidth - minVideoWidth) {
					videoContainerlayoutParams.leftMargin = videoContainerlayoutParams.leftMargin
							+ x_change;
					videoContainerlayoutParams.rightMargin = videoContainerlayoutParams.rightMargin
							- x_change;
					left = true;
					move = false;

				} else {
					videoContainerlayoutParams.leftMargin = windowwidth
							- minVideoWidth;
					videoContainerlayoutParams.rightMargin = 0;
					left = false;
				}

			}
			// Fades the details area: alpha = (details height - top margin) * 255 / details
			// height. At 832 high with a top margin of 416 that gives 127. It applies only while
			// the finger is within the details height.
			if (y_cord < remainlayout.height) {
				int reverse = remainlayout.height
						- videoContainerlayoutParams.topMargin;
				int alpha = (reverse * 255) / remainlayout.height;

				remaining.getBackground().setAlpha(alpha);

				if (videoContainerlayoutParams.topMargin == 0) {
					remaining.getBackground().setAlpha(255);
				}
			}
		} else {
			if (small) {
				x_change = x_cord - x_previous;
				if (x_cord < windowwidth - minVideoWidth) {
					videoContainerlayoutParams.leftMargin = videoContainerlayoutParams.leftMargin
							+ x_change;
					videoContainerlayoutParams.rightMargin = videoContainerlayoutParams.rightMargin
							- x_change;
					left = true;
					move = false;
					// In landscape, only an actual slide sets gestureState 2, so other moves still
					// end as taps.
					gestureState = 2;
				} else {
					// The pin uses the live display width, which in landscape is the long side.
					videoContainerlayoutParams.leftMargin = getWindowManager().getDefaultDisplay().getWidth()
							- minVideoWidth;
					videoContainerlayoutParams.rightMargin = 0;
					left = false;
				}

			}
		}
		playerLayout.setLayoutParams(playerLayoutParams);
		// Saved for the next event's deltas.
		y_previous = y_cord;
		x_previous = x_cord;

	}

	/**
	 * Starts a gesture: records the start y, shows the controller and sets gestureState 1, so a
	 * release with no moves counts as a tap. In portrait it also restores the snapshot size.
	 */
	public void onActionDown(MotionEvent event) {
		x_diff = (int) event.getRawX();
		y_previous = (int) event.getRawY();
		if (controller != null) {
			controller.show();
		}
		gestureState = 1;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			videoContainerlayoutParams.height = default_height;
			videoContainerlayoutParams.width = default_width;

		}

	}

	/**
	 * Returns true for every event, which consumes the press so the video view keeps getting the
	 * move and up events of the same gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		/***** Touch listener of the video view *****/
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onActionDown(event);
			break;
		case MotionEvent.ACTION_UP:
			onActionUp(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onActionMove(event);
			break;
		}
		return true;
	}

	/** to show media controller **/

	public void showMediaController() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (controller != null && !isPreroll)
							controller.show();
						timer.cancel();
					}
				});
			}
		}, 200);
	}

	/**
	 * Docks the player in the lower-right corner: clears fullscreen, sets margins from the
	 * portrait screen size, hides the details area and the controller bars. In landscape the two
	 * portrait sizes swap roles, so on 1280x720 with a 360x281 window the margins are left 920 and
	 * top 439.
	 */
	public void makePLayerSmall() {
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			videoContainerlayoutParams.leftMargin = WINDOW_HEIGHT_POT
					- minVideoWidth;
			videoContainerlayoutParams.topMargin = WINDOW_WIDTH_POT
					- minVideoHeight;
		} else {
			videoContainerlayoutParams.leftMargin = WINDOW_WIDTH_POT
					- minVideoWidth;
			videoContainerlayoutParams.topMargin = WINDOW_HEIGHT_POT
					- minVideoHeight;
		}

		remaining.setVisibility(View.GONE);

		playerLayout.setLayoutParams(playerLayoutParams);

		// left true blocks the vertical-drag branch of onActionMove while docked, so only
		// horizontal slides apply.
		left = true;
		small = true;
		try {
			if (controller != null) {
				controller.topBar.setVisibility(View.GONE);
				controller.bottmBar.setVisibility(View.GONE);
				controller.mPause.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
		moveUp = true;

		if (sharedpreferences.getInt("show", 1) == 1)
			tutorialLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Acts only when docked: clears the margins, goes fullscreen in landscape, restores the
	 * snapshot size and shows the controller.
	 */
	public void makePlayerBig() {

		if (small) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow()
						.clearFlags(
								WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
			videoContainerlayoutParams.topMargin = 0;
			videoContainerlayoutParams.leftMargin = 0;
			videoContainerlayoutParams.rightMargin = 0;
			remaining.getBackground().setAlpha(255);
			small = false;
			if (controller != null) {
				try {
					controller.topBar.setVisibility(View.VISIBLE);
					controller.bottmBar.setVisibility(View.VISIBLE);
					controller.mPause.setVisibility(View.VISIBLE);
				} catch (Exception e) {

				}
			}
			videoContainerlayoutParams.height = default_height;
			videoContainerlayoutParams.width = default_width;
			showMediaController();
		}
	}

	/**
	 * Plays an on-demand video at the quality chosen by is3g, after passing the URL through
	 * makeFile. The URLs are stored in u2g and u3g first so resumeVideoView can reopen the same
	 * video. Without network, an alert retries with the same URLs. isPreroll is cleared in both
	 * branches, so the next onPrepared treats the stream as content.
	 */
	public void play(final String url2g, final String url3g) {

		if (utility.isNetworkAvailable()) {
			adPlayer.setVisibility(View.GONE);
			videoView.stopPlayback();
			videoView.setOnPreparedListener(this);
			// The preroll's completion listener would start the video again at its end.
			videoView.setOnCompletionListener(null);
			videoView.requestFocus();
			playerProgressBar.setVisibility(View.VISIBLE);
			this.u2g = url2g;
			this.u3g = url3g;
			if (is3g) {
				videoView.setVideoURI(Uri.parse(makeFile(url3g)));
			} else {
				videoView.setVideoURI(Uri.parse(makeFile(url2g)));
			}

		} else {
			this.u2g = url2g;
			this.u3g = url3g;
			utility.showAlert(Main.this, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					play(url2g, url3g);
				}

			});

		}

		isPreroll = false;
	}

	/**
	 * Live playback: both quality fields get the same URL, so resumeVideoView reopens live
	 * whatever is3g holds. The controller is rebuilt with the live title. Without network, the
	 * alert reruns retryLive, which requests a new live preroll.
	 */
	public void play(String liveurl) {
		videoView.stopPlayback();
		System.out.println("------live URL------------" + liveurl);
		if (utility.isNetworkAvailable()) {
			controller = null;
			videoView.setMediaController(null);
			controller = new MediaController(Main.this, videotitle);
			videoView.setMediaController(controller);

			videoView.setOnPreparedListener(this);
			videoView.requestFocus();
			playerProgressBar.setVisibility(View.VISIBLE);

			this.u3g = liveurl;
			this.u2g = liveurl;
			videoView.setVideoURI(Uri.parse(makeFile(liveurl)));

		} else {
			utility.showAlert(Main.this, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					retryLive();
				}

			});
		}
	}

	/**
	 * Starts the video and begins the buffering poll; for a preroll, sends the first-quartile ping
	 * and schedules the midpoint ping at 10 s and the third-quartile ping at 15 s. Any failure
	 * while reading playerAdStatus is caught, so missing ad data only skips the ping.
	 */
	public void onPrepared(MediaPlayer mp) {
		videoView.start();
		setProgressGone();
		// Starts the buffering poll at once; runnable then reposts itself every 2 s.
		mBuffering.postDelayed(runnable, 0);
		playerProgressBar.setVisibility(View.GONE);
		if (!isPreroll)
			return;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new SendPlayerStatus(playerAdStatus.get(0).getFirstQuartile()
						.trim())
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new SendPlayerStatus(playerAdStatus.get(0).getFirstQuartile()
						.trim()).execute();
		} catch (Exception e) {

		}
		// An earlier preroll's pending pings are dropped; its ad no longer plays.
		midPointTimer.cancel();
		thirdQTimer.cancel();
		midPointTimer = new Timer();
		thirdQTimer = new Timer();
		try {
			// A TimerTask can be scheduled once, so each preroll schedules new tasks that run them.
			midPointTimer.schedule(new TimerTask() {
				public void run() {
					midPoint.run();
				}
			}, 10000);
			thirdQTimer.schedule(new TimerTask() {
				public void run() {
					thirdQ.run();
				}
			}, 15000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Buffering indicator: if the position has not moved since the last poll while the view
	 * reports playing, the dots show. Positions 5000 then 5000 show them, and 5000 then 7000 hide
	 * them.
	 */
	static Runnable runnable = new Runnable() {
		@Override
		public void run() {
			int duration = videoView.getCurrentPosition();
			if ((old_duration == duration) && videoView.isPlaying())
				bufferProgress.setVisibility(View.VISIBLE);
			else
				bufferProgress.setVisibility(View.GONE);
			old_duration = duration;
			utility.isNetworkAvailable();
			mBuffering.postDelayed(runnable, 2000);
		}
	};

	/**
	 * Replaces every occurrence of one fixed path token in the stream URL with another and logs
	 * the result; a null URL passes through unchanged.
	 */
	private static String makeFile(String stream) throws NullPointerException {
		if (stream != null)
			stream = stream.replaceAll("Obvilia_Vod", "prevod");

		System.out.println("URL----------------------------" + stream);
		return stream;
	}

	/**
	 * Rebuilds relatedList from list, leaving out entries whose title equals clickedTitle exactly.
	 * An empty clickedTitle keeps every entry except those with an empty title. A null list leaves
	 * the previous related list as it was.
	 */
	public void setRelatedContentList(String clickedTitle,
			ArrayList<Content> list) {
		if (list != null) {
			relatedList.clear();
			for (int i = 0; i < list.size(); i++) {
				if (!clickedTitle.equals(list.get(i).getTitle())) {
					relatedList.add(list.get(i));
				}
			}
		}
	}

	/**
	 * Also called directly after a video starts, to apply the current orientation. In landscape a
	 * docked player stays docked (below Honeycomb it is expanded to fullscreen instead), a full
	 * one fills the display and adds the fullscreen flags when playerPage is set, and the banners
	 * are hidden. In portrait a docked player is redocked, and a full one gets windowwidth by
	 * videoHeight. The tutorial overlay is hidden in every case.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (menu.isDrawerOpened())
			menu.closeDrawer();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			tutorialLayout.setBackgroundResource(R.drawable.tutorial_land);
			if (small) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					makePlayerBig();
					controller.hide();
					videoContainerlayoutParams.leftMargin = 0;
					videoContainerlayoutParams.topMargin = 0;
					videoContainerlayoutParams.rightMargin = 0;
					videoContainerlayoutParams.height = getWindowManager().getDefaultDisplay().getHeight();
					videoContainerlayoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
					playerLayout.setLayoutParams(playerLayoutParams);
					showMediaController();
				} else {
					makePLayerSmall();
					small = true;
					controller.hide();
				}

			} else {
				if (playerPage) {
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow()
							.clearFlags(
									WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

				}

				controller.hide();
				videoContainerlayoutParams.leftMargin = 0;
				videoContainerlayoutParams.topMargin = 0;
				videoContainerlayoutParams.rightMargin = 0;
				videoContainerlayoutParams.height = getWindowManager().getDefaultDisplay().getHeight();
				videoContainerlayoutParams.width = getWindowManager().getDefaultDisplay().getWidth();

				playerLayout.setLayoutParams(playerLayoutParams);
				showMediaController();
			}
			outerWebViewContainer.setVisibility(View.GONE);
			bannerAd.setVisibility(View.GONE);
		} else {
			tutorialLayout
					.setBackgroundResource(R.drawable.tutorial_horizontal);
			if (small) {
				left = false;
				makePLayerSmall();
				small = true;
				controller.hide();

			} else {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				videoContainerlayoutParams.height = getWindowManager().getDefaultDisplay().getHeight();
				videoContainerlayoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
				controller.hide();

				// Portrait sizes are read again from the display, so later drags use the current
				// screen.
				windowwidth = getWindowManager().getDefaultDisplay().getWidth();
				windowheight = getWindowManager().getDefaultDisplay()
						.getHeight();
				videoContainerlayoutParams.width = windowwidth;
				videoContainerlayoutParams.height = videoHeight;
				remaining.setVisibility(View.VISIBLE);

				playerLayout.setLayoutParams(playerLayoutParams);
				showMediaController();
			}
		}
		tutorialLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows live from the row returned by db.getLive: column 11 identifies the stream for GetRTSP,
	 * and column 3 is the description. The first call (isLive false) starts GetRTSP with the given
	 * network and builds the live header. Later calls fetch again only when changeLiveStream is
	 * set, toggling liveNetwork and ignoring the argument. With no live row, it only closes the
	 * cursor and clears isPreroll.
	 */
	public void playLive(String network) {
		Cursor c = db.getLive();
		if (c.moveToFirst()) {
			{
				relatedContentProgress.setVisibility(View.GONE);
				videoContainerlayoutParams.height = videoHeight;
				remainlayout.height = windowheight - videoHeight;
				videoContainerlayoutParams.topMargin = 0;
				videoContainerlayoutParams.leftMargin = 0;
				videoContainerlayoutParams.rightMargin = 0;
				remaining.getBackground().setAlpha(255);
				small = false;
				videotitle = "Quavevia Tv Live";
				playerPage = true;
				live = true;
				playerLayout.setVisibility(View.VISIBLE);
				if (!isLive) {
                    relatedContentProgress.setVisibility(View.GONE);
					liveNetwork = network;
					new GetRTSP(Main.this, c.getString(11), network).execute();
					if (header != null) {
						relatedContenListView.removeHeaderView(header);
					}
					isLive = true;

					header = getLayoutInflater().inflate(
							R.layout.video_desc_layout, null);
					TextView title = (TextView) header
							.findViewById(R.id.channel_Title);
					TextView desc = (TextView) header
							.findViewById(R.id.desc_live);
					TextView relatedVideoTitle = (TextView) header
							.findViewById(R.id.relatedVideoTitle);
					Typeface tf = Typeface.createFromAsset(getAssets(), FONTPATH);
					relatedVideoTitle.setTypeface(tf);
					relatedVideoTitle.setVisibility(View.GONE);
					// An empty title keeps the category's videos as related items under the live
					// header.
					setRelatedContentList("", list);

					title.setText("Quavevia Tv Live");
					desc.setText(c.getString(3));
					relatedContenListView.setAdapter(null);
					relatedContenListView.addHeaderView(header);
					default_height = videoContainerlayoutParams.height;
					default_width = videoContainerlayoutParams.width;

					relatedContenListView.setAdapter(new VideoAdapter(
							Main.this, relatedList));
					relatedContentProgress.setVisibility(View.GONE);
				} else {
					if (changeLiveStream) {
						// Toggle: 3g becomes sd, and any other value, including sd, becomes 3g.
						liveNetwork = "3g".equals(liveNetwork) ? "sd" : "3g";
						new GetRTSP(Main.this, c.getString(11), liveNetwork).execute();
					}
				}
				// Snapshot of the full size, taken on every call so touch-down restores the live
				// layout.
				default_height = videoContainerlayoutParams.height;
				default_width = videoContainerlayoutParams.width;
				onConfigurationChanged(getResources().getConfiguration());
				remaining.setVisibility(View.VISIBLE);

				playerLayout.setLayoutParams(playerLayoutParams);
			}
		}
		c.close();
		isPreroll = false;
	}

	/** change video stream bet. 3g and sd **/
	public void changeStream() {

		if (live) {
			if (is3g) {
				is3g = false;
				changeLiveStream = true;
				playLive("3g");
			} else {
				is3g = true;
				changeLiveStream = true;
				playLive("sd");
			}
		} else {
			if (is3g) {
				is3g = false;
				play(streamUrl2g, streamUrl3g);
			} else {
				is3g = true;
				play(streamUrl2g, streamUrl3g);
			}
		}
	}

	/** share video intent **/
	public void share() {
		if (videoView.isPlaying())
			videoView.pause();
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(
				Intent.EXTRA_TEXT,
				"Hey I am watching news on " + videotitle + " on Quavevia TV App \n" + Holder.PLAY_STORE_LINK);
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, "Share Via..."));
	}

	/**
	 * Cancelling refresh stops the banner reload cycle in the background; onResume starts it again
	 * through bannerCall.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null) {
			if (videoView.isPlaying())
				videoView.pause();
		}
		if (refresh != null)
			refresh.cancel();

	}

	/**
	 * A null preroll means no ad, and live starts directly with network sd. Otherwise the ad URL
	 * plays with isPreroll set, the ad tracking list saved for the pings, and livePreRollCOmplete
	 * set to start live at the end.
	 */
	public void playLivePreroll(String preroll,
			ArrayList<Adver> playerAdStatus2) {
		playerAdStatus = playerAdStatus2;
		if (preroll == null) {
			playLive("sd");
		} else {
			isPreroll = true;
			videoView.setOnPreparedListener(this);
			videoView.requestFocus();
			videoView.setOnCompletionListener(livePreRollCOmplete);
			playerProgressBar.setVisibility(View.VISIBLE);
			videoView.setVideoURI(Uri.parse(preroll));
		}
	}

	/**
	 * A null preroll starts the selected video directly. Otherwise the ad plays first, and
	 * vodPreRollCOmplete starts the video with the stored stream URLs when the ad ends.
	 */
	public void playVodPreroll(String preroll, ArrayList<Adver> playerAdStatus2) {
		playerAdStatus = playerAdStatus2;
		if (preroll == null) {
			play(streamUrl2g, streamUrl3g);
		} else {
			isPreroll = true;
			videoView.setOnPreparedListener(this);
			videoView.requestFocus();
			videoView.setOnCompletionListener(vodPreRollCOmplete);
			playerProgressBar.setVisibility(View.VISIBLE);
			videoView.setVideoURI(Uri.parse(preroll));
		}
	}

	/**
	 * Clears isPreroll before starting live, then sends the completion ping from the first ad
	 * entry; a failure there only skips the ping.
	 */
	OnCompletionListener livePreRollCOmplete = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			isPreroll = false;
			playLive("sd");
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new SendPlayerStatus(playerAdStatus.get(0).getComplete()
							.trim())
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new SendPlayerStatus(playerAdStatus.get(0).getComplete()
							.trim()).execute();
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Starts the content stream, which also removes this completion listener, then sends the
	 * completion ping from the first ad entry.
	 */
	OnCompletionListener vodPreRollCOmplete = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			play(streamUrl2g, streamUrl3g);
			isPreroll = false;
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new SendPlayerStatus(playerAdStatus.get(0).getComplete()
							.trim())
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new SendPlayerStatus(playerAdStatus.get(0).getComplete()
							.trim()).execute();
			} catch (Exception e) {

			}

		}
	};

	/**
	 * Sends the midpoint ping, then cancels midPointTimer. onPrepared runs this through a new
	 * wrapper task for each preroll.
	 */
	TimerTask midPoint = new TimerTask() {
		public void run() {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new SendPlayerStatus(playerAdStatus.get(0).getMidpoint()
							.trim())
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new SendPlayerStatus(playerAdStatus.get(0).getMidpoint()
							.trim()).execute();
				midPointTimer.cancel();
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Third-quartile counterpart of midPoint, fired 15 s into the ad through thirdQTimer.
	 */
	TimerTask thirdQ = new TimerTask() {
		public void run() {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new SendPlayerStatus(playerAdStatus.get(0)
							.getThirdQuartile().trim())
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new SendPlayerStatus(playerAdStatus.get(0)
							.getThirdQuartile().trim()).execute();
				thirdQTimer.cancel();
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Banner refresh loop. Each finished banner page schedules another load 15 s later, in place of
	 * one still pending. onPause cancels the pending timer, and onResume restarts the cycle.
	 */
	private static void timeToRefresh() {
		if (refresh != null)
			refresh.cancel();
		refresh = new Timer();
		refresh.schedule(new com.obvilia.taazatv.RefreshTask(), 15000);
	}

	/**
	 * Timer task that reloads the banner by calling bannerCall on the timer thread.
	 */
	static class RefreshTask extends TimerTask {
		public void run() {
			bannerCall();
		}

	}

	/**
	 * Pauses any playing video and starts a banner load, which restarts the refresh cycle that
	 * onPause stopped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		if (videoView != null) {
			if (videoView.isPlaying())
				videoView.pause();
		}
		bannerCall();

	}

	/**
	 * Builds a banner request with the device location and hands GetBanner every banner view plus
	 * a new MyClient bound to the main progress bar. It is static, so it needs utility, activity
	 * and the banner views from onCreate and initView.
	 */
	public static void bannerCall() {
		new GetBanner("http://banner.adhost.example/AddServ?platform=android&type=1218"
				+ "&isScr=1&catId=&location=landing&lon="
				+ utility.getLong() + "&lat=" + utility.getLati(), activity,
				bannerAd, utility, outerWebView, outerWebViewContainer,
				outerCloseImage, new MyClient(progressBar)).execute();
	}

	/**
	 * Loads the in-player ad page with JavaScript enabled, and does nothing without network. Its
	 * MyClient also reschedules the banner refresh when the page finishes. If loadUrl throws, the
	 * ad view is hidden.
	 */
	public static void bannerCallPlayer() {
		if (utility.isNetworkAvailable()) {
			adPlayer.setWebViewClient(new MyClient(progressBar));
			adPlayer.getSettings().setJavaScriptEnabled(true);
			try {
				adPlayer.loadUrl("http://banner.adhost.example/AddServ?platform=android&type=1218");
			} catch (Exception e) {
				adPlayer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only for on-demand videos: offers Favourite and Watch Later for the current-video fields,
	 * with an empty dvrid. A result of -1 is shown as already listed, and any other result as
	 * added.
	 */
	public void playerAddToOnClick(View v) {
		if (!live) {
			ActionItem favouriteItem = new ActionItem(1, "Add To Favourite",
					getResources().getDrawable(R.drawable.my_fav));
			ActionItem watchLaterItem = new ActionItem(2, "Watch Later",
					getResources().getDrawable(R.drawable.watch_later));
			QuickAction quickAction = new QuickAction(this, 1);
			quickAction.addActionItem(favouriteItem);
			quickAction.addActionItem(watchLaterItem);
			quickAction
					.setOnActionItemClickListener(new OnActionItemClickListener() {

						@Override
						public void onItemClick(QuickAction source, int pos,
								int actionId) {
							if (actionId == 1) {
								if (db.insertFav(uid, title, description,
										imageUrl1, imageUrl2, imageUrl3,
										streamUrl2g, streamUrl3g, mediaAllow, mediaDeny,
										"", rating, views,mediaStatus) == -1) {
									showDialog(R.drawable.error_icon,
											"Already in list");
								} else {
									showDialog(R.drawable.my_fav,
											"Added in Favourites");
								}
							} else if (actionId == 2) {
								if (db.insertWatchLater(uid, title, description,
										imageUrl1, imageUrl2, imageUrl3,
										streamUrl2g, streamUrl3g, mediaAllow, mediaDeny,
										"", rating, views,mediaStatus) == -1) {
									showDialog(R.drawable.error_icon,
											"Already in Watch Later list");
								} else {
									showDialog(R.drawable.watch_later,
											"Added to Watch Later");
								}
							}
						}
					});
			quickAction.show(videoView);
		}
	}

	private void initTutorialView() {
		tutorialLayout = (RelativeLayout) findViewById(R.id.tutorial_layout);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			tutorialLayout.setBackgroundResource(R.drawable.tutorial_land);
		else
			tutorialLayout
					.setBackgroundResource(R.drawable.tutorial_horizontal);
		// Got it hides the overlay and stores show=2, so every later check for show == 1 keeps it
		// hidden.
		tutorialGotIt = (Button) findViewById(R.id.tutorialGotIt);
		tutorialGotIt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tutorialLayout.setVisibility(View.GONE);
				SharedPreferences.Editor edit = sharedpreferences.edit();
				edit.putInt("show", 2);
				edit.commit();
			}
		});
	}

	/**
	 * Shows a short confirmation dialog. RemindTask closes it after 2 s, using the dialog and
	 * timer it captured when created.
	 */
	public void showDialog(int _resourde, String _text) {
		dialog = new Dialog(Main.this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fav_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ImageView icon = (ImageView) dialog.findViewById(R.id.dialogIcon);
		icon.setImageResource(_resourde);
		TextView text = (TextView) dialog.findViewById(R.id.addRemoveMessage);
		text.setText(_text);
		dialog.show();
		timer = new Timer();
		timer.schedule(new RemindTask(), 2000);
	}

	/**
	 * Closes the dialog of its own showDialog call, since the search dialog and later calls reuse
	 * the dialog and timer fields.
	 */
	class RemindTask extends TimerTask {
		/**
		 * Captured at construction, which in showDialog happens right after dialog and timer are
		 * assigned, so a later call cannot swap them.
		 */
		private final Dialog shownDialog = dialog;
		private final Timer ownTimer = timer;

		public void run() {
			ownTimer.cancel();
			shownDialog.dismiss();
		}
	}

	/**
	 * Banner WebView client: tel links open the dialer, market links open a view intent, and any
	 * other link opens in a popup dialog instead of inside the banner. A finished page hides the
	 * progress bar and schedules the next banner refresh.
	 */
	public static class MyClient extends WebViewClient {
		private ProgressBar mMyProgress;

		public MyClient(ProgressBar progress) {
			mMyProgress = progress;
			mMyProgress.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse(url));
				activity.startActivity(intent);
			} else if (url.startsWith("market:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				activity.startActivity(intent);
			} else {
				showBannerDialog(url);
			}
			// Returns true for every URL, so the banner view itself never navigates.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mMyProgress.setVisibility(View.GONE);
			timeToRefresh();
		}
	}

	/**
	 * Restarts live from scratch: clearing isLive makes playLive rebuild its header. It resets the
	 * full layout, asks PlayerStatus in live mode for a preroll using the live row's column 11 as
	 * dvr, and builds the live header. With no live row, no request is sent and the header shows
	 * an empty description.
	 */
	public void retryLive() {
		isLive = false;
		relatedContentProgress.setVisibility(View.GONE);
		videoContainerlayoutParams.height = videoHeight;
		remainlayout.height = windowheight - videoHeight;
		videoContainerlayoutParams.topMargin = 0;
		videoContainerlayoutParams.leftMargin = 0;
		videoContainerlayoutParams.rightMargin = 0;
		remaining.getBackground().setAlpha(255);
		remaining.setVisibility(View.VISIBLE);
		small = false;
		videotitle = "Quavevia Tv Live";
		playerPage = true;
		live = true;
		playerLayout.setVisibility(View.VISIBLE);
		Cursor c = db.getLive();
		String desc1 = "";
		if (c.moveToFirst()) {
			{

				new PlayerStatus(
						Main.this,
						playerProgressBar,
						"http://preroll.adhost.example/VideoPreRoll?platform=android&id="
								+ "1224&dvr="
								+ c.getString(11)
								+ "&network=sd&os=android&lon="
								+ utility.getLong()
								+ "&lat=" + utility.getLati(), "live")
						.execute();
				desc1 = c.getString(3);
			}
		}
		c.close();
		if (header != null) {
			relatedContenListView.removeHeaderView(header);
		}

		header = getLayoutInflater().inflate(R.layout.video_desc_layout, null);
		TextView title = (TextView) header.findViewById(R.id.channel_Title);
		TextView desc = (TextView) header.findViewById(R.id.desc_live);
		TextView relatedVideoTitle = (TextView) header
				.findViewById(R.id.relatedVideoTitle);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				FONTPATH);
		relatedVideoTitle.setTypeface(tf);
		relatedVideoTitle.setVisibility(View.GONE);
		setRelatedContentList("", list);

		title.setText("Quavevia Tv Live");
		desc.setText(desc1);
		relatedContenListView.setAdapter(null);
		relatedContenListView.addHeaderView(header);
		relatedContenListView.setAdapter(new VideoAdapter(Main.this,
				relatedList));
		default_height = videoContainerlayoutParams.height;
		default_width = videoContainerlayoutParams.width;
		onConfigurationChanged(getResources().getConfiguration());
		remaining.setVisibility(View.VISIBLE);

		playerLayout.setLayoutParams(playerLayoutParams);
		// The ad view stays visible until play, resumeVideoView or a video row tap hides it.
		adPlayer.setVisibility(View.VISIBLE);
		Main.bannerCallPlayer();
	}

	/**
	 * Reopens the stream stored by the last play call at the current quality, with the spinner
	 * shown until onPrepared.
	 */
	public void resumeVideoView() {
		adPlayer.setVisibility(View.GONE);
		videoView.stopPlayback();
		videoView.setOnPreparedListener(this);
		videoView.requestFocus();
		playerProgressBar.setVisibility(View.VISIBLE);
		if (is3g) {
			videoView.setVideoURI(Uri.parse(makeFile(u3g)));
		} else {
			videoView.setVideoURI(Uri.parse(makeFile(u2g)));
		}
	}

	/**
	 * Uses the single static bannerDialog and mProgress, so one popup is tracked at a time.
	 */
	private static void showBannerDialog(String url) {
		bannerDialog = new Dialog(activity);
		bannerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		bannerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		bannerDialog.setContentView(R.layout.ad);
		mProgress = (ProgressBar) bannerDialog.findViewById(R.id.browserProgress);
		ImageView imageView = (ImageView) bannerDialog.findViewById(R.id.closeAd);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mProgress.setVisibility(View.GONE);
				bannerDialog.dismiss();
			}
		});
		WebView webView = (WebView) bannerDialog.findViewById(R.id.ad);
		// Links tapped inside the popup load there through MyClientPopup.
		webView.setWebViewClient(new MyClientPopup());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.canGoBack();
		webView.loadUrl(url);
		bannerDialog.show();
	}

	/**
	 * tel and market links leave the popup through intents and dismiss it. Any other link loads in
	 * the same popup WebView, with the spinner shown until the page finishes.
	 */
	public static class MyClientPopup extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse(url));
				activity.startActivity(intent);
				try {
					bannerDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("market:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				activity.startActivity(intent);
				try {
					bannerDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mProgress.setVisibility(View.VISIBLE);
				view.loadUrl(url);
			}

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (mProgress != null)
				mProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics activity tracking starts and stops with the visible lifetime.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	// Social View============================================
	OnClickListener onImageClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linkedIn:
				Intent google = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://plus.google.com/100000000000000000000/posts"));
				startActivity(google);
				break;
			case R.id.msg:
				Intent send = new Intent(android.content.Intent.ACTION_SENDTO);
				String uriText = "mailto:response@newschannel.example?subject=Contact";

				Uri uri = Uri.parse(uriText.replace(" ", "%20"));
				send.setData(uri);
				startActivity(Intent.createChooser(send, "Send mail..."));
				break;
			case R.id.tweet:
				Intent tweet = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://twitter.com/newschannel"));
				startActivity(tweet);
				break;
			case R.id.fb:
				Intent fb = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://www.facebook.com/newschannel"));
				startActivity(fb);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Full-screen focusable popup shown under plusImage, offset 5 px right and 1 px up. The empty
	 * BitmapDrawable background lets Back dismiss it.
	 */
	private void dropDown() {
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.popup_social_layout,
				null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);

		ImageView linkedIn = (ImageView) popupView.findViewById(R.id.linkedIn);
		ImageView msg = (ImageView) popupView.findViewById(R.id.msg);
		ImageView tweet = (ImageView) popupView.findViewById(R.id.tweet);
		ImageView fb = (ImageView) popupView.findViewById(R.id.fb);

		fb.setOnClickListener(onImageClickListener);
		msg.setOnClickListener(onImageClickListener);
		tweet.setOnClickListener(onImageClickListener);
		linkedIn.setOnClickListener(onImageClickListener);

		popupWindow.showAsDropDown(plusImage, 5, -1);
	}

}
