/*
 * Screen that shows web content in a WebView. onCreate configures the view, installs the two
 * clients below, and picks the first page: an asset path from the intent extra, then saved state,
 * then a string resource. UrlWebViewClient decides for each navigation whether the WebView loads
 * it or an intent handles it, and keeps lastUrl so an about:blank navigation can replay it. Load
 * errors on the page being loaded swap it for about:blank and offer Retry. ChromeWebClient parks
 * geolocation prompts in geoCallback and geoOrigin until onRequestPermissionsResult answers them.
 * failedUrl, loading, refreshItem and resumed are shared between the clients and the activity
 * lifecycle.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Website_1600449586_286e8dbb87 extends AndromoActivity {
	final class UrlWebViewClient extends WebViewClient {

		/**
		 * The last URL handled or handed to another app. It is read when an about:blank navigation
		 * arrives, so it can be replayed.
		 */
		String lastUrl = "";

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Ends the busy state that onPageStarted set. Clearing history on about:blank stops
			// the back key from landing on the blank placeholder that handleLoadError loads.
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// failedUrl tracks the real page being loaded. Skipping about:blank keeps the
			// placeholder from replacing the URL that Retry and refresh reload.
			if (!url.equals("about:blank")) {
				failedUrl = url;
			}
			loading = true;
			updateRefreshItem();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			handleLoadError(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// A WebView whose renderer is gone cannot be used again, so it is destroyed and
			// nulled; the other methods check for null. Returning true tells the system the app
			// handled the loss and keeps running.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed and never loaded.
			if (url == null || url.equals("")) {
				this.lastUrl = url;
				return true;
			}
			return handleUrl(view, Uri.parse(url));
		}

		/**
		 * Returns true when the WebView must not load the URL itself, and false to let it load.
		 * The checks run in a fixed order: app links, then the intent schemes, then external-links
		 * mode, then the asset root, then about:blank, then plain pages.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (UriUtils.isAppLink(uri)) {
				boolean opened = IntentLauncher.openAppLink(Website_1600449586_286e8dbb87.this, uri);
				if (!opened) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				this.lastUrl = uri.toString();
				return true;
			}
			if ("tel".equals(scheme)) {
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.normalize(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			// sms links go to an external intent here only when externalLinks is off. With it on,
			// they fall through to the external-links branch below.
			if (!Website_1600449586_286e8dbb87.this.externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}
			if ("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			if ("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			if ("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			if ("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			// In this mode only local URLs stay in the WebView. Everything else is converted and
			// opened outside, and a missing handler just shows a toast.
			if (externalLinks) {
				// Local URLs stay in the WebView, everything else is opened outside
				Uri launchUri = null;
				String launchUrl = null;
				try {
					if (UriUtils.isLocalUrl(uri)) {
						UrlWebViewClient.this.lastUrl = url;
						return false;
					}

					launchUri = IntentFactory.toExternalUri(uri);
					launchUrl = launchUri.toString();
					try {
						IntentLauncher.openUrl(view.getContext(), launchUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					UrlWebViewClient.this.lastUrl = launchUrl;
					return true;
				} catch (Exception e) {
					if (UriUtils.isLocalUrl(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.shorten(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					} else if (launchUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(launchUri)), Toast.LENGTH_SHORT).show();
						UrlWebViewClient.this.lastUrl = launchUrl;
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
				}
				UrlWebViewClient.this.lastUrl = url;
				return true;
			}

			// The bundled asset root always loads in place.
			if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			}

			// about:blank: re-handle the last URL if it used an external scheme, otherwise reload it
			if ("about:blank".equalsIgnoreCase(url)) {
				Uri newUri = Uri.parse(UrlWebViewClient.this.lastUrl);
				boolean externalBefore = false;
				if (newUri != null) {
					String lastScheme = newUri.getScheme();
					externalBefore =
						"andromo".equals(lastScheme) ||
							"tel".equals(lastScheme) ||
							"mailto".equals(lastScheme) ||
							"geo".equals(lastScheme) ||
							"market".equals(lastScheme) ||
							"vnd.youtube".equals(lastScheme) ||
							"sms".equals(lastScheme) || "smsto".equals(lastScheme);
				}
				if (externalBefore) {
					handleUrl(view, newUri);
				} else {
					view.loadUrl(UrlWebViewClient.this.lastUrl);
				}
				return true;
			}

			// An ordinary URL is recorded and left to the WebView.
			UrlWebViewClient.this.lastUrl = url;
			return false;
		}

		private boolean launchExternalIntent(Uri uri, String scheme) {
			// lastUrl is set before launching, so an about:blank replay can find this URI even if
			// the launch fails.
			UrlWebViewClient.this.lastUrl = uri.toString();
			try {
				Intent intent = IntentLauncher.buildIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		private boolean launchIntent(String action, Uri uri, int errorResId) {
			UrlWebViewClient.this.lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				// An errorResId of 0 suppresses the toast.
				if (errorResId != 0) {
					Toast.makeText(getApplicationContext(), errorResId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		private void handleLoadError(WebView view, String failedUrl) {
			// Only an error for the page currently being loaded acts. Errors on sub-resources with
			// other URLs are ignored.
			if (Website_1600449586_286e8dbb87.this.failedUrl != null && Website_1600449586_286e8dbb87.this.failedUrl.equals(failedUrl)) {
				view.loadUrl("about:blank");
				// The dialog is built only while the activity is resumed and not finishing. Retry
				// reads failedUrl when clicked, not when the dialog was built.
				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Website_1600449586_286e8dbb87.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (Website_1600449586_286e8dbb87.this.failedUrl != null) {
								view.loadUrl(Website_1600449586_286e8dbb87.this.failedUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}
	}
	final class ChromeWebClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size; for example, an estimate of 5 MB allows 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// If the feature is off, the request is denied outright. If both permissions are
			// already held, access is granted without being retained. Otherwise the callback waits
			// in fields, because the answer comes later from the dialog or from
			// onRequestPermissionsResult, which checks request code 1.
			if (geolocationEnabled) {
				if (ContextCompat.checkSelfPermission(Website_1600449586_286e8dbb87.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(Website_1600449586_286e8dbb87.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					geoCallback = callback;
					geoOrigin = origin;
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website_1600449586_286e8dbb87.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Website_1600449586_286e8dbb87.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website_1600449586_286e8dbb87.this, LOCATION_PERMISSIONS, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										geoCallback.invoke(geoOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Dismissing the rationale dialog counts as a denial, so the page
								// always gets an answer.
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Website_1600449586_286e8dbb87.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
						alertBuilder.setOnCancelListener(cancelListener);
						alertBuilder.create().show();
					} else {
						ActivityCompat.requestPermissions(Website_1600449586_286e8dbb87.this, LOCATION_PERMISSIONS, 1);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	private static String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	private static FeatureChecker featureChecker = new FeatureChecker();

	/**
	 * URL of the most recently started non-blank page. Retry and the refresh item both reload it.
	 */
	private String failedUrl;
	private int lastIndex = -1;
	/**
	 * True between page start and finish. It lets onCreateOptionsMenu restore the busy state if
	 * the menu is built during a load.
	 */
	private boolean loading = false;
	/**
	 * Set in onResume and cleared in onPause; it gates the error dialog.
	 */
	private boolean resumed;
	private boolean zoomEnabled = true;

	/**
	 * Pending geolocation answer and its origin. They are kept only until a permission result or a
	 * dialog choice answers them.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	/**
	 * Switches handleUrl into the mode where only local URLs stay in the WebView.
	 */
	private boolean externalLinks = false;
	private boolean geolocationEnabled = false;
	int themeId = -1;
	WebView webView;
	MenuItem refreshItem;

	/**
	 * Calls a WebView method by name through reflection. If the method is missing or the call
	 * fails, nothing happens, so the lifecycle calls run only where they are available.
	 */
	private void callWebViewMethod(String method) {
		if (webView != null) {
			try {
				WebView.class.getMethod(method).invoke(webView);
			} catch (NoSuchMethodException ignored) {
			} catch (IllegalAccessException ignored) {
			} catch (InvocationTargetException ignored) {
			}
		}
	}

	/**
	 * Expanding the refresh action view shows the loading state; onPageFinished collapses it.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website_1600449586_286e8dbb87_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return featureChecker.isEnabled(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 means the theme has not been resolved yet.
		if (themeId == -1) {
			themeId = ThemeHelper.getThemeId(this);
		}

		setToolbarTitle(R.string.Website_1600449586_286e8dbb87_activity_title);

		// Creates the sync manager that onPageFinished, onPause and onResume use through
		// getInstance.
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new ChromeWebClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new UrlWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database files go under the app's own data directory.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		// Mixed content mode and third-party cookies exist only from API 21 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// One flag drives zoom and the wide viewport together. The on-screen zoom buttons stay
		// hidden.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// A download is offered to an app that handles its MIME type. If no such app exists, the
		// URL is opened instead.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					IntentLauncher.openUrl(webView.getContext(), url);
				}
			}
		});

		String startUrl = "";
		Intent intent = getIntent();
		if (intent != null) {
			startUrl = intent.getStringExtra("com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers.NAVIGATION_PAGE");
		}
		// The extra is a path appended to the asset folder, so "/page.html" loads that file from
		// the bundled assets. The extra takes priority over saved state, and saved state over the
		// default content string.
		if (startUrl!=null && !startUrl.equals("")) {
			startUrl = "file:///android_asset/Website_1600449586_286e8dbb87" + startUrl;
			webView.loadUrl(startUrl);
		} else {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Website_1600449586_286e8dbb87_webview_content));
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The item is kept for the page callbacks. If a page is already loading, its busy state is
		// shown at once.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
			updateRefreshItem();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through WebView history and leaves the screen only when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					// After an error the WebView shows about:blank, so reloading failedUrl brings
					// back the real page rather than the placeholder.
					if (failedUrl != null) {
						webView.loadUrl(failedUrl);
					} else {
						webView.reload();
					}
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume mirror each other: the WebView, cookie syncing and the resumed flag all
		// switch together.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Any denied entry denies the request, and an empty result, which is what a cancelled
		// request gives, also denies it. The fields are cleared after answering, so each callback
		// is invoked once.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			if (grantResults.length > 0) {
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						geoCallback.invoke(geoOrigin, false, false);
						geoCallback = null;
						geoOrigin = null;
						return;
					}
				}
				geoCallback.invoke(geoOrigin, true, false);
			} else {
				geoCallback.invoke(geoOrigin, false, false);
			}
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// Saved state is restored in onCreate only when no start-page extra is present.
			webView.saveState(outState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		// The layout must contain the webView1 view that onCreate looks up.
		setContentView(R.layout.webview_main);
	}
}
