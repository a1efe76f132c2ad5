/*
 * Shows a set of bundled asset images in a swipeable pager and lets the user set the current image
 * as wallpaper or share it. The pager adapter builds one PhotoViewerFragment per entry of the
 * photo_files string array and keeps weak references to live fragments, so caption visibility can
 * be pushed to them when it is toggled or when pages scroll. Setting a wallpaper first checks the
 * storage write permission. It then either streams the asset straight to WallpaperManager, or
 * copies it into the public Pictures folder, registers it with MediaStore and offers an
 * attach-data chooser. Sharing copies the asset to a private file exposed through a content URI. A
 * receiver for wallpaper-changed broadcasts shows a success toast only while the wallpaperPending
 * flag, raised by the direct-stream paths, is true.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Photogallery_1600449586_cd68e95240_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra read in onCreate to open the pager at a given page; a missing extra or -1
     * leaves the pager on its default page.
     */
    public static final String KEY_DEFAULT_INDEX_EXTRA = "index_position";
    /**
     * Bundle key under which captionsVisible survives recreation; it is written in
     * onSaveInstanceState and read in both onCreate and onRestoreInstanceState.
     */
    static final String KEY_SAVED_CAPTION_STATE = "CaptionState";
    private static AndromoActivity.FeatureChecker featureChecker = new AndromoActivity.FeatureChecker();
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int selectedPosition = -1;
    /**
     * When false, onCreate ignores KEY_DEFAULT_INDEX_EXTRA entirely.
     */
    private boolean applyIntentIndex = true;
    /**
     * Computed once per instance; it gates the wallpaper menu item, the context menu entry and
     * both wallpaper routines.
     */
    private boolean canSetWallpaper = !PlatformFlags.isWallpaperDisabled();
    private boolean canShare = true;
    private boolean captionsEnabled = false;
    /**
     * Starts from captionsEnabled, so with captions disabled pages start with captions hidden and
     * the captions menu item is removed.
     */
    private boolean captionsVisible = captionsEnabled;
    private CaptionStore captionStore = null;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();

    /**
     * Raised just before a direct WallpaperManager.setStream call and lowered on failure or when
     * the wallpaper-changed broadcast arrives, so the success toast shows at most once per
     * attempt.
     */
    private boolean wallpaperPending = false;

    /**
     * Request code used when the rationale dialog asks for the permission;
     * onRequestPermissionsResult only acts on code 2.
     */
    private int permissionRequestCode;


    /**
     * Copies the asset at assetIndex into a subfolder of the public Pictures directory under a
     * name that does not collide with existing files, asks the media scanner to index it, and
     * returns its file URI. With forAttachToPicture the base name becomes "wallpaper" and the
     * asset's extension is kept; otherwise the asset's own name is kept. Returns null when the
     * index has no asset path. If the copy throws an IOException, the partial file is deleted but
     * the URI is still returned.
     */
    private Uri saveToPictures(final int assetIndex, final boolean forAttachToPicture) {

        String imageAssetPath = getAssetPath(assetIndex);

        if (imageAssetPath != "") {
            String fileExtension = "";
            String fileName = "";

            Uri sourceUri = Uri.parse(imageAssetPath);

            if (sourceUri != null) {
                fileName = sourceUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "dragon.png" gives ".png".
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                if (forAttachToPicture) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }


                File picturesDir;
                // From API 8 the platform's public Pictures directory is used; earlier releases
                // build the same kind of path under the external storage root by hand.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Chinese Dragon Wallpapers");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Chinese Dragon Wallpapers");
                }

                // mkdirs also creates missing parents; its result is not checked, so a failure
                // surfaces later as an IOException from the copy.
                if (!picturesDir.exists())
                    picturesDir.mkdirs();

                String uniqueFileName = picturesDir.getAbsolutePath();
                if (uniqueFileName != null) {
                    uniqueFileName = uniqueFileName(uniqueFileName, fileName, fileExtension);
                }
                Uri destinationUri = null;

                if (uniqueFileName != null) {
                    destinationUri = Uri.parse(uniqueFileName);
                }

                File destinationFile = null;
                if (destinationUri != null) {
                    // Uri.getPath strips the file scheme, leaving a plain filesystem path.
                    destinationFile = new File(destinationUri.getPath());
                }

                if (destinationFile != null) {
                    try {
                        AssetManager assets = getResources().getAssets();
                        // openFd only works for assets stored uncompressed in the package; a
                        // compressed asset throws here and falls into the catch below.
                        AssetFileDescriptor fd = assets.openFd(imageAssetPath);
                        copyAsset(fd, destinationFile);
                        // The scan broadcast lets MediaStore and gallery apps pick up the new
                        // file.
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
                        sendBroadcast(scanFileIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partial copy so that name is free again.
                        destinationFile.delete();
                    }
                }

                return destinationUri;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * builds a content URI from its _ID. If no row matches and the file exists on disk, it inserts
     * a row holding only the DATA path and returns the new URI; if the file is missing it returns
     * null. The cursor is closed on both the found and the not-found paths.
     */
    private static Uri findOrInsertMediaUri(
            final Context context,
            final File file) {
        final String path = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{BaseColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{path}, null);

        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(
                    cursor.getColumnIndex(BaseColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }

        // The media scan requested in saveToPictures is a broadcast and may not have finished, so
        // a missing row is created here directly.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            return resolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    private static String uniqueFileName(final String path, String baseFileName, final String extension) {

        String fileName = baseFileName + extension;
        int i = 0;
        File file = new File(path, fileName);
        while (file.exists()) {
            i++;
            fileName = baseFileName + i + extension;
            file = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }


    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, sets the current page as wallpaper at once.
     * Otherwise it requests the permission with code 2, first showing a rationale dialog when the
     * platform says one is due. The grant arrives in onRequestPermissionsResult, which continues
     * on to setWallpaper.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel shares this listener, so a negative click just dismisses
                                // the dialog without requesting.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Photogallery_1600449586_cd68e95240_Content.this, new String[]{WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            int currentItem = pager.getCurrentItem();
            setWallpaper(currentItem);
        }
    }

    /**
     * Calls PhotoViewerFragment.updateCaptions() on the pager's fragment at the
     * given index. Indexes outside the adapter's range are quietly ignored.
     *
     * @param index       the page index
     * @param showCaption a boolean indicating whether to show the caption view
     * @param animateText a boolean indicating whether to animate the caption text
     */
    private void updateFragmentCaption(int index, boolean showCaption, boolean animateText) {
        // instantiateItem returns the fragment the adapter already holds for this position or
        // creates one through getItem, and the override also records it in adapter.fragments.
        if (index >= 0 && index < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.updateCaptions(showCaption, animateText);
            }
        }
    }


    /**
     * Streams the asset into dest in 8 KB chunks until read returns -1. Exceptions are logged and
     * rethrown, so saveToPictures can delete the partial file; in finally the input stream is
     * closed first, then the output.
     */
    private static void copyAsset(final AssetFileDescriptor source, final File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Shows an AlertDialog whose OK and Cancel buttons both go to one listener, which tells them
     * apart by its which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener clickListener) {
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);


        dialog.setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
    }


    /**
     * Copies the asset for position into the app's private files directory under a name made of
     * the current time in milliseconds plus the asset's extension. It then wraps the file in a
     * content URI for the authority packageName + ".provider" and returns an ACTION_SEND intent
     * that carries it. Returns null when sharing is off, the position has no asset, or any
     * exception occurs during the copy or URI creation.
     */
    private Intent buildShareIntent(int position) {
        if (canShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String shareImageAsset = getAssetPath(position);


            if (shareImageAsset != "") {
                String tempFileExt = shareImageAsset.substring(shareImageAsset.lastIndexOf("."));
                // The millisecond timestamp gives each share a fresh file name.
                String tempFileName = System.currentTimeMillis() + tempFileExt;
                File tempFile = new File(getFilesDir(), tempFileName);
                try {
                    InputStream inputStream = getAssets().open(shareImageAsset);
                    byte[] fileBytes = new byte[1024];
                    FileOutputStream fos = new FileOutputStream(tempFile);
                    int len = 0;
                    while ((len = inputStream.read(fileBytes, 0, 1024)) > 0) {
                        fos.write(fileBytes, 0, len);
                    }

                    fos.close();
                    inputStream.close();

                    Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName()
                                    + ".provider",
                            tempFile);
                    // The read grant lets the receiving app open the content URI without holding a
                    // storage permission itself.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using. A null from buildShareIntent
     * propagates here, and callers then start nothing.
     */
    private Intent createShareChooser(int position) {
        if (canShare) {
            Intent shareIntent = buildShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page index to an asset path by prefixing the gallery folder to that entry of the
     * photo_files array. Out-of-range indexes give an empty string, which callers take to mean no
     * image.
     */
    private String getAssetPath(int assetIndex) {
        String[] fileLocations = getResources().
                getStringArray(R.array.Photogallery_1600449586_cd68e95240_photo_files);

        String imageAssetPath = "";

        if (assetIndex >= 0 && assetIndex < fileLocations.length) {
            if (fileLocations[assetIndex] != "") {
                // E.g. index 0 with entry "a.jpg" gives
                // "Photogallery_1600449586_cd68e95240/gallery_0/a.jpg".
                imageAssetPath = "Photogallery_1600449586_cd68e95240/gallery_0/" + fileLocations[assetIndex];
            }
        }

        return imageAssetPath;

    }


    /**
     * Reached only after the storage permission is confirmed; does nothing while wallpapers are
     * disabled.
     */
    private void setWallpaper(int filePosition) {
        if (canSetWallpaper) {
            // Below Gingerbread, where attaching is not supported, the asset stream goes straight to
            // WallpaperManager. Every other case goes through the attach-data chooser.
            if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperFallbackHelper.isAttachSupported()) {
                String fileLoc = getAssetPath(filePosition);
                if (fileLoc != "") {
                    try {
                        // The flag is raised before setStream, so the wallpaper-changed broadcast
                        // that follows shows the success toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(fileLoc);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            // The stream is closed whether or not setStream throws.
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            } else {
                attachAsWallpaper(filePosition);
            }
        }
    }


    /**
     * Saves the image as a public "wallpaper" file, gets its MediaStore content URI and launches
     * an ACTION_ATTACH_DATA chooser, so an installed app can apply it. If no activity handles the
     * chooser, it shows WallpaperFallbackHelper's fallback when one is available. Otherwise it
     * streams the asset straight to WallpaperManager, the same way setWallpaper does on old
     * releases.
     */
    private void attachAsWallpaper(int filePosition) {
        if (canSetWallpaper) {
            String fileLoc = getAssetPath(filePosition);

            if (fileLoc != "") {
                Uri imageUri = saveToPictures(filePosition,canSetWallpaper);

                // The attach intent is given the MediaStore content URI rather than the file URI
                // returned by saveToPictures.
                Uri mediaContentUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));

                if (mediaContentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaContentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants both read and write access on the content URI to whichever app is
                    // chosen.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException anfe) {


                        if (WallpaperFallbackHelper.isFallbackAvailable()) {
                            WallpaperFallbackHelper.showFallback(this);
                        } else {
                            try {
                                if (fileLoc != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(fileLoc);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }

                                }
                            } catch (NullPointerException npe) {

                            }

                        }

                    }

                }
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This page and the next are brought in line with captionsVisible without animation.
        updateFragmentCaption(position, captionsVisible, false);
        // On the last page position + 1 equals getCount, and updateFragmentCaption's range check
        // skips it.
        updateFragmentCaption(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        // The pager's pageTarget is reset before the selected page's caption is refreshed.
        pager.pageTarget = null;
        updateFragmentCaption(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Returns the gallery's activity title string resource.
        return getString(R.string.Photogallery_1600449586_cd68e95240_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Maps the two unpinned detail styles to their pinned counterparts; any other style from the
     * superclass passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();

        switch (resId) {

            case R.style.DetailOverrides_UnpinnedNoImage:
                resId = R.style.DetailOverrides_PinnedNoImage;
                break;
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;
        }

        return resId;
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
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Parent navigation is reachable only when the "material" feature check passes.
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

    /**
     * Dispatches on the group id set in onCreateContextMenu. Group 1 (Menu.FIRST) means wallpaper
     * and goes through the permission check; group 3 (Menu.FIRST + 2) means share. Group 2 is
     * consumed without action, and other groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int pos = pager.getCurrentItem();
        // INVALID_POSITION is -1; any real pager index goes through to the group switch.
        if (pos != ListView.INVALID_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        checkStoragePermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (canShare) {
                        Intent shareChooser = createShareChooser(pos);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Restores caption visibility, registers the wallpaper receiver, wires the adapter and
     * listener to the pager, and jumps to the page named in the launch intent before loading the
     * banner ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1600449586_cd68e95240_activity_title);

        // A saved bundle without the key defaults to visible; with no saved state the value comes
        // from captionsEnabled.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean(KEY_SAVED_CAPTION_STATE, true) : captionsEnabled;

        captionStore = CaptionStore.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);// "android.intent.action.WALLPAPER_CHANGED"
        registerReceiver(wallpaperChangeReceiver, intentFilter);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);
        // A 16dp gap between pages is converted to pixels for the screen density, e.g. 32 px at
        // density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        int defaultIndex = -1;

        if (applyIntentIndex) {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                defaultIndex = extras.getInt(KEY_DEFAULT_INDEX_EXTRA, -1);
            }
            if (defaultIndex != -1) {
                // Passing false jumps without a scroll animation; ViewPager clamps an out-of-range
                // index to the first or last page.
                pager.setCurrentItem(defaultIndex, false);
            }
        }
        AdLoader.loadInto(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.bannerPlacement);
    }

    /**
     * Group ids here must match onContextItemSelected: Menu.FIRST for wallpaper and Menu.FIRST + 2
     * for share.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
            menu.add(Menu.FIRST, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(Menu.FIRST + 2, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }

    }

    /**
     * Inflates the options menu, removes the captions and wallpaper items when those features are
     * off, and adds a share action that always shows in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();


        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (canShare) {
            // The share item gets id R.id.share, so onOptionsItemSelected routes it to
            // createShareChooser.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadInto(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.bannerPlacement);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in onCreate; a receiver still registered when the activity
        // is destroyed is reported as leaked.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    /**
     * The captions item flips visibility, animates the change on the current page and applies it
     * without animation to every other fragment still held. The wallpaper item goes through the
     * permission check, and share opens the chooser for the current page.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;
            case R.id.captions:
                captionsVisible = !captionsVisible;
                int currentPosition = pager.getCurrentItem();
                updateFragmentCaption(currentPosition, captionsVisible, true);

                // References cleared in destroyItem, or already collected, yield null and are
                // skipped; those pages pick up captionsVisible when getItem creates them again.
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Only fragments the adapter already holds are updated.
                    Fragment fragment = null;
                    WeakReference<Fragment> fragmentRef = adapter.fragments.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment adjacentFragment = (PhotoViewerFragment) fragment;
                    if (i != currentPosition && adjacentFragment != null) {
                        adjacentFragment.updateCaptions(captionsVisible, false);
                    }
                }
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 2 matches both request paths in checkStoragePermission. An empty grantResults, as
        // when the request is interrupted, or a denial does nothing.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    int currentItem = pager.getCurrentItem();
                    setWallpaper(currentItem);

                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Read before the superclass restores views; a missing key defaults to visible.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean(KEY_SAVED_CAPTION_STATE, true);
        }

        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored so that onCreate and onRestoreInstanceState can bring the toggle back after
            // recreation.
            outState.putBoolean(KEY_SAVED_CAPTION_STATE, captionsVisible);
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
        // The layout must provide R.id.pager as a PhotoViewPager and R.id.contentAdLayout as a
        // LinearLayout, since onCreate casts both.
        setContentView(R.layout.photo_main);
    }


    /**
     * A non-static inner class, so it can read and clear the activity's wallpaperPending flag.
     * Wallpaper changes that arrive while the flag is false produce no toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one page per photo_files entry. The fragments map holds weak references by
     * position, so captions can be updated on held pages without keeping destroyed fragments
     * reachable.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap();

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakRef = fragments.get(position);

            if (weakRef != null) {
                // Clearing keeps the map entry but makes get() return null, which the caption loop
                // treats as absent.
                weakRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // Re-reads the array resource on every call.
            return getResources().getStringArray(R.array.Photogallery_1600449586_cd68e95240_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fileFragment = null;
            Resources res = getResources();

            if (res != null) {
                String[] fileNames = res.getStringArray(R.array.Photogallery_1600449586_cd68e95240_photo_files);
                String[] titles = res.getStringArray(R.array.Photogallery_1600449586_cd68e95240_photo_titles);
                String[] captions = res.getStringArray(R.array.Photogallery_1600449586_cd68e95240_photo_captions);

                // titles and captions are indexed by the same position, so each must be at least
                // as long as photo_files.
                if (fileNames != null && titles != null && captions != null) {
                    String assetPath = "Photogallery_1600449586_cd68e95240/gallery_0/" + fileNames[position];
                    String title = titles[position];
                    String caption = captions[position];


                    // The fragment receives the current captionsVisible when created, so pages
                    // built later match the toggle.
                    fileFragment = PhotoViewerFragment.newInstance(assetPath, title, caption,
                            captionsVisible, captionStore);
                }
            }

            return fileFragment;
        }

        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;

                // Any older reference for this position is cleared before it is replaced.
                WeakReference<Fragment> ref = fragments.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }
}
