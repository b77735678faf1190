/*
 * Hosts the libGDX BMXGame in a full-screen landscape Android activity and implements
 * AndroidActivityBase so the game can drive native features: banner and interstitial ads, dynamic
 * promo images, a splash preloader, a loading image, a rate dialog, in-app purchases and analytics
 * events. All views are stacked in one RelativeLayout, with the game view first and the splash,
 * banner holder, dynamic ad holder and big ad holder added over it, so later children draw on top.
 * Most methods the game calls only post a Message to a dedicated Handler, and that handler changes
 * the views. The Handlers are created with the activity, so they run on its main thread. Lifecycle
 * callbacks pair the wake lock acquire and release and forward start, stop, destroy and activity
 * results to the in-app manager.
 */
package com.sytera.bikerace2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytera.bmx.AndroidActivityBase;
import com.sytera.bmx.BMXGame;
import com.sytera.inapp.AVInAppManager;
import com.sytera.libgdxparts.InAppCallback;
import com.sytera.webaccess.AdDatabase;
import com.sytera.webaccess.DynamicAdData;
import com.sytera.webaccess.PromoView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Clipboard;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

public class BmxGameActivity extends AndroidApplication implements
                                                        AndroidActivityBase {
    /**
     * Loaded in onCreate and loaded again after each dismissal, so showInterstitial usually finds
     * a ready ad.
     */
    private InterstitialAd interstitial;
	private AndroidSound soundPlayer;
	private AndroidGoogleAnalyitics googleAnalyitics;
	private ImageView loading;
	/**
	 * Created only when neither purchase flag is set and null otherwise, which is why every use
	 * checks it; it is attached to customAdHolder only when a showAdAt* method asks for it.
	 */
	private AdView adWhirlAd;
	private RelativeLayout layout;
	/**
	 * Set when the preloader is requested and cleared when its removal is requested, before the
	 * posted handler has changed any view.
	 */
	private boolean showingPreLoader = false;
	/**
	 * Splash layer built in createPreLoader; the preloader handlers remove it from layout and add
	 * it back.
	 */
	private RelativeLayout back;
    /**
     * Full-screen holder for the banner; the banner's screen position comes only from this
     * holder's gravity.
     */
    private RelativeLayout customAdHolder;
    /**
     * Receives the slot images and PromoView instances built by the promo and ad handlers.
     */
    private RelativeLayout dynamicAdHolder;
    private LinearLayout bigAdHolder;
	/**
	 * Static, so the value is shared by every instance of the activity and outlives any one of
	 * them.
	 */
	public static boolean showingPromo = false;
	private BMXGame game;
    private AVInAppManager inAppManager;
    private View gameView;


    /**
     * An http or https link opens as a web page; any other string is treated as a package name and
     * opened on its market details page. Either way an "AdClick" event is then sent with the slot
     * id as its action.
     */
    @Override
    public void openLink(String link, String slotid) {
        if (link.startsWith("http://") || link.startsWith("https://")) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(myIntent);
        } else {
            Log.v("GdxActivity", "opening " + link);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link));
            startActivity(myIntent);
        }
        GoogleAnalyticsTrackEvent("AdClick", slotid, "", 0);
    }

    @Override
    public boolean getShowingPromo(){
		return showingPromo;
	}
/**
 * The ad handlers index ads directly; showAd and removeAd post to them only when the list is not
 * null.
 */
