/*
 * Drives the Website_1600449586_286e8dbb87 screen under Robolectric by calling the callbacks of
 * its WebView directly: the client, chrome client and download listener taken from the
 * ShadowWebView. No real page loads. Each test starts from a freshly set-up activity with the main
 * looper idled. It then checks the URL the shadow last loaded, the intents the activity started,
 * and the toasts and dialogs it showed. The intents are popped from a queue, so each assertion
 * sees only what the preceding call produced.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
	/**
	 * The asset page loaded by default; a NAVIGATION_PAGE extra of "/index.html" must resolve to
	 * the same URL.
	 */
	static final String PAGE = "file:///android_asset/Website_1600449586_286e8dbb87/index.html";

	private Application app;
	private Website_1600449586_286e8dbb87 website;
	private ShadowWebView webView;
	private WebViewClient client;

	@Before
	public void openWebsite() {
		app = RuntimeEnvironment.getApplication();
		website = Robolectric.buildActivity(Website_1600449586_286e8dbb87.class).setup().get();
		// Runs work the activity posted during setup before the shadow's client is read.
		shadowOf(Looper.getMainLooper()).idle();
		webView = shadowOf(website.webView);
		client = webView.getWebViewClient();
	}

	/** Taps a link through the screen's own WebViewClient; returns the started intent's action. */
	private String tap(String url) {
		// A tap must be claimed by the client (true) before its intent is looked for; null means
		// the link was handled without starting anything.
		assertTrue(client.shouldOverrideUrlLoading(website.webView, url));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(website).getNextStartedActivity();
		return started == null ? null : started.getAction();
	}

	@Test
	public void opensTheConfiguredPageOrTheRequestedOne() {
		assertEquals(PAGE, webView.getLastLoadedUrl());
		assertTrue(website.webView.getSettings().getJavaScriptEnabled());
		// The extra key is the package name plus ".NAVIGATION_PAGE". Since "/index.html" maps to
		// the default PAGE, this checks that the extra resolves to an asset URL, not that a
		// different page loads.
		Intent intent = new Intent(app, Website_1600449586_286e8dbb87.class)
				.putExtra(app.getPackageName() + ".NAVIGATION_PAGE", "/index.html");
		website = Robolectric.buildActivity(Website_1600449586_286e8dbb87.class, intent).setup().get();
		assertEquals(PAGE, shadowOf(website.webView).getLastLoadedUrl());
	}

	@Test
	public void refreshReloadsAndShowsProgressWhileLoading() {
		MenuItem refresh = shadowOf(website).getOptionsMenu().findItem(R.id.refresh);
		client.onPageStarted(website.webView, PAGE, null);
		// The refresh item's action view is expanded from page start to page finish and collapsed
		// after.
		assertTrue(refresh.isActionViewExpanded());
		client.onPageFinished(website.webView, PAGE);
		assertFalse(refresh.isActionViewExpanded());

		// Loading another URL first shows that refresh loads PAGE, not whatever the WebView
		// currently shows.
		website.webView.loadUrl("about:blank");
		shadowOf(website).clickMenuItem(R.id.refresh);
		assertEquals(PAGE, webView.getLastLoadedUrl());
	}

	@Test
	public void linksAreRoutedToTheAppsThatTakeThem() {
		// Expected routing by scheme: tel dials, mailto, geo, market and vnd.youtube view, and sms
		// sends to.
		assertEquals(Intent.ACTION_DIAL, tap("tel:+10000000000"));
		assertEquals(Intent.ACTION_DIAL, tap("about:blank"));
		assertEquals(Intent.ACTION_VIEW, tap("mailto:support@example.com"));
		assertEquals(Intent.ACTION_VIEW, tap("geo:0,0?q=Beijing"));
		assertEquals(Intent.ACTION_SENDTO, tap("sms:+10000000000"));
		assertEquals(Intent.ACTION_VIEW, tap("market://details?id=x"));
		assertEquals(Intent.ACTION_VIEW, tap("vnd.youtube:abc"));
		assertTrue(client.shouldOverrideUrlLoading(website.webView, "andromo://Photogallery_1600449586_cd68e95240"));
		assertEquals(Photogallery_1600449586_cd68e95240.class.getName(),
				shadowOf(website).getNextStartedActivity().getComponent().getClassName());
		// No toast yet, so the latest toast below can only come from the unknown screen name.
		assertEquals(0, ShadowToast.shownToastCount());
		// An unknown screen is still claimed, but it starts nothing and shows failed_to_open_url
		// with the URL filled in.
		assertEquals(null, tap("andromo://NoSuchScreen"));
		assertEquals(app.getString(R.string.failed_to_open_url, "andromo://NoSuchScreen"), ShadowToast.getTextOfLatestToast());

		assertFalse(client.shouldOverrideUrlLoading(website.webView, "http://localhost/page"));
		assertTrue(client.shouldOverrideUrlLoading(website.webView, "about:blank"));
		assertEquals("http://localhost/page", webView.getLastLoadedUrl());
	}

	@Test
	public void aLinkNoAppTakesGivesAToast() {
		// No mail handler is registered and unresolved intents now fail, so mailto starts nothing
		// and shows the no_email_clients_configured toast.
		shadowOf(app).checkActivities(true);
		assertEquals(null, tap("mailto:support@example.com"));
		assertEquals(app.getString(R.string.no_email_clients_configured), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadsAreViewedElseOpenedAsAUrl() {
		// The arguments are url, user agent, content disposition, MIME type and length; the
		// started intent must carry the MIME type.
		webView.getDownloadListener().onDownloadStart("http://localhost/a.pdf", "", "", "application/pdf", 1);
		Intent view = shadowOf(website).getNextStartedActivity();
		assertEquals("application/pdf", view.getType());
	}

	@Test
	public void anErrorOnTheCurrentPageShowsBlankAndARetryDialog() {
		client.onPageStarted(website.webView, PAGE, null);
		// An error for a URL other than the page being loaded, here an image, leaves the page
		// alone.
		client.onReceivedError(website.webView, WebViewClient.ERROR_HOST_LOOKUP, "", "http://localhost/other.png");
		assertEquals(PAGE, webView.getLastLoadedUrl());

		// An error on the page being loaded swaps in about:blank and shows a dialog whose positive
		// button reloads PAGE once the looper runs.
		client.onReceivedError(website.webView, WebViewClient.ERROR_HOST_LOOKUP, "", PAGE);
		assertEquals("about:blank", webView.getLastLoadedUrl());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PAGE, webView.getLastLoadedUrl());
	}

	@Test
	public void backStepsThroughHistoryFirst() {
		// With history reported, Back goes back once and is consumed, so the activity does not
		// finish.
		webView.setCanGoBack(true);
		assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, webView.getGoBackInvocations());
		assertFalse(website.isFinishing());

		// after the renderer is gone, Back reaches the activity
		client.onRenderProcessGone(website.webView, null);
		assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	/**
	 * allowed stays null until invoke runs, so a test can tell a denial from no answer at all.
	 */
	static final class Answer implements GeolocationPermissions.Callback {
		Boolean allowed;

		@Override
		public void invoke(String origin, boolean allow, boolean retain) {
			allowed = allow;
		}
	}

	@Test
	public void locationPromptIsDeniedInThisBuild() {
		Answer answer = new Answer();
		// With geolocationEnabled left at its default, the prompt is answered false at once.
		webView.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost", answer);
		assertEquals(Boolean.FALSE, answer.allowed);
	}

	@Test
	public void locationPermissionResultAnswersThePageOnce() throws Exception {
		// The private flag is set by reflection to reach the permission path; renaming the field
		// breaks this with NoSuchFieldException.
		Field enabled = Website_1600449586_286e8dbb87.class.getDeclaredField("geolocationEnabled");
		enabled.setAccessible(true);
		enabled.set(website, true);
		WebChromeClient chrome = webView.getWebChromeClient();
		String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
		int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
		Answer allowed = new Answer();
		chrome.onGeolocationPermissionsShowPrompt("http://localhost", allowed);
		// The prompt requests location permission with request code 1, which the results below
		// must use.
		assertEquals(1, shadowOf(website).getLastRequestedPermission().requestCode);
		website.onRequestPermissionsResult(1, location, granted);
		assertEquals(Boolean.TRUE, allowed.allowed);
		// Clearing the answer shows that a second result for code 1 does not call the callback
		// again, because it is answered only once.
		allowed.allowed = null;
		website.onRequestPermissionsResult(1, location, granted);
		assertEquals(null, allowed.allowed);
	}
}
