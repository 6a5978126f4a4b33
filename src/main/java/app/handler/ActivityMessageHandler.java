/*
 * Carries out UI requests from the native SDL side on a looper thread. An instance built with mode
 * 0 reads a command code from msg.arg1 and applies it to the current SDLActivity: the title,
 * fullscreen mode, hiding the soft keyboard and keeping the screen on. Other codes go to
 * MainActivity for banner ads, the in-app review flow, the Play Billing purchase flow and starting
 * a stored intent. State lives outside the handler, in static fields on SDLActivity and
 * MainActivity and in fields of the activity instance, so a message can build on what an earlier
 * one left, such as a banner that was created, hidden and then shown again. Instances built with
 * any other mode pass every message to the default Handler handling.
 */
package app.handler;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.play_billing.BillingHelper;
import com.google.android.gms.internal.play_billing.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;
import org.libsdl.app.SDLActivity;

import uk.co.powgames.gamecondiag.MainActivity;

import ads.BannerAd;
import ads.BannerAdSize;
import ads.BannerAdView;
import billing.BillingEventFactory;
import billing.BillingOutcome;
import billing.BillingOutcomes;
import billing.PlayBillingClient;
import billing.PurchaseFlowParams;
import billing.PurchaseTask;
import billing.SubscriptionTask;
import callbacks.OnReviewCompleteListener;
import compat.WindowInsetsHelper;
import errors.ReviewErrorCodes;
import extras.BillingExtraParams;
import playcore.PlayCoreLogger;
import playcore.ReviewRunnable;
import playcore.ServiceConnector;
import review.ReviewManagerWrapper;
import reviewclient.ReviewFailure;
import reviewclient.ReviewRequest;
import reviewclient.ReviewService;
import reviewinfo.ReviewFlow;
import tasks.ReviewTask;
import tasks.ReviewTaskCompletionSource;
import app.ui.BannerListener;
import app.ui.FocusListener;
import app.ui.StartupRunnable;

/**
 * Handler whose mode, fixed at construction, decides whether handleMessage runs the SDL command
 * table or defers to the base class; because each command runs on the looper's thread and changes
 * views, the looper must be the activity's UI thread.
 */
public class ActivityMessageHandler extends Handler
{
	// selects which set of messages handleMessage serves
	public final int mode;

	// default constructor
	public ActivityMessageHandler()
	{
		// The no-argument Handler constructor binds to the looper of the calling thread, so this
		// must be built on a thread that has one; mode 0 enables the command table.
		super();
		mode = 0;
	}

	public ActivityMessageHandler(Looper looper, int mode, boolean flag)
	{
		super(looper);
		this.mode = mode;
	}

	/**
	 * With a callback, Handler dispatch offers each message to the callback first, and
	 * handleMessage runs only when the callback returns false.
	 */
	public ActivityMessageHandler(Looper looper, Handler.Callback callback, int mode)
	{
		super(looper, callback);
		this.mode = mode;
	}