private AdDatabase adDatabase;
private ArrayList<DynamicAdData>ads;

    /**
     * The in-app manager gets the result first; only results it does not consume reach the base
     * class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!inAppManager.onActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
	/**
	 * Full wake lock that keeps the screen on while the activity is resumed.
	 */
	private PowerManager.WakeLock mWakeLock;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Both are created before anything else because onStart, which follows onCreate, calls
        // inAppManager.onStart and sends an analytics event through the tracker.
        inAppManager = new AVInAppManager(this);
		googleAnalyitics = new AndroidGoogleAnalyitics(this, this, "UA-00000000-0");

		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
		// requestWindowFeature must come before setContentView below, or the framework throws.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		layout = new RelativeLayout(this);
		soundPlayer = new AndroidSound(getApplicationContext());
		game = new BMXGame(this, soundPlayer);
		// The display can still report portrait size at this point, so the two values are swapped
		// to make width the longer side; for example 480 x 800 becomes wt 800 and ht 480.
		Display display = getWindowManager().getDefaultDisplay();
		int ht = display.getHeight();
		int wt = display.getWidth();
		if (ht > wt) {
			int temp = ht;
			ht = wt;
			wt = temp;
		}
		BMXGame.setScreenSize(wt, ht);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Asks for 5 multisample samples, and turns off the accelerometer and compass, so those
		// sensors are not registered for the game.
		config.numSamples = 5;
		config.useAccelerometer = false;
		config.useCompass = false;
		// Added first, so every layer that createPreLoader adds next draws above the game.
		gameView = initializeForView(game, config);
		layout.addView(gameView);
		setContentView(layout);
		createPreLoader();
        // The flags come from two different preference files, and either one being true keeps the
        // banner from being created; the banner is loaded here but not put on screen.
        boolean purchasedLevels = getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("PURCHASED_LEVELS", false);
        boolean sponsorPayed = getSharedPreferences("BMXGame", Context.MODE_PRIVATE).getBoolean("GOT_ANY_SPONSOR_PAY", false);
        Log.v("BmxGameActivity", "purchasedLevels = " + purchasedLevels + "   , sponsorPayer = " + sponsorPayed);
        if (!(purchasedLevels||sponsorPayed)) {
            adWhirlAd = new AdView(this, AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000");
            adWhirlAd.loadAd(new AdRequest());
        }
        // create the loading graphic
        loading = new ImageView(getApplicationContext());
        loading.setImageResource(R.drawable.loading);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        loading.setLayoutParams(params);
        loading.setMinimumHeight(ht);
        loading.setMinimumWidth(wt);
        loading.setMaxHeight(ht);
        loading.setMaxWidth(wt);
        loading.setScaleType(ScaleType.FIT_XY);

        // The first interstitial is requested at once so showInterstitial can use it later.
        interstitial = new InterstitialAd(this, "ca-app-pub-0000000000000000/1111111111");
        interstitial.loadAd(new AdRequest());
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onReceiveAd(Ad arg0) {
            }

            @Override
            public void onPresentScreen(Ad arg0) {
            }

            @Override
            public void onLeaveApplication(Ad arg0) {
            }

            @Override
            public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
            }

            // Each dismissal starts loading the next interstitial, which keeps one queued for the
            // following showInterstitial call.
            @Override
            public void onDismissScreen(Ad arg0) {
                // load the next interstitial once the current one is closed
                interstitial.loadAd(new AdRequest());

            }
        });

	}

	/**
	 * Counts each call in the "AVAds" preferences. The dialog is posted only until the player has
	 * rated.
	 */
	@Override
	public void showRateQuestion(String title, String packageString) {
		// The counter is written before the rated check, so it grows on every call, even after the
		// player has rated.
		SharedPreferences prefrences = getSharedPreferences(
                "AVAds", Context.MODE_PRIVATE);
		int timesOpened = prefrences.getInt("times opened", 0);
		boolean rated = prefrences.getBoolean("rated", false);
		SharedPreferences.Editor e = prefrences.edit();
		e.putInt("times opened", timesOpened + 1);
		e.commit();
		if (rated) return;
		// Posting to rateHandler lets this be called from any thread, because the dialog is then
		// built on the main thread.
		Message m = rateHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("packageString", packageString);
		m.setData(bundle);
		rateHandler.sendMessage(m);
	}

	/**
	 * Unpacks the two bundle strings packed by showRateQuestion and passes them to makeRate.
	 */
	private final Handler rateHandler = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
			String title = msg.getData().getString("title");
			String packageString = msg.getData().getString("packageString");
			makeRate(title, packageString);
		}
	};
	/**
	 * Only Ok stores "rated" as true, after the market page is opened, so Cancel leaves it false
	 * and the next showRateQuestion posts the dialog again; because the dialog is not cancelable,
	 * the back key cannot close it.
	 */
	protected void makeRate(String title, String packageString) {
		SharedPreferences prefrences = getSharedPreferences(
                "AVAds", Context.MODE_PRIVATE);
		final SharedPreferences.Editor e = prefrences.edit();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Rate me in market");

		alertDialogBuilder
				.setMessage(
						"Hello users, If you like " + title + ", please rate us. Your sustained support is the source of our improvement.")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageString));
						startActivity(myIntent);
						e.putBoolean("rated", true);
						e.commit();
					}
				})
				.setNegativeButton("Cancel",	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		try {
			alertDialog.show();
		} catch (Exception e1) {
		}
	}
	@Override
	protected void onPause() {
		super.onPause();

		// The wake lock is acquired in every onResume, and released in every
		// onPause. These calls must stay paired, or the screen lock will either leak or be
		// over-released.
		mWakeLock.release();
		soundPlayer.endBGM();
	}
	@Override
	protected void onResume() {
		// Pairs with the release in onPause.
		super.onResume();
		mWakeLock.acquire();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

		// The banner is null when ads were suppressed; the try also covers that case, so in-app
		// cleanup still runs.
		try {
		adWhirlAd.destroy();
        } catch (Exception e){}
        inAppManager.onDestroy();
	}

	/**
	 * The splash layer is a full-screen centre-cropped image with a horizontal LinearLayout over
	 * it. Its two weight-1 children share the width equally: an empty filler on the left and a
	 * holder for the title image on the right.
	 */
	protected void createPreLoader() {

		back = new RelativeLayout(getApplicationContext());
		layout.addView(back);

		showingPreLoader = true;
		ImageView splash = new ImageView(getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		splash.setLayoutParams(params);
		splash.setScaleType(ScaleType.CENTER_CROP);
		splash.setImageResource(R.drawable.splash);
		back.addView(splash);

		LinearLayout l = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		l.setLayoutParams(params1);

		LinearLayout fill = new LinearLayout(getApplicationContext());
		// params1 is a single object shared by l, fill and hold, so setting its weight here also
		// changes l's params.
		params1.weight = 1;
		fill.setLayoutParams(params1);

		l.addView(fill);

		LinearLayout hold = new LinearLayout(getApplicationContext());
		hold.setLayoutParams(params1);

		l.addView(hold);

		ImageView title = new ImageView(getApplicationContext());
		title.setImageResource(R.drawable.title);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		params2.rightMargin = 10;
		params2.weight = 1;
		title.setLayoutParams(params2);
		hold.addView(title);

		back.addView(l);
        // create the ad holder for the ad view (not the dynamic ads)
        customAdHolder = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        customAdHolder.setLayoutParams(param);

        layout.addView(customAdHolder);

        // create the ad holder for the dynamic ads
        dynamicAdHolder = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams dynamicAdHolderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        dynamicAdHolder.setLayoutParams(dynamicAdHolderParams);

        layout.addView(dynamicAdHolder);


        // create the holder for the big ads
        bigAdHolder = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams bigAdHolderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        bigAdHolder.setLayoutParams(bigAdHolderParams);
        bigAdHolder.setGravity(Gravity.CENTER);
        layout.addView(bigAdHolder);

	}

	@Override
	public void removePreloader() {
		// The flag changes at once, while the view is removed later, when removePreloaderHandler
		// runs.
		showingPreLoader = false;
		Message m = removePreloaderHandler.obtainMessage();
		removePreloaderHandler.sendMessage(m);
	}

	private final Handler removePreloaderHandler = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
			layout.removeView(back);
		}
	};

	@Override
	public void endGame() {
		this.finish();
	}
	/**
	 * The attach is posted only when the banner exists and has no parent; the gravity change is
	 * always posted, so calling this again only moves an attached banner. Both messages go to the
	 * same main looper in this order, so the attach is queued first.
	 */
	@Override
	public void showAdAtBase() {
		if (adWhirlAd != null && adWhirlAd.getParent() == null) {
			Message m = showAdWhirl.obtainMessage();
			showAdWhirl.sendMessage(m);
		}
		moveAdToBase();
	}

	/**
	 * Same attach check as showAdAtBase, followed by a move to top centre.
	 */
	@Override
	public void showAdAtTop() {
		if (adWhirlAd != null && adWhirlAd.getParent() == null) {
			Message m = showAdWhirl.obtainMessage();
			showAdWhirl.sendMessage(m);
		}
		moveAdToTop();
	}
	/**
	 * Same attach check, followed by a move to the top-right corner.
	 */
	@Override
	public void showAdAtTopRight() {
		if (adWhirlAd != null && adWhirlAd.getParent() == null) {
			Message m = showAdWhirl.obtainMessage();
			showAdWhirl.sendMessage(m);
		}
		moveAdToTopRight();
	}

	/**
	 * Same attach check, followed by a move to the bottom-left corner.
	 */
	@Override
	public void showAdAtBottomLeft() {
		if (adWhirlAd != null && adWhirlAd.getParent() == null) {
			Message m = showAdWhirl.obtainMessage();
			showAdWhirl.sendMessage(m);
		}
		moveAdToBottomLeft();
	}

	/**
	 * Detaches the banner but keeps the AdView, so a later showAdAt* call attaches the same
	 * instance again.
	 */
	private final Handler removeAdWhirl = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
			if (adWhirlAd != null)
                customAdHolder.removeView(adWhirlAd);
		}
	};

	/**
	 * The parent is checked again here because two show calls can both pass their own check before
	 * either message runs.
	 */
	private final Handler showAdWhirl = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
			if (adWhirlAd != null && adWhirlAd.getParent() == null) 	{
                customAdHolder.addView(adWhirlAd);
            }
		}
	};

	private void moveAdToTop() {
		Message m = AdToTop.obtainMessage();
		AdToTop.sendMessage(m);
	}
	private void moveAdToTopRight() {
		Message m = AdToTopRight.obtainMessage();
		AdToTopRight.sendMessage(m);
	}

	private void moveAdToBottomLeft() {
		Message m = AdToBottomLeft.obtainMessage();
		AdToBottomLeft.sendMessage(m);
	}
	private void moveAdToBase() {
		Message m = AdToBase.obtainMessage();
		AdToBase.sendMessage(m);
	}

	/**
	 * Each of these four handlers sets one gravity on customAdHolder, so the attached banner sits
	 * at that edge or corner of the screen.
	 */
	private final Handler AdToTop = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
			customAdHolder.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		}
	};
	private final Handler AdToTopRight = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
            customAdHolder.setGravity(Gravity.TOP | Gravity.RIGHT);
		}
	};
	private final Handler AdToBottomLeft = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
            customAdHolder.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		}
	};
	private final Handler AdToBase = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
            customAdHolder.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
	};

	/**
	 * Only detaches the banner through removeAdWhirl; it is not destroyed.
	 */
	@Override
	public void removeAd() {
		Message m = removeAdWhirl.obtainMessage();
		removeAdWhirl.sendMessage(m);
	}

	@Override
	public void showPreLoader() {
		// back is added as the last child, so when shown again it draws above the ad holders. The
		// addView in the handler throws if back still has a parent, so this must come after
		// removePreloader.
		showingPreLoader = true;
		Message m = showPreLoaderHandler.obtainMessage();
		showPreLoaderHandler.sendMessage(m);
	}

	private final Handler showPreLoaderHandler = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
			layout.addView(back);
		}
	};

	/**
	 * Handles the first active ad whose slot matches. Bitmaps are scaled for a 480-pixel-high
	 * screen: at a height of 720 the ratio is 1.5, so a 200 x 100 bitmap is laid out at 300 x 150.
	 * The image is built once and cached in ad.img. A new PromoView is added each time, and the
	 * handler returns after the first match.
	 */
	private final Handler showPromoHandler = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
			String slotid = msg.getData().getString("slotid");
			float xPos = msg.getData().getFloat("xPos");
			float yPos = msg.getData().getFloat("yPos");
			for (int i = 0; i < ads.size(); i++) {
				DynamicAdData ad = ads.get(i);
				if (ads.get(i).slotid.equals(slotid) && (ads.get(i).getActive())) {						
						
							DisplayMetrics displaymetrics = new DisplayMetrics();
					        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					        final int wt = displaymetrics.widthPixels;
					        int ht = displaymetrics.heightPixels;
					        float heightRatio = ht/480.0f;
					        
					        if (ad.img==null){
					        	ImageView img = new ImageView(getApplicationContext());
					        	img.setImageBitmap(ads.get(i).bm);	
					        	// If sizing fails, the exception is swallowed and the image keeps
					        	// no layout params, but it is still cached and used.
					        	try{
					        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(ads.get(i).bm.getWidth()*heightRatio), (int)(ads.get(i).bm.getHeight()*heightRatio));
					        	img.setLayoutParams(params);
					        	}catch(Exception e){}
					        	ad.img = img;
					        	
					        }
					        PromoView promo = new PromoView(wt,ht, xPos, yPos, getApplicationContext(), ad, heightRatio, getApplicationContext(), dynamicAdHolder);
					        dynamicAdHolder.addView(promo);
					        
					        
					        return;
					        
					        
					}
			}
		}
	};

	/**
	 * Handles the first active ad whose slot matches. A cached image is reused as it is, so its
	 * position stays the one chosen when it was first built.
	 */
	private final Handler showAdHandler = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
			String slotid = msg.getData().getString("slotid");
			for (int i = 0; i < ads.size(); i++) {
				DynamicAdData ad = ads.get(i);
				if (ads.get(i).slotid.equals(slotid) && (ads.get(i).getActive())) {						
						
						ImageView img = null;
						if (ad.img != null) {
							img = ad.img;

						}else {
							DisplayMetrics displaymetrics = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					        final int wt = displaymetrics.widthPixels;
					        int ht = displaymetrics.heightPixels;
					        float heightRatio = ht/480.0f;

                            // i is changed at the end of the loop, so the click listener captures
                            // this copy instead.
                            final int pos = i;
							img = new ImageView(getApplicationContext());
							img.setImageBitmap(ads.get(i).bm);
					        // Each margin is the free space times a fraction from 0 to 1, so 0
					        // means the left or top edge and 1 the right or bottom edge. For
					        // example, with width 800, ratio 1.0, a bitmap 200 wide and a fraction
					        // of 0.5, the left margin is (800 - 200) * 0.5 = 300.
					        try {

                                // the presence of these two fields in the extras signify that we
                                // want  a promo
                                if (msg.getData().containsKey("xPos") && msg.getData().containsKey("yPos")) {
                                    float xPos = msg.getData().getFloat("xPos");
                                    float yPos = msg.getData().getFloat("yPos");
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (ads.get(i).bm.getWidth() * heightRatio), (int) (ads.get(i).bm.getHeight() * heightRatio));
                                    params.leftMargin = (int) ((wt - ad.bm.getWidth() * heightRatio) * xPos);
                                    params.topMargin = (int) ((ht - ad.bm.getHeight() * heightRatio) * yPos);
                                    img.setLayoutParams(params);
                                } else {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (ads.get(i).bm.getWidth() * heightRatio), (int) (ads.get(i).bm.getHeight() * heightRatio));
                                    params.leftMargin = (int) ((wt - ad.bm.getWidth() * heightRatio) * ad.x);
                                    params.topMargin = (int) ((ht - ad.bm.getHeight() * heightRatio) * ad.y);
                                    img.setLayoutParams(params);
                                }
                            } catch (Exception e) {
							}
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A click opens the market page for the ad's adurl, taken as a
                                    // package name.
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ads.get(pos).adurl));
                                    startActivity(myIntent);
                                }
                            });
							ads.get(i).img = img;
						}
                        // The parent check stops the same cached image from being added twice.
                        if (img.getParent() == null)
						    dynamicAdHolder.addView(img);
					 // Setting i past the end stops the loop after the first match.
					 i = ads.size();
				}
			}	
			
		}
	};

    /**
     * Each message builds a new BigAd and adds it to bigAdHolder, computing the same 480-based
     * height ratio as the other ad handlers.
     */
    private final Handler bigAdHandler = new Handler() {
        /** Gets called on every message that is received */

        public void handleMessage(Message msg) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int ht = displaymetrics.heightPixels;
            float heightRatio = ht/480.0f;
            BigAd ad = new BigAd(getApplicationContext(), bigAdHolder, heightRatio, ads);
            bigAdHolder.addView(ad);
        }
    };

	/**
	 * Removes the image of every ad in the slot that currently sits in dynamicAdHolder, including
	 * ads that are not active.
	 */
	private final Handler removeAdHandler = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
			String slotid = msg.getData().getString("slotid");
			for (int i = 0; i < ads.size(); i++) {
				if (ads.get(i).slotid.equals(slotid) && (ads.get(i).img.getParent() == dynamicAdHolder))
					dynamicAdHolder.removeView(ads.get(i).img);
			}			
		}
	};
	
	/**
	 * Returns true only when there is an active network and it reports connected; with no active
	 * network it returns false.
	 */
	protected boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
		   return ni.isConnected();
		} else {
		  return false;
		}
	}
	

	/**
	 * The display request is posted first. The result is computed at once, before the handler
	 * runs, and is true when any ad in the slot has a bitmap, whether or not that ad is active, so
	 * true does not prove that an image was shown. Exceptions from a single entry are skipped and
	 * the scan goes on.
	 */
	protected boolean showAd(String slotid) {
		if (ads != null) {			
			Message m = showAdHandler.obtainMessage();
			Bundle bundle = new Bundle(); 
			bundle.putString("slotid", slotid);
			m.setData(bundle);
			showAdHandler.sendMessage(m);
			for (int i = 0; i < ads.size(); i++){				
				try {
					if (ads.get(i).slotid.equals(slotid) && ads.get(i).bm != null) {		
					return true;
				}
				} catch(Exception e) {					
				}				
			}	
		}
		return false;
	}

    /**
     * If no interstitial has loaded yet the call does nothing; no later display is queued.
     */
    @Override
    public void showInterstitial() {
        if (interstitial.isReady()) {
            interstitial.show();
        }
    }

	/**
	 * The two fractions are added to the bundle, and their presence makes showAdHandler use them
	 * instead of ad.x and ad.y, but only for an image it has not built yet.
	 */
	protected boolean showAd(String slotid, float xPos, float yPos) {
		if (ads != null) {			
			Message m = showAdHandler.obtainMessage();
			Bundle bundle = new Bundle(); 
			bundle.putString("slotid", slotid);
            bundle.putFloat("xPos", xPos);
            bundle.putFloat("yPos", yPos);
			m.setData(bundle);
			showAdHandler.sendMessage(m);
			for (int i = 0; i < ads.size(); i++){				
				try {
					if (ads.get(i).slotid.equals(slotid) && ads.get(i).bm != null) {		
					return true;
				}
				} catch (Exception e){					
				}				
			}	
		}
		return false;
	}

	/**
	 * Posts the slot to removeAdHandler when the ad list exists; otherwise nothing happens.
	 */
	protected void removeAd(String slotid) {
		if (ads != null) {
			Message m = removePreloaderHandler.obtainMessage();
			Bundle bundle = new Bundle(); 
			bundle.putString("slotid", slotid);
			m.setData(bundle);
			removeAdHandler.sendMessage(m);
		}
	}


	
	@Override
	public void openMarket(String game) {
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+game));
		startActivity(myIntent);			
	}

	/**
	 * Converts the banner's pixel height to a 480-high scale: at a screen height of 720, a
	 * 75-pixel banner gives 75 * 480 / 720 = 50. The result is 80 when there is no banner or the
	 * banner has not been measured yet.
	 */
	@Override
	public int getAdvertHeight() {
		if (adWhirlAd != null) {
			float ratio = (float) 480/getWindowManager().getDefaultDisplay().getHeight(); 
			int ht = (int) (adWhirlAd.getHeight()*ratio);
			if (ht == 0)
				ht = 80;
			return ht;
			} 
		return 80;
		}

	/**
	 * Each call adds the loading image, so removeLoading must run before the next call, since a
	 * view with a parent cannot be added again.
	 */
	@Override
	public void showLoading() {
		Message m = showLoadingHandler.obtainMessage();
		showLoadingHandler.sendMessage(m);

	}

    private final Handler showLoadingHandler = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
			// Replaces the FrameLayout params set in onCreate with wrap-content params centred in
			// the RelativeLayout.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			loading.setLayoutParams(params);
			layout.addView(loading);
		}
	};

	@Override
	public void removeLoading() {
		Message m = removeLoadingHandler.obtainMessage();
		removeLoadingHandler.sendMessage(m);

	}

	private final Handler removeLoadingHandler = new Handler() {
		/** Gets called on every message that is received */
		public void handleMessage(Message msg) {
			// With the parent check, calling this when the image is not shown does nothing.
			if (loading.getParent() != null) {
				layout.removeView(loading);
			}
		}
	};
	@Override
	public boolean showingPreloader() {
		return showingPreLoader;
	}
	/**
	 * 3,600,000 milliseconds, which is one hour.
	 */
	private final long promoTime = 3600000L;
	@Override
	public long getPromoTime() {
		return promoTime;
	}

	

	private final boolean skippedOnce = false;

	@Override
	public Clipboard getClipboard() {
		return null;
	}

	@Override
	public Net getNet() {
		return null;
	}

    @Override
    public void tryToGetItem(String itemid){
    }

	@Override
	public void tryToBuy(String itemid) throws Exception {
        // Starts the purchase through the in-app manager; the result arrives later through its
        // callback and onActivityResult.
        inAppManager.requestPurchase(itemid);
	}

	@Override
	public boolean hasBoughtManaged(String purchaseId) {
        // A managed item counts as bought when its purchase count is above zero.
        return inAppManager.getAmountPurchased(purchaseId) > 0;
	}

	@Override
	public String[] getUnProcessedPurchases() {
		return new String[]{""};
	}

    @Override
    public void onStart() {
        // The in-app manager starts first, then the app-opened event is sent; onStop sends its
        // event before stopping the manager.
        super.onStart();
        inAppManager.onStart();
        sendAppOpened();
    }

    @Override
    public void onStop() {
        super.onStop();
        sendAppStopped();
        inAppManager.onStop();
    }

    @Override
    public int getAmountPurchased(String code) {
        return inAppManager.getAmountPurchased(code);
    }

    @Override
    public void setInAppHandler(InAppCallback callback) {
        inAppManager.setCallback(callback);
    }

    @Override
    public void restorePurchases(){
        inAppManager.restorePurchases();
    }

    @Override
    public void sendScreenView(String screen){
        // The screen name is set on the tracker, so it stays set for later hits until it is
        // changed, and then the app view is sent.
        googleAnalyitics.getGaTracker().set("&cd", screen);
        googleAnalyitics.getGaTracker().send(MapBuilder.createAppView().build());
    }

    @Override
    public void sendAppOpened(){
        // The flag defaults to true when the key is missing and is stored as false before the
        // event is sent, so only the first open after the preferences are created reports true.
        // Gdx.app is ready here because initializeForView ran in onCreate.
        Preferences prefs = Gdx.app.getPreferences("fgan");
        boolean firstTime = prefs.getBoolean("firstTime", true);
        prefs.putBoolean("firstTime", false);
        prefs.flush();
        // send google analytics event for the app opening, with a value saying if it is a first time opening.
        googleAnalyitics.getGaTracker().send(MapBuilder.createEvent("app action", "app opened", "is first time: " + firstTime, null).build());
    }

    @Override
    public void GoogleAnalyticsTrackEvent(String category, String action, String label, long  value){
        // The long value is boxed into the event, unlike the other events in this activity, which
        // send null.
        googleAnalyitics.getGaTracker().send(MapBuilder.createEvent(category, action, label, value).build());
    }

    @Override
    public void sendCountryOpenedIn(){
        // Sends the country code of the current locale as the event label.
        String country = getResources().getConfiguration().locale.getCountry();
        googleAnalyitics.getGaTracker().send(MapBuilder.createEvent("app action", "user Country", country, null).build());
    }

    @Override
    public void sendAppStopped(){
        // Called from onStop, so it is sent each time the activity leaves the foreground, not only
        // when it is destroyed.
        googleAnalyitics.getGaTracker().send(MapBuilder.createEvent("app action", "app stopped", "app stopped", null).build());
    }
}
