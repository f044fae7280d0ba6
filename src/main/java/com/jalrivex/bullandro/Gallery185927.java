/*
 * Shows the photos bundled in the app's assets as a grid of square thumbnails. Tapping one opens a
 * detail screen for that position, and a long press offers "set as wallpaper" and "share".
 * onCreate works out the cell size from the display, picks the layout manager and attaches the
 * adapter, which reads asset file names from a string array and asks a thumbnail loader for each
 * one. Setting a wallpaper first checks the storage-write permission, going through a rationale
 * dialog and onRequestPermissionsResult if needed. It then copies the asset to the public Pictures
 * folder, finds or creates its media-store row, and offers an attach-data chooser, falling back to
 * setting the wallpaper stream directly. wallpaperSetPending links the direct path to the
 * wallpaper-changed receiver, which shows one success toast.
 */
package com.jalrivex.bullandro;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Gallery185927 extends AndromoActivity implements PhotoSelectListener {

	/**
	 * These flags are static because the static nested PhotoViewHolder reads them and has no
	 * reference to the activity. They decide whether the context menu is registered at all and
	 * which items it gets.
	 */
	private static boolean wallpaperEnabled = !(FeatureSupport.isWallpaperDisabled());
	private static boolean shareEnabled = true;
	private static AndromoActivity.ParentNavigator navigator = new AndromoActivity.ParentNavigator();

	/**
	 * itemSize and columnCount start at zero and are filled in by onCreate from the display size.
	 * layoutMode 1 gives a grid with spacing, and any other value gives a single-column list.
	 */
	private int itemSize = 0;
	private int columnCount = 0;
	private int layoutMode = 1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoGridAdapter adapter;
    /**
     * -1 means "not yet resolved"; onCreate calls the resolver only while the field still holds
     * -1.
     */
    int accentColor = -1;

    private int lastIndex = -1;

    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Set to true just before a direct setStream call and cleared on failure or by the receiver. A
     * toast therefore follows only a wallpaper this activity set itself, not one set through the
     * chooser.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Holds the long-pressed position across the asynchronous permission request, so
     * onRequestPermissionsResult can finish the job with the right photo.
     */
    private int selectedPosition;

    /**
     * Must match the case label in onRequestPermissionsResult; the wallpaper action sets it to 2
     * before any request is made.
     */
    int permissionRequestCode;

    /**
     * Binds each entry of the thumbnail index array to a fixed-size square image cell, and routes
     * taps and long presses back to the listener it was given.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private int thumbSize;
        private ThumbnailLoader imageLoader = null;
        private PhotoSelectListener clickListener;
        Resources resources;
        String[] photoFiles;
        /**
         * Thumbnails come from this index array, while getPhotoPath reads the full-size array with
         * the same adapter position. The two arrays must therefore keep the same length and order.
         */
        int photoArrayRes = R.array.Gallery185927_photo_index_files;

        public PhotoGridAdapter(Context c, int aThumbSize, PhotoSelectListener listener) {
            inflater = LayoutInflater.from(c);
            imageLoader = ThumbnailLoader.getInstance(c);
            resources = c.getResources();
            photoFiles = resources.getStringArray(photoArrayRes);

            thumbSize = aThumbSize;
            clickListener = listener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            // A layout without an R.id.thumbnail view leaves the holder's image null, and the cell
            // is then skipped rather than bound.
            if (photoViewHolder == null || photoViewHolder.thumbnail == null)
                return;
                // The path is relative to the assets root, matching the prefix getPhotoPath uses
                // for full-size files.
                String photoFile = "Gallery185927/gallery_895904_656757_185927/" + photoFiles[position];
                ThumbnailCallback callback = new ThumbnailCallback(photoViewHolder.thumbnail, photoFile);

                // The tag records which file the view is waiting for; it is cleared below only
                // when a drawable was handed back at once.
                photoViewHolder.thumbnail.setTag(photoFile);

                // A null result means no drawable was available now, so filling the view is left
                // to the callback created above.
                BitmapDrawable loadedImage = imageLoader.load(photoFile, callback);

                if (loadedImage != null) {
                    photoViewHolder.thumbnail.setImageDrawable(loadedImage);
                    photoViewHolder.thumbnail.setTag(null);
                }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // create a new view
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            // Every holder gets the same thumbSize, which onCreate computed as display width
            // divided by the column count.
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        // Provide a viewholder that may contain the individual views
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoSelectListener listener;
            ImageView thumbnail = null;
            public PhotoViewHolder(View v, int aThumbSize, PhotoSelectListener clickListener) {
                super(v);
                listener = clickListener;
                v.setOnClickListener(this);
                // The context-menu listener is skipped when neither action is enabled, so a long
                // press then shows no empty menu.
                if (wallpaperEnabled || shareEnabled){
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(aThumbSize, aThumbSize));
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the group id names the action
                // (1 wallpaper, 3 share). onContextItemSelected decodes both from the chosen item.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled){
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }

            @Override
            public void onClick(View v) {
            	if (listener != null) {
	                int position = getAdapterPosition();
	                listener.onPhotoSelected(position);
	            }
            }
        }
    }

    /**
     * Copies the asset at aIndex into Pictures/city wallpaper and asks the media scanner to index
     * it. With aUseTitle the copy is named "wallpaper" plus the asset's extension; otherwise it
     * keeps the asset's file name. For example, an asset ending "sunset.png" with aUseTitle true,
     * when wallpaper.png already exists, becomes wallpaper1.png.
     */
    private Uri exportWallpaperFile(int aIndex, boolean aUseTitle) {
        String photoFile = getPhotoPath(aIndex);

        if (photoFile == "")
            return null;
        Uri photoUri = Uri.parse(photoFile);

        if (photoUri == null)
            return null;

        String title = photoUri.getLastPathSegment();
        // The extension keeps its dot, so "sunset.png" yields ".png".
        String extension = title.substring(title.lastIndexOf("."));

        if (aUseTitle) {
            if (title != null && !"".equals(title)) {
                extension = title.substring(title.lastIndexOf("."));
                title = "wallpaper";
            } else {
                extension = ".jpg";
                title = "wallpaper";
            }
        }
        else {
            if (title == null || "".equals(title)) {
                extension = ".jpg";
                title = "image";
            }
        }

        File legacyExternalDir;

        // API 8 and later ask the platform for the public Pictures directory; older versions build
        // the same location from the storage root by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            legacyExternalDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "city wallpaper");
        } else {
            legacyExternalDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "city wallpaper");
        }

        if (!legacyExternalDir.exists())
            legacyExternalDir.mkdirs();


        String path;
        if (legacyExternalDir != null) {
            path = legacyExternalDir.getAbsolutePath();
        } else {
            path = null;
        }

        if (path != null)
            path = buildUniqueFilePath(path, title, extension);

        Uri fileUri = null;
        File destFile = null;

        if (path != null) {
            fileUri = Uri.parse(path);
            if (fileUri != null) {
                destFile = new File(fileUri.getPath());
            }
        }

        if (destFile != null) {
            try {
                // openFd needs the asset to be stored uncompressed in the package; otherwise it
                // throws IOException, which ends up in the catch below.
                AssetFileDescriptor assetResource = getResources().getAssets().openFd(photoFile);

                copyAssetToFile(assetResource, destFile);

                // The scan broadcast lets the media store index the new file, so setWallpaper can
                // find it by its DATA path.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);

                sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
                destFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        // The URI is returned even if the copy threw. A partial copy is deleted, so the caller
        // checks that the file exists before inserting it.
        return fileUri;
    }

    /**
     * Returns the asset path of the full-size photo, or "" when that array entry is blank; callers
     * test for "" before using it. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int aIndex) {
        String selectedName = null;
        String[] paths = getResources().getStringArray(R.array.Gallery185927_photo_files);
        if (!"".equals(paths[aIndex]))
            selectedName = "Gallery185927/gallery_895904_656757_185927/" + paths[aIndex];
        else
            selectedName = "";
        return selectedName;
    }

    private static String buildUniqueFilePath(String path, String title, String extension) {
        String fileName = title + extension;
        File testFile = new File(path, fileName);
        int i = 0;
        while (testFile.exists()) {
            ++i;
            fileName = title + i + extension;
            testFile = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Streams the asset into aDestFile through an 8 KiB buffer. Closing the buffered output stream
     * in finally flushes its last bytes, and any IOException is printed and rethrown to the
     * caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor aAssetResource, File aDestFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(aAssetResource.createInputStream());

            out = new BufferedOutputStream(new FileOutputStream(aDestFile));

            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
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
     * On API 9 and later, or when the chooser is forced, the photo is exported and offered to
     * other apps through an attach-data chooser. On older versions it is written straight to
     * WallpaperManager.
     */
    private void setWallpaper(int aIndex) {
        if (!wallpaperEnabled)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserForced()) {
           	if (wallpaperEnabled) {
                String photoPath = getPhotoPath(aIndex);
                if (photoPath != "") {
                	boolean isPhoto = true;

                    // Export file from assets to external storage so we can show in the wallpaper chooser activity.
                    Uri imageUri = exportWallpaperFile(aIndex, isPhoto);
                    File sourceFilePath = new File(imageUri.getPath());
                    String mediaPath = sourceFilePath.getAbsolutePath();

                    // Looking the file up by its DATA column reuses an existing media-store row
                    // instead of inserting a duplicate each time the same file path is offered.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{mediaPath}, null);

                    Uri newImageUri = null;
                    // A matching row's _ID is appended to the images content URI to form the URI
                    // handed to the chooser.
                    if (cursor != null && cursor.moveToFirst()) {
                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        newImageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if (sourceFilePath.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, mediaPath);

                        newImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null)
                        cursor.close();

                    // With no media-store URI, whether the query found nothing and the export left
                    // no file, nothing is launched and no message is shown.
                    if (newImageUri != null) {
                        // ACTION_ATTACH_DATA with an image type is the "set as" action; the grant
                        // flags let the chosen app open the content URI.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        String mimeType = "image/*";
                        intent.setDataAndType(newImageUri, mimeType);
                        intent.putExtra("mimeType", mimeType);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // Run chooser in a new task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // When a fallback handler exists, it takes over and the direct
                            // setStream below is not attempted.
                            if (WallpaperSupport.hasFallbackHandler()) {
                                WallpaperSupport.openFallback(this);
                                return;
                            }
                            try {
                                if (photoPath != "") {
                                    // The flag is raised before setStream so that the
                                    // wallpaper-changed broadcast, handled later on the main
                                    // thread, finds it set.
                                    wallpaperSetPending = true;

                                    // try-with-resources closes the asset stream whether or not
                                    // setStream throws.
                                    try (InputStream stream = getResources().getAssets().open(photoPath)) {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    }
                                }
                            } catch (IOException e1) {
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e1) {
                            }
                        }
                    }
                }
            }
        }
        else if (wallpaperEnabled) {
            // Pre-API-9 path: no export or permission is needed here, because the asset is read
            // straight from the package.
            String photoPath = getPhotoPath(aIndex);
            if (photoPath != "") {
                try {
                    wallpaperSetPending = true;

                    try (InputStream stream = getResources().getAssets().open(photoPath)) {
                        WallpaperManager.getInstance(this).setStream(stream);
                    }
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. It shows the success toast only while
     * a direct set is pending, then clears the flag so later wallpaper changes stay silent.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context aContext, Intent aIntent) {
            if (wallpaperSetPending) {
                Toast.makeText(aContext, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Loads the detail activity class by name and passes the tapped position as "index_position".
     * CLEAR_TOP makes an existing instance of it in the task come to the front with the older
     * screens above it removed. If the class is absent, the tap does nothing.
     */
    @Override
    public final void onPhotoSelected(int aIndex) {
        try {
            Class contentClass = Class.forName("com.jalrivex.bullandro.Gallery185927_Content");
            Intent intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", aIndex);
            ActivityNavigator.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery185927_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return navigator.isReachable(this, "material");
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
     * The item id carries the adapter position stored by onCreateContextMenu, and the group id
     * selects the action. Group 2 and an unusable share entry fall through to return true without
     * starting anything.
     */
    @Override
    public boolean onContextItemSelected(MenuItem aItem) {

        int position = aItem.getItemId();
        // NO_POSITION (-1) arrives when the holder had no adapter position while the menu was
        // built, so the item is passed to the superclass.
        if (position == RecyclerView.NO_POSITION)
        {
            return super.onContextItemSelected(aItem);
        }

        switch (aItem.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Both fields are set before any branch, so the direct call, the dialog button
                    // and the permission callback all see the same request code and position.
                    permissionRequestCode = 2;
                    selectedPosition = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) // no granted permission
                    { // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // Show an explanation to the user *asynchronously* -- don't block this thread waiting for the user's response! After the user sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // The dialog's positive button issues the same request
                                            // as the no-rationale branch below, using
                                            // permissionRequestCode, which is 2 here.
                                            ActivityCompat.requestPermissions(Gallery185927.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener);
                            alertDialogBuilder.setNegativeButton(android.R.string.cancel, listener);
                            alertDialogBuilder.create().show();

                        } else { // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2); // The callback method gets the result of the request.
                        }

                    } else { // permission already granted.
                        // Permission is already held, so the wallpaper flow runs at once with the
                        // stored position.
                        setWallpaper(selectedPosition);
                    }
                }
                return true;

            case 2:
                break;

            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);

                        shareIntent.setType("image/jpeg");

                        String photoPath = getPhotoPath(position);
                        if (photoPath != "") {
                            // Shares through a content URI under the app's asset-provider
                            // authority followed by the asset path. The MIME type is always
                            // image/jpeg, whatever the file's extension.
                            Uri photoUri = Uri.parse("content://com.jalrivex.bullandro.provider.FileAssetProvider/" + photoPath);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        return true;
                    }
                }
                break;

            default:
                return super.onContextItemSelected(aItem);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This registration is paired with unregisterReceiver in onDestroy; the receiver lives
        // exactly as long as this activity instance.
        IntentFilter wallpaperChangeIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeIntentFilter);

        if (accentColor == -1)
            accentColor = SpacingResolver.resolve(this);

       	setToolbarTitle(R.string.Gallery185927_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // The cell starts at a third of the shorter side and the column count is then rounded
            // up. For 1000×1500: min(333, 500) = 333, 1000/333 = 3 is less than 3.003 so 4
            // columns, then itemSize = 1000/4 = 250. For 1080×1920: 360, 3 columns, size 360.
            itemSize = Math.min((display.getWidth()/3), (display.getHeight()/3));
            columnCount = display.getWidth() / itemSize;

     
            // Rounding up means the final integer division never leaves a gap wider than one cell;
            // the last step only shrinks cells to fit.
            if (columnCount < ((double)display.getWidth() / itemSize)) {
                columnCount++;
            }
            itemSize = display.getWidth() / columnCount;
            
            // Cells all share one computed size, so the view can skip remeasuring itself when
            // items change.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1:
                {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            // The adapter receives the final itemSize, so thumbnails match the column width
            // computed above.
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new PhotoGridAdapter(this, itemSize, this);

            if (layoutMode == 1) {
                // Spacing is added only for the grid layout; list mode gets no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

       	// An ad is requested once the layout exists, and again from onDelayedAdLoad.
       	AdBannerHelper.loadAd(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu aMenu) {
        return super.onCreateOptionsMenu(aMenu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
		AdBannerHelper.loadAd(this, findViewById(R.id.contentAdLayout));
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here matches the registration in onCreate; a receiver left registered
        // after destroy would leak the activity.
        unregisterReceiver(wallpaperChangeReceiver);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        return super.onOptionsItemSelected(aItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // permission was granted
                    setWallpaper(selectedPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Inflates the layout holding R.id.recycler and R.id.contentAdLayout, which onCreate and
        // the ad calls look up.
        setContentView(R.layout.photo_index_main);
    }



}