	public ActivityMessageHandler(Looper looper, int mode)
	{
		super(looper);
		this.mode = mode;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Mode 0 is the only mode with its own handling; any other value defers to
		// Handler.handleMessage, which does nothing by default.
		switch (mode)
		{
			case 0:
			{
				// Messages that arrive before the activity exists, or after the singleton is
				// cleared, are dropped without any effect.
				SDLActivity current = SDLActivity.mSingleton;
				if (current == null)
					return;
				// arg1 is the command code and obj its argument: a String for the title, or an
				// Integer used as an on/off flag.
				switch (msg.arg1)
				{
					case 1: // set title
						// The cast throws ClassCastException if obj holds anything other than a
						// String or null.
						current.setTitle((String) msg.obj);
						break;
					case 2: // change window style
					{
						int sdk = Build.VERSION.SDK_INT;
						Window win = current.getWindow();

						// With no window there is nothing to restyle, so the message is ignored.
						if (win == null)
						{
							break;
						}
						// Only a non-zero Integer turns fullscreen on; null, zero or a non-Integer
						// obj turns it off, so obj=1 hides the bars and obj=null restores them.
						if (msg.obj instanceof Integer && (Integer) msg.obj != 0)
						{
							// The sticky immersive flag lets a swipe reveal the bars briefly
							// before they hide again, and the layout flags lay the content out as
							// if the bars were absent, so the surface size stays the same when
							// they appear.
							win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
								View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
							// The window flags are swapped in both branches, so after either one
							// exactly one of FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN is set.
							win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
							win.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
							// Records the resulting state in the static field so other SDLActivity
							// code can read it.
							SDLActivity.mFullscreenModeActive = true;
						}
						else
						{
							win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
							win.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
							win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
							SDLActivity.mFullscreenModeActive = false;
						}
						// The display-cutout attribute exists only from API 28, so the helper is
						// called only on those versions.
						if (sdk >= Build.VERSION_CODES.P)
						{
							WindowInsetsHelper.applyCutoutMode(win.getAttributes());
						}
						// From API 30 up to, but not including, API 35, the insets reported to
						// native code are reset to zero after each style change.
						if (sdk >= Build.VERSION_CODES.R && sdk < Build.VERSION_CODES.VANILLA_ICE_CREAM)
						{
							SDLActivity.onNativeInsetsChanged(0, 0, 0, 0);
						}
						break;
					}
					case 3: // hide keyboard
					{
						View textEdit = SDLActivity.mTextEdit;
						// When no text edit exists, the keyboard was never set up and nothing
						// changes.
						if (textEdit != null)
						{
							// Shrinking the text edit to 0x0 keeps it in the layout but takes up
							// no space once the keyboard is gone.
							textEdit.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
							((InputMethodManager) current.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SDLActivity.mTextEdit.getWindowToken(), 0);
							SDLActivity.mScreenKeyboardShown = false;
							// Focus goes back to the SDL surface so key events reach the game view
							// instead of the hidden text edit.
							SDLActivity.mSurface.requestFocus();
						}
						break;
					}
					case 5: // keep screen on
					{
						Window window = current.getWindow();

						if (window == null)
						{
							break;
						}
						// Uses the same flag rule as the fullscreen command: only a non-zero
						// Integer keeps the screen on.
						if (msg.obj instanceof Integer && (Integer) msg.obj != 0)
						{
							window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						}
						else
						{
							window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						}
						break;
					}
					default:
					{
						// Every code not handled above assumes the singleton is a MainActivity;
						// the cast throws ClassCastException otherwise.
						MainActivity activity = (MainActivity) current;
						// Used only by the review request below, to build the text of the failure
						// message.
						Integer reviewErrorCode = -1;
						switch (msg.arg1)
						{
							// show banner ad
							case 32778:
							{
								BannerAd existing = activity.adView;
								// An existing banner is resumed and shown again instead of being
								// rebuilt. It is reloaded only while neither bannerLoaded nor
								// bannerLoading is set.
								if (existing != null)
								{
									// Resumes the paused banner before showing it, undoing the
									// pause from the hide command.
									existing.resume();
									activity.adView.setVisibility(View.VISIBLE);
									if (!MainActivity.bannerLoaded && !MainActivity.bannerLoading)
									{
										activity.adView.load(activity.buildAdRequest());
									}
									break;
								}
								// adStarted makes the startup work run once per activity instance,
								// on its own thread so this handler's thread is not blocked.
								if (!activity.adStarted)
								{
									activity.adStarted = true;
									StartupRunnable s = new StartupRunnable(0, activity);

									new Thread(s).start();
								}
								SDLActivity singleton = SDLActivity.mSingleton;
								BannerAdView adView = activity.adView = new BannerAdView(singleton);
								// bannerLoading is set before the first load, so a show command
								// arriving while it is in flight takes the resume path and does
								// not start a second load.
								MainActivity.bannerLoading = true;

								// configure adView
								adView.setAdListener(new BannerListener(activity));
								activity.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
								DisplayMetrics outside = new DisplayMetrics();
								activity.getWindowManager().getDefaultDisplay().getMetrics(outside);
								BannerAd sizedView = activity.adView;
								Context context = SDLActivity.mSingleton;
								// Display width in dp; for example, 1080 px at density 2.625 gives
								// 411.
								int adWidth = Math.round(outside.widthPixels / outside.density);

								// screen extent in dp for the current orientation, -1 when unknown
								int screenExtent = -1;
								if (context != null)
								{
									Resources resources = (context.getApplicationContext() != null
										? context.getApplicationContext() : context).getResources();
									if (resources != null)
									{
										DisplayMetrics displayMetrics = resources.getDisplayMetrics();
										if (displayMetrics != null)
										{
											Configuration configuration = resources.getConfiguration();
											if (configuration != null)
											{
												// In landscape the height is the short side and in
												// portrait the width is, so screenExtent is the
												// short side in dp, for example 411 for a 1080x2340
												// px screen at density 2.625.
												if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
												{
													screenExtent = Math.round(displayMetrics.heightPixels / displayMetrics.density);
												}
												else
												{
													screenExtent = Math.round(displayMetrics.widthPixels / displayMetrics.density);
												}
											}
										}
									}
								}
								BannerAdSize adSize;
								// screenExtent stays -1 when the context, resources, metrics or
								// configuration is null, and the size then falls back to INVALID.
								if (screenExtent == -1)
								{
									adSize = BannerAdSize.INVALID;
								}
								else
								{
									// Caps the banner at 15% of the short side and never above 90
									// dp; for a short side of 411, 411*0.15=61.65, which rounds to
									// 62.
									int maxHeight = Math.min(90, Math.round(screenExtent * 0.15F));
									// Picks a height by width band: above 655 dp it scales 728x90,
									// 633 to 655 gives 81, 527 to 632 scales 468x60, 433 to 526
									// gives 68, and below that it scales 320x50. The result is
									// capped by maxHeight, and the 50 dp floor wins even when the
									// cap is lower. For a width of 411: 411/320*50=64.2, rounded
									// to 64, capped to 62, so the size is 411x62.
									int height = Math.max(Math.min(adWidth > 655
										? Math.round(adWidth / 728.0F * 90.0F)
										: adWidth > 632 ? 81
										: adWidth > 526 ? Math.round(adWidth / 468.0F * 60.0F)
										: adWidth > 432 ? 68 : Math.round(adWidth / 320.0F * 50.0F),
										maxHeight), 50);
									adSize = new BannerAdSize(adWidth, height);
								}
								// Set on both the computed size and the INVALID fallback before
								// the size goes to the view.
								adSize.fullWidth = true;
								sizedView.setAdSize(adSize);

								// add it to layout
								RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

								// pins the banner to the bottom edge
								rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
								// The banner is added to the SDL layout only after its listener,
								// unit id and size are set, and the load starts after it is
								// attached.
								SDLActivity.mLayout.addView(activity.adView, rl);
								// load and show
								activity.adView.load(activity.buildAdRequest());
								break;
							}

							// hide banner ads
							case 32779:
							{
								BannerAd existing = activity.adView;
								// Hiding pauses the banner and removes it from layout but keeps
								// the object, so a later show command resumes it instead of
								// building a new one.
								if (existing != null)
								{
									existing.pause();
									activity.adView.setVisibility(View.GONE);
								}
								break;
							}

							// get banner ad focus
							case 32780:
								// Focus is taken only while bannerLoaded is set and a banner exists.
								if (activity.adView != null && MainActivity.bannerLoaded)
								{
									// The focus view is created once, added to the layout and
									// reused; later requests only make it visible again.
									View view = activity.focusView;
									if (view == null)
									{
										// create a tiny focusable view beside the banner
										SDLActivity singleton = SDLActivity.mSingleton;
										(activity.focusView = new View(singleton)).setFocusable(true);
										// A 1x1 view takes almost no space yet can still hold
										// focus.
										activity.focusView.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
										activity.focusView.setOnFocusChangeListener(new FocusListener(activity));
										SDLActivity.mLayout.addView(activity.focusView);
									}
									else
									{
										view.setVisibility(View.VISIBLE);
									}
									// Focus moves to the banner itself once the focus view is
									// present.
									activity.adView.requestFocus();
								}
								break;

							case 32788: // prepare the review flow
								// Preparing the flow is left to the activity's refreshReview.
								activity.refreshReview();
								break;

							case 32789: // complete review flow
							{
								// A flow object is launched at most once: clearing reviewFlow and
								// reviewPending means the next request goes through refreshReview
								// again.
								ReviewFlow flow = activity.reviewFlow;
								if (flow == null)
								{
									// review is not ready yet so do it when it is
									activity.reviewPending = true;
									activity.refreshReview();
									break;
								}
								// launch the review flow
								flow.launch(SDLActivity.mSingleton);
								activity.reviewFlow = null;
								activity.reviewPending = false;
								break;
							}

							case 32799: // request the billing flow
							{
								// With no SKU details stored, the purchase request is ignored.
								SkuDetails details = activity.skuDetails;
								if (details != null)
								{
									// The validation enforces these rules: the list is non-empty
									// and holds no null, and when it has several items they share
									// one type and one package name, with play_pass_subs entries
									// exempt from both checks.
									ArrayList<SkuDetails> list = new ArrayList<>();
									list.add(details);
									boolean empty = list.isEmpty();

									if (empty)
									{
										throw new IllegalArgumentException("Details of the products must be provided.");
									}
									if (list.contains(null))
									{
										throw new IllegalArgumentException("SKU cannot be null.");
									}
									if (list.size() > 1)
									{
										SkuDetails first = list.get(0);
										String firstType = first.getType();
										int size = list.size();

										for (int i = 0; i < size; i++)
										{
											SkuDetails skuDetails = list.get(i);

											if (!firstType.equals("play_pass_subs") && !skuDetails.getType().equals("play_pass_subs") && !firstType.equals(skuDetails.getType()))
											{
												throw new IllegalArgumentException("SKUs should have the same type.");
											}
										}
										String firstPackage = first.parsedJson.optString("packageName");
										int size2 = list.size();

										for (int i = 0; i < size2; i++)
										{
											SkuDetails skuDetails2 = list.get(i);

											if (!firstType.equals("play_pass_subs") && !skuDetails2.getType().equals("play_pass_subs") && !firstPackage.equals(skuDetails2.parsedJson.optString("packageName")))
											{
												throw new IllegalArgumentException("All SKUs must have the same package name.");
											}
										}
									}
									PurchaseFlowParams params = new PurchaseFlowParams();

									// Set when the first SKU's JSON has a non-empty packageName;
									// the launch is then refused unless the client has
									// proxyEnabled.
									params.skuPackageEnabled = !empty && !list.get(0).parsedJson.optString("packageName").isEmpty();
									boolean hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
									boolean noExternalTransaction = TextUtils.isEmpty(null);

									if (hasOldPurchase && !noExternalTransaction)
									{
										throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
									}
									params.extraParams = new BillingExtraParams();
									params.skus = new ArrayList<>(list);
									params.productDetails = ImmutableList.EMPTY;
									PlayBillingClient client = activity.billingClient;
									Activity launcherActivity = SDLActivity.mSingleton;
									BillingOutcome result;

									// Each failure below sets result, usually logs an event and
									// delivers the result, then leaves the labelled block; only a
									// started buy activity reaches the OK at the end.
									// NOT_CONFIGURED is logged but not delivered.
									launch:
									{
										if (client.serviceConnection == null || client.serviceConnection.purchaseHandler == null)
										{
											result = BillingOutcomes.NOT_CONFIGURED;
											client.logEvent(BillingEventFactory.create(12, 2, result));
											break launch;
										}
										if (!client.isReady())
										{
											result = BillingOutcomes.SERVICE_DISCONNECTED;
											client.logEvent(BillingEventFactory.create(2, 2, result));
											client.deliverResult(result);
											break launch;
										}
										ArrayList<SkuDetails> skuList = new ArrayList<>();
										skuList.addAll(params.skus);
										ImmutableList productDetails = params.productDetails;
										Iterator<SkuDetails> iterator = skuList.iterator();
										// Only the first SKU supplies the productId and type sent
										// with the request; any further SKUs go into the
										// additionalSkus lists.
										SkuDetails skuDetails = iterator.hasNext() ? iterator.next() : null;
										Iterator productIterator = productDetails.iterator();
										// any product details entry fails its cast
										if ((productIterator.hasNext() ? productIterator.next() : null) != null)
										{
											throw new ClassCastException();
										}
										String productId = skuDetails.parsedJson.optString("productId");
										String skuType = skuDetails.getType();
										// Capabilities are checked in this order (subscriptions,
										// package name, multiple items, extra items), and the
										// first one missing decides the outcome.
										if (skuType.equals("subs") && !client.subscriptionsSupported)
										{
											result = BillingOutcomes.SUBSCRIPTIONS_NOT_SUPPORTED;
											client.logEvent(BillingEventFactory.create(9, 2, result));
											client.deliverResult(result);
											break launch;
										}
										if (params.skuPackageEnabled && !client.proxyEnabled)
										{
											result = BillingOutcomes.PACKAGE_NAME_NOT_SUPPORTED;
											client.logEvent(BillingEventFactory.create(18, 2, result));
											client.deliverResult(result);
											break launch;
										}
										if (skuList.size() > 1 && !client.multiItemSupported)
										{
											result = BillingOutcomes.MULTI_ITEM_NOT_SUPPORTED;
											client.logEvent(BillingEventFactory.create(19, 2, result));
											client.deliverResult(result);
											break launch;
										}
										if (!productDetails.isEmpty() && !client.extraItemsSupported)
										{
											result = BillingOutcomes.EXTRA_ITEMS_NOT_SUPPORTED;
											client.logEvent(BillingEventFactory.create(20, 2, result));
											client.deliverResult(result);
											break launch;
										}
										Future future;
										int eventCode;
										// proxyEnabled picks the Bundle-based PurchaseTask;
										// otherwise SubscriptionTask gets only productId and type.
										// eventCode records which path ran, for logging a failed
										// response.
										if (client.proxyEnabled)
										{
											boolean enablePendingPurchases = client.pendingPurchasesEnabled;
											boolean enableAlternativeBilling = client.alternativeBillingEnabled;
											String libraryVersion = client.libraryVersion;
											Bundle bundle = new Bundle();
											bundle.putString("playBillingLibraryVersion", libraryVersion);
											// the optional purchase parameters are never set here
											if (!TextUtils.isEmpty(null))
											{
												bundle.putString("accountId", null);
											}
											if (!TextUtils.isEmpty(null))
											{
												bundle.putString("obfuscatedProfileId", null);
											}
											if (!TextUtils.isEmpty(null))
											{
												List<String> skusToReplace = Arrays.asList(new String[]{null});
												bundle.putStringArrayList("skusToReplace", new ArrayList<>(skusToReplace));
											}
											if (!TextUtils.isEmpty(null))
											{
												bundle.putString("oldSkuPurchaseToken", null);
											}
											if (!TextUtils.isEmpty(null))
											{
												bundle.putString("oldSkuPurchaseId", null);
											}
											if (!TextUtils.isEmpty(null))
											{
												bundle.putString("originalExternalTransactionId", null);
											}
											if (!TextUtils.isEmpty(null))
											{
												bundle.putString("paymentsPurchaseParams", null);
											}

											if (enablePendingPurchases)
											{
												bundle.putBoolean("enablePendingPurchases", true);
											}

											if (enableAlternativeBilling)
											{
												bundle.putBoolean("enableAlternativeBilling", true);
											}

											// Each SKU adds one entry to the offer token, offer
											// id, type and docid lists, so their indices line up.
											// A list is sent whole, blanks included, once any
											// entry is non-empty or non-zero: with two SKUs where
											// only the second has offer_id "x", SKU_OFFER_ID_LIST
											// is ["", "x"].
											if (!skuList.isEmpty())
											{
												ArrayList<String> detailsTokens = new ArrayList<>();
												ArrayList<String> offerIdTokens = new ArrayList<>();
												ArrayList<String> offerIds = new ArrayList<>();
												ArrayList<Integer> offerTypes = new ArrayList<>();
												ArrayList<String> serializedDocids = new ArrayList<>();
												int size = skuList.size();
												boolean hasOfferIdToken = false;
												boolean hasOfferId = false;
												boolean hasOfferType = false;
												boolean hasDocid = false;

												for (int i = 0; i < size; i++)
												{
													SkuDetails item = skuList.get(i);
													if (!item.parsedJson.optString("skuDetailsToken").isEmpty())
													{
														detailsTokens.add(item.parsedJson.optString("skuDetailsToken"));
													}
													JSONObject json = item.parsedJson;
													String offerIdToken = json.optString("offerIdToken");
													if (offerIdToken.isEmpty())
													{
														// Falls back to the snake_case key when the
														// camelCase offer token key is missing or empty.
														offerIdToken = json.optString("offer_id_token");
													}
													String offerId = item.parsedJson.optString("offer_id");
													int offerType = item.parsedJson.optInt("offer_type");
													String serializedDocid = item.parsedJson.optString("serializedDocid");
													offerIdTokens.add(offerIdToken);
													hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
													offerIds.add(offerId);
													hasOfferId |= !TextUtils.isEmpty(offerId);
													offerTypes.add(Integer.valueOf(offerType));
													hasOfferType |= offerType != 0;
													hasDocid |= !TextUtils.isEmpty(serializedDocid);
													serializedDocids.add(serializedDocid);
												}
												if (!detailsTokens.isEmpty())
												{
													bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
												}
												if (hasOfferIdToken)
												{
													bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
												}
												if (hasOfferId)
												{
													bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
												}
												if (hasOfferType)
												{
													bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
												}
												if (hasDocid)
												{
													bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
												}
												// The first SKU is the primary item; for three SKUs,
												// additionalSkus gets the productIds of items 1 and
												// 2 with their types in the same order.
												if (skuList.size() > 1)
												{
													ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
													ArrayList<String> additionalSkuTypes = new ArrayList<>(skuList.size() - 1);

													for (int i = 1; i < skuList.size(); i++)
													{
														additionalSkus.add(skuList.get(i).parsedJson.optString("productId"));
														additionalSkuTypes.add(skuList.get(i).getType());
													}
													bundle.putStringArrayList("additionalSkus", additionalSkus);
													bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
												}
											}
											else
											{
												ArrayList<String> additionalSkus = new ArrayList<>(productDetails.size() - 1);
												ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetails.size() - 1);
												ArrayList<String> detailsTokens = new ArrayList<>();
												ArrayList<String> offerIdTokens = new ArrayList<>();
												ArrayList<String> serializedDocids = new ArrayList<>();
												if (productDetails.size() > 0)
												{
													productDetails.get(0);
													throw new ClassCastException();
												}
												bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
												if (!detailsTokens.isEmpty())
												{
													bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
												}
												if (!serializedDocids.isEmpty())
												{
													bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
												}
												if (!additionalSkus.isEmpty())
												{
													bundle.putStringArrayList("additionalSkus", additionalSkus);
													bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
												}
											}
											// Sending offer tokens needs accountNameSupported;
											// without it the launch fails with
											// OFFER_TOKENS_NOT_SUPPORTED before any task is
											// submitted.
											if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.accountNameSupported)
											{
												result = BillingOutcomes.OFFER_TOKENS_NOT_SUPPORTED;
												client.logEvent(BillingEventFactory.create(21, 2, result));
												client.deliverResult(result);
												break launch;
											}
											boolean hasPackageName;
											// hasPackageName feeds the API version choice below.
											if (!TextUtils.isEmpty(skuDetails.parsedJson.optString("packageName")))
											{
												bundle.putString("skuPackageName", skuDetails.parsedJson.optString("packageName"));
												hasPackageName = true;
											}
											else
											{
												hasPackageName = false;
											}
											if (!TextUtils.isEmpty(null))
											{
												bundle.putString("accountName", null);
											}

											Intent intent = launcherActivity.getIntent();
											// When the launching activity's intent names a proxy
											// package, its name and version are passed on; an
											// uninstalled package sends the text "package not
											// found" instead of failing the launch.
											if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE")))
											{
												String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
												bundle.putString("proxyPackage", proxyPackage);
												try
												{
													String versionName = client.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName;
													bundle.putString("proxyPackageVersion", versionName);
												}
												catch (PackageManager.NameNotFoundException ex)
												{
													bundle.putString("proxyPackageVersion", "package not found");
												}
											}
											// Uses 17 when extra items are supported and
											// productDetails is non-empty, otherwise 15 when
											// package names are supported and one was sent,
											// otherwise 9 with pending purchases enabled, else 6;
											// for example, a SKU with a package name on a client
											// supporting package names gets 15.
											int apiVersion = client.extraItemsSupported && !productDetails.isEmpty() ? 17
												: client.packageNameSupported && hasPackageName ? 15 : client.pendingPurchasesEnabled ? 9 : 6;
											future = client.submit(new PurchaseTask(client, apiVersion, productId, skuType, params, bundle), 5000L, null, client.executor);
											eventCode = 78;
										}
										else
										{
											future = client.submit(new SubscriptionTask(client, productId, skuType, 1), 5000L, null, client.executor);
											eventCode = 80;
										}
										// A null future means the task could not be submitted,
										// which is reported like a lost connection.
										if (future == null)
										{
											result = BillingOutcomes.SERVICE_DISCONNECTED;
											client.logEvent(BillingEventFactory.create(25, 2, result));
											client.deliverResult(result);
											break launch;
										}
										try
										{
											// Blocks this handler's thread for up to 5000 ms
											// waiting for the service reply.
											Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
											int responseCode = BillingHelper.getResponseCode(response, "BillingClient");
											String debugMessage = BillingHelper.getDebugMessage(response, "BillingClient");
											// A non-zero code becomes the outcome; the event uses
											// 23 when a response bundle exists, else the path's
											// eventCode of 78 or 80.
											if (responseCode != 0)
											{
												result = BillingOutcomes.fromResponse(responseCode, debugMessage);
												client.logEvent(BillingEventFactory.create(response != null ? 23 : eventCode, 2, result));
												client.deliverResult(result);
												break launch;
											}
											// On success the returned BUY_INTENT is handed to
											// ProxyBillingActivity, which runs the actual purchase
											// screen.
											Intent buyIntent = new Intent(launcherActivity, ProxyBillingActivity.class);
											buyIntent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
											launcherActivity.startActivity(buyIntent);
										}
										catch (TimeoutException | CancellationException ex)
										{
											// A timeout or cancelled future maps to TIMEOUT; any
											// other exception, interruption included, maps to
											// SERVICE_DISCONNECTED below.
											result = BillingOutcomes.TIMEOUT;
											client.logEvent(BillingEventFactory.create(4, 2, result));
											client.deliverResult(result);
											break launch;
										}
										catch (Exception ex)
										{
											result = BillingOutcomes.SERVICE_DISCONNECTED;
											client.logEvent(BillingEventFactory.create(5, 2, result));
											client.deliverResult(result);
											break launch;
										}
										result = BillingOutcomes.OK;
									}
									// Only a failed outcome overwrites billingMessage with its
									// debug text; success leaves the previous value.
									if (result.responseCode != 0)
									{
										activity.billingMessage = result.debugMessage;
									}
								}
								break;
							}

							case 32808: // request an in-app review
							{
								Context singleton = SDLActivity.mSingleton;
								Context applicationContext = singleton.getApplicationContext();
								Context context = applicationContext != null ? applicationContext : singleton;
								// A new manager and service are built for each review request,
								// using the application context when there is one.
								ReviewManagerWrapper wrapper = new ReviewManagerWrapper(new ReviewService(context));
								ReviewService service = (ReviewService) wrapper.manager;
								String packageName = service.packageName;
								PlayCoreLogger logger = ReviewService.logger;
								logger.log("requestInAppReview (%s)", packageName);
								ReviewTask task;
								// Without a service connector the task is returned already failed,
								// carrying a Status built from the review error code and its
								// message lookup.
								if (service.connector == null)
								{
									Object[] args = new Object[0];
									if (Log.isLoggable("PlayCore", Log.ERROR))
									{
										PlayCoreLogger.error(logger.tag, "Play Store app is either not installed or not the official version", args);
									}
									Locale locale = Locale.getDefault();
									HashMap messages = ReviewErrorCodes.MESSAGES;
									String message = String.format(locale, "Review Error(%d): %s", reviewErrorCode,
										!messages.containsKey(reviewErrorCode) ? ""
										: (String) messages.get(reviewErrorCode)
										+ " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
										+ (String) ReviewErrorCodes.NAMES.get(reviewErrorCode) + ")");
									Status status = new Status(-1, message, null, null);
									ReviewFailure failure = new ReviewFailure(status);
									// complete the task straight away with the failure
									task = new ReviewTask();
									// The result is set under the task lock, and checkNotComplete
									// prevents completing the same task twice; listeners are
									// flushed after the lock is released.
									synchronized (task.lock)
									{
										task.checkNotComplete();
										task.complete = true;
										task.exception = failure;
									}
									task.listeners.flush(task);
								}
								else
								{
									ReviewTaskCompletionSource source = new ReviewTaskCompletionSource();
									ServiceConnector connector = service.connector;
									ReviewRequest request = new ReviewRequest(service, source, source);
									ReviewRunnable runnable = new ReviewRunnable(connector, source, source, request);
									// The request runs on the connector's handler thread, and the
									// task completes later through the completion source.
									connector.getHandler().post(runnable);
									task = source.task;
								}
								// Both branches get the same completion listener, so the result is
								// handled in one place whether the task failed at once or
								// completed later.
								task.addOnCompleteListener(new OnReviewCompleteListener(3, wrapper));
								break;
							}

							case 32809: // start the stored intent
							{
								// A null launchIntent leaves nothing to start.
								Intent intent = activity.launchIntent;
								if (intent != null)
								{
									try
									{
										// Only SecurityException is caught; any other exception,
										// such as ActivityNotFoundException, propagates out of
										// handleMessage.
										activity.startActivity(intent);
									}
									catch (SecurityException ex)
									{
										// the target refused to be started; nothing to do
									}
								}
								break;
							}

							// Unknown command codes are ignored.
							default:
								break;
						}
						break;
					}
				}
				return;
			}
			default:
				super.handleMessage(msg);
				return;
		}
	}
}
