/*
 * Shows bundled photo thumbnails from an asset folder in a grid (or list), opens a detail activity
 * when one is tapped, and offers a long-press menu to set that photo as wallpaper or share it. The
 * wallpaper path stores the chosen position in pendingItemId and checks write-storage permission
 * first, so onRequestPermissionsResult can resume it after a grant. Then it either copies the
 * asset into public Pictures storage, registers it with the media store and offers an
 * ACTION_ATTACH_DATA chooser, or streams the asset straight into WallpaperManager. Direct
 * streaming sets wallpaperPending, which the broadcast receiver clears after showing a success
 * toast. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1600449586_cd68e95240 extends AndromoActivity
        implements PhotoClickListener {
    /**
     * Whether the "set as wallpaper" feature is enabled.
     */
    private static boolean canSetWallpaper = !PlatformFlags.isWallpaperDisabled();
    /**
     * Flag to enable "share" feature.
     */
    private static boolean canShare = true;

    /**
     * Static and shared by all instances; isParentReachable asks it about the "material" feature.
     */
    private static AndromoActivity.FeatureChecker featureChecker = new AndromoActivity.FeatureChecker();

    /**
     * -1 means no theme resolved yet; onCreate fills it from ThemeHelper only while it is still
     * -1.
     */
    int themeId = -1;
    private int lastIndex = -1;
    /**
     * True only between the start of a direct WallpaperManager.setStream call and either its
     * IOException or the next wallpaper-changed broadcast. The attach-chooser path never sets it,
     * so no success toast is shown for that path.
     */
    private boolean wallpaperPending = false;
    /**
     * Helps detect when the wallpaper was actually updated.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    //Details of the pending write permission request.
    int pendingRequestCode;
    /**
     * Adapter position chosen in the context menu, kept so a permission granted later can still
     * set the right photo.
     */
    private int pendingItemId;

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Side length in pixels of each square thumbnail, computed in onCreate and passed to the
     * adapter and its holders.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    /**
     * Read once in onCreate to pick the layout manager; only the grid (1) also gets item spacing.
     */
    private int layoutType = 1; //0 -- vertical list; 1 -- grid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before anything can change the wallpaper so the receiver sees the change;
        // onDestroy must unregister it.
        registerReceiver(wallpaperReceiver, filter); // Detect when a wallpaper is set.

        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1600449586_cd68e95240_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {

            //Calculate optimal number of columns for the grid layout.
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter screen side. Portrait 1080x1920: width 1080/3 =
            // 360, count 1080/360 = 3, no remainder, width stays 360.
            columnWidth = Math.min(display.getWidth(), display.getHeight()) / 3;
            columnCount = display.getWidth() / columnWidth;
            // Rounds the column count up when the screen width is not an exact multiple. Landscape
            // 1920x1080: width 360, count 1920/360 = 5, and 5 < 5.33 gives 6.
            if (columnCount < ((double) display.getWidth()) / columnWidth) columnCount++;
            // Shrinks the columns so they fill the width exactly; in the landscape case 1920/6 =
            // 320 pixels each.
            columnWidth = display.getWidth()/columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0 : layoutManager = new LinearLayoutManager(this);
                    break;
                case 1 : layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default : layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity itself receives thumbnail clicks; the thumbnail size is columnWidth
            // even in list layout.
            adapter = new PhotoAdapter(this, columnWidth, this);

            //Add spacing between the grid elements.
            if (layoutType == 1)
            recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4.0f));

            recyclerView.setAdapter(adapter);
        }

        // The same banner load is repeated in onDelayedAdLoad.
        AdLoader.loadInto(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.bannerPlacement);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1600449586_cd68e95240_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return this.featureChecker.isEnabled(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent activity class names come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadInto(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.bannerPlacement);
    }

    @Override
    public final void onPhotoClick(int position) {
        // Click listener for the photo thumbnails. User "clicked" a photo thumbnail.

        // Handle click events for this grid entry.
        String detailActivityClass =
                "com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers.Photogallery_1600449586_cd68e95240_Content";
        try {
            // The detail activity is resolved by name at run time; if the class is absent, the tap
            // does nothing.
            Class cl = Class.forName(detailActivityClass);

            // Launch activity which displays the photo.
            Intent intent = new Intent(this, cl);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The adapter position is passed on; it indexes the same photo arrays the detail
            // screen reads.
            intent.putExtra("index_position", position);

            IntentRouter.launch(this, intent);
        } catch (ClassNotFoundException cnf) {
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 2 matches both the direct request in onContextItemSelected and
        // pendingRequestCode, which the rationale dialog uses.
        switch (requestCode) {
            //Only handle explicit write permission requests. Let the super class handle the rest.
            case 2:
                // Only one permission is ever requested, so only the first result is checked; a
                // denial leaves the wallpaper unset without any message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Permission was granted now - proceed with setting the wallpaper.
                    setWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        // PhotoViewHolder puts the adapter position in the item id and the action in the group id:
        // 1 for wallpaper, 3 for share.
        final int position = item.getItemId();
        if (position == -1) return super.onContextItemSelected(item);

        switch (item.getGroupId()) {

            case 1: //set wallpaper
                if (canSetWallpaper) {
                    //Store the pending operation details.
                    pendingRequestCode = 2;
                    // Stored before the permission check because both the rationale dialog and the
                    // system callback return asynchronously and need this position.
                    pendingItemId = position;
                    //Check for write permission.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // When a rationale is due, the request is sent only after the user presses
                        // OK in this dialog; Cancel does nothing.
                        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            WritePermissionListener writePermissionListener = new WritePermissionListener(this);
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request))
                                    .setPositiveButton(android.R.string.ok, writePermissionListener)
                                    .setNegativeButton(android.R.string.cancel, writePermissionListener);

                            android.support.v7.app.AlertDialog dialog = builder.create();
                            dialog.show();

                        } else {
                            //Request permission when rationale is not necessary.
                            android.support.v4.app.ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setWallpaper(position);
                    }
                }
                // The event counts as handled even when the wallpaper feature is off.
                return true;

            // The holder never adds group 2 items; the event is simply consumed.
            case 2:
                //no action.
                return true;

            case 3: //share
                if (canShare) {
                    //Create the "share" intent and display it.
                    final Intent shareIntent = canShare ? createShareIntent(position) : null;
                    // createShareIntent returns null when no path is found, and then nothing
                    // starts.
                    if (shareIntent != null) startActivity(shareIntent);
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Builds an ACTION_SEND chooser whose stream is a content URI under the app's
     * FileAssetProvider authority, followed by the asset-relative photo path. It returns null when
     * sharing is off or no path is found.
     */
    private Intent createShareIntent(int listIndexPosition) {
        //This method uses the ACTION_SEND intent to open the available share targets.
        if (canShare) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String photoPath = getPhotoPath(listIndexPosition);
            if (photoPath != "") {

                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                        "content://com.minevan.bubbles.chinese.dragon.zodiac.art.background.wallpapers.provider.FileAssetProvider/" + photoPath));
                return Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Maps a list position to the asset path of the full-size photo. For example, an entry "a.jpg"
     * gives "Photogallery_1600449586_cd68e95240/gallery_0/a.jpg". It reads photo_files while the
     * adapter reads photo_index_files, so both arrays must list the same photos in the same order.
     * An index outside the array throws.
     */
    private String getPhotoPath(int index) {
        //Get the path to the full-size photo based on the list index position.
        String[] photos =
                getResources().getStringArray(R.array.Photogallery_1600449586_cd68e95240_photo_files);
        if (photos[index] != "") {
            return "Photogallery_1600449586_cd68e95240/gallery_0/" + photos[index];
        }
        return "";
    }

    private void setWallpaper(int index) {
        if (canSetWallpaper) {
            // On GINGERBREAD or later, or when WallpaperFallbackHelper reports attach support, the
            // photo goes through the attach chooser; otherwise the asset is streamed straight into
            // WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || WallpaperFallbackHelper.isAttachSupported()) {
                attachPhoto(index);
            } else {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        //Set the wallpaper directly from the asset stream.
                        wallpaperPending = true;
                        // The stream is closed in the finally block even if setStream fails; an
                        // IOException clears the pending flag and shows a failure toast.
                        InputStream is = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(is);
                        } finally {
                            is.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo to shared storage, finds or creates its MediaStore entry, and offers it to
     * apps that handle ACTION_ATTACH_DATA. If no app can handle it, the fallback helper is shown
     * when available; otherwise the asset is streamed directly as in setWallpaper.
     */
    private void attachPhoto(int index) {
        if (canSetWallpaper) {
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                // canSetWallpaper is passed as the gingerBreadOrLater flag and is true here, so
                // the copy is named "wallpaper" plus the original extension.
                Uri uri = prepareWallpaperUri(index, canSetWallpaper);
                //Create an intent to attach this particular photo as a wallpaper,
                //which requires the media file URI of the saved copy.
                Uri mediaUri = findMediaUri(this, new File(uri.getPath()));
                // Without a media store URI, nothing is launched.
                if (mediaUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // Lets the chosen app open the media URI.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Show the "set as" dialog
                    Intent chooserIntent = Intent.createChooser(attachIntent,
                            getString(R.string.set_as_chooser_title));
                    // Required because the chooser may be started from a context outside an
                    // existing task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        this.startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        if (WallpaperFallbackHelper.isFallbackAvailable()) {
                            WallpaperFallbackHelper.showFallback(this);
                        } else {
                            try {
                                //Set the wallpaper directly from the asset stream.
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(photoPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(is);
                                        } finally {
                                            is.close();
                                        }

                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Ignored.
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri prepareWallpaperUri(int index, boolean gingerBreadOrLater) {
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            //Create a valid wallpaper file.
            Uri fileFullUri = Uri.parse(photoPath);
            if (fileFullUri != null) {
                String originalName = fileFullUri.getLastPathSegment();
                String newName;
                String fileExtension;
                if (gingerBreadOrLater) {
                    newName = "wallpaper";
                    // The extension keeps its leading dot, taken from the last dot in the name;
                    // ".jpg" is used only when there is no last path segment.
                    fileExtension = (originalName != null && !"".equals(originalName))
                            ? originalName.substring(originalName.lastIndexOf(".")) : ".jpg";
                } else {
                    newName = (originalName != null && !"".equals(originalName))
                            ? originalName : "image";
                    fileExtension = (originalName != null && !"".equals(originalName))
                            ? originalName.substring(originalName.lastIndexOf(".")) : ".jpg";
                }

                File parent;
                // FROYO and later ask Environment for the public Pictures directory; older
                // versions build the same folder under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    parent = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator
                            + "Chinese Dragon Wallpapers");
                } else {
                    parent = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator
                            + "Chinese Dragon Wallpapers");
                }

                String folderString;
                // The folder is created if it does not exist, including any missing parent
                // folders.
                if (!parent.exists()) parent.mkdirs();
                folderString = parent.getAbsolutePath();

                String fileUri = null;
                if (folderString != null) {
                    fileUri = uniqueFileName(folderString,
                            newName, fileExtension);
                }

                Uri fileUriResult = null;
                if (fileUri != null) fileUriResult = Uri.parse(fileUri);
                File outFile = null;
                if (fileUriResult != null) {
                    outFile = new File(fileUriResult.getPath());
                }

                if (outFile != null) {
                    AssetFileDescriptor in = null;
                    try {
                        in = getResources().getAssets().openFd(photoPath);
                        // After the copy, a media-scanner broadcast asks the system to index the
                        // new file.
                        copyAsset(in, outFile);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(fileUriResult);
                        this.sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a copy failure the partial file is removed, but the URI below is
                        // still returned.
                        outFile.delete();
                    }
                }

                return fileUriResult;
            }
        }

        return null;
    }

    /**
     * Looks up an image row whose DATA column equals the file's absolute path and returns its
     * content URI; id 42, for example, gives EXTERNAL_CONTENT_URI plus "/42". If there is no row,
     * it inserts one holding only the path, provided the file exists; otherwise it returns null.
     */
    private static Uri findMediaUri(Context context, File file) {
        // Try to find existing image in database
        String path = file.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        // The cursor is closed on the hit path here and on the miss path below.
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(idIndex);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String uniqueFileName(String filePath, String fileName, String extension) {
        int n = 0;
        String fullName = fileName + extension;
        File target = new File(filePath, fullName);
        // The empty loop body is intended; the update clause increments n before building the next
        // name.
        for (; target.exists(); n++, fullName = fileName + n + extension,
                target = new File(filePath, fullName)) ;
        return "file://" + filePath + File.separator + fullName;
    }

    /**
     * Copies the asset in 8 KB chunks through buffered streams. A read or write IOException is
     * logged and rethrown after the finally block closes the streams, and a failure while closing
     * is also logged and rethrown.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

/**
 * Supplies one item per entry of the thumbnail file array and binds each one to a square holder.
 * It is a static nested class, so it can read only the activity's static flags, not its instance
 * state.
 */
public static final class PhotoAdapter extends RecyclerView.Adapter {
    /**
     * Resource id of the thumbnail file names; a position here refers to the same photo as in the
     * full-size array used by getPhotoPath.
     */
    int photoFilesArray = R.array.Photogallery_1600449586_cd68e95240_photo_index_files;
    private final LayoutInflater inflater; // Stores the layout inflater
    private CaptionStore captionStore = null;
    String[] photoFiles;
    Resources resources;
    private PhotoClickListener listener;
    private int thumbnailSize;

    public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
        super();

        inflater = LayoutInflater.from(context);
        captionStore = CaptionStore.getInstance(context);
        resources = context.getResources();
        // The names are read once here, so getItemCount stays fixed for the adapter's lifetime.
        photoFiles = resources.getStringArray(photoFilesArray);

        this.thumbnailSize = thumbnailSize;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.index_grid_entry, parent, false);
        // Every holder gets the same square size and the activity as its click listener.
        return new PhotoViewHolder(itemView, thumbnailSize, listener);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Replaces the contents of a view (invoked by the layout manager)
        PhotoViewHolder dataHolder = (PhotoViewHolder) holder;
        if (dataHolder != null && dataHolder.thumbnail != null) {
            final String photoPath = "Photogallery_1600449586_cd68e95240/gallery_0/" + photoFiles[position];
            ThumbnailCallback callback = new ThumbnailCallback(dataHolder.thumbnail, photoPath);
            // The tag holds the path while the image may still be loading, and the callback
            // receives the same path.
            dataHolder.thumbnail.setTag(photoPath);
            BitmapDrawable thumbnail = captionStore.loadDrawable(photoPath, callback);
            if (thumbnail != null) {
                // When loadDrawable returns an image right away, it is shown directly and the
                // pending tag is cleared.
                dataHolder.thumbnail.setImageDrawable(thumbnail);
                dataHolder.thumbnail.setTag(null);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return photoFiles.length;
    }

    /**
     * Forwards taps to the listener with the adapter position and builds the long-press menu. Each
     * menu item carries the action as its group id and the position as its item id; the activity's
     * onContextItemSelected reads both.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

        ImageView thumbnail = null;
        private PhotoClickListener clickListener;

        public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
            super(itemView);

            clickListener = listener;
            itemView.setOnClickListener(this);
            // The long-press menu is attached only when at least one of its two actions is
            // enabled.
            if (canSetWallpaper || canShare) itemView.setOnCreateContextMenuListener(this);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            if (thumbnail != null) {
                // Gives every thumbnail the same width and height, making the cells square.
                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                        thumbnailSize, thumbnailSize));
            }
        }

        @Override
        public final void onClick(View view) {
            if (clickListener != null) {
                int position = getAdapterPosition();
                clickListener.onPhotoClick(position);
            }
        }

        // Implement the OnCreateContextMenuListener callback
        @Override
        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            final int position = getAdapterPosition();
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (canSetWallpaper) {
                // Group 1 and group 3 match the cases in onContextItemSelected.
                menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
            }
            if (canShare) {
                menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }
}

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /*
    * This receiver watches for wallpaper-change events
    * and informs the user of a successful operation.
    */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * Fires on any wallpaper change, including ones made outside this app, but shows the toast
         * only while a direct set from this activity is pending, then clears the flag so the toast
         * appears once.
         */
        @Override
        public final void onReceive(final Context context,
                                    final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
