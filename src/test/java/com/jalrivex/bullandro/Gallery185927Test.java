/*
 * Runs the gallery grid and its photo activity under Robolectric and checks the grid's layout,
 * thumbnail loading off the main thread, the tap that opens a photo and Up back, and the
 * long-press menu with its wallpaper and share actions. The helpers start the grid, reach a cell's
 * view holder, build a cell's context menu as the system does, and pick the item of a given group,
 * so the tests call onContextItemSelected directly. The storage permission is granted or withheld
 * test by test, and copied or shared files are compared byte for byte with the assets.
 */
package com.jalrivex.bullandro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery185927Test {

    /**
     * Asset folder of the gallery's photos and thumbnails; file names from photo_files are
     * appended to it.
     */
    private static final String FOLDER = "Gallery185927/gallery_895904_656757_185927/";
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    private static Gallery185927 start() {
        return start(Gallery185927.class);
    }

    private static Gallery185927 start(Class<? extends Gallery185927> activityClass) {
        Gallery185927 activity = Robolectric.buildActivity(activityClass).setup().get();
        // setup() runs create through resume and makes the activity visible; idling the main
        // looper then runs whatever has already been posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lays the grid out by hand, so that no thumbnail loaded off the main thread is handed on yet. */
    private static Gallery185927 startWithoutRunningTheMainLooper() {
        // No setup() and no idle: callbacks posted by the thumbnail decoder stay queued until a
        // test idles the looper itself.
        Gallery185927 activity = Robolectric.buildActivity(Gallery185927.class).create().start().resume().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // A fixed 320 by 400 measure and layout creates the view holders that cell() looks up.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 400);
        return activity;
    }

    private static View cell(Gallery185927 activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, so
        // such a cell ends in a NullPointerException.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ImageView thumbnail(Gallery185927 activity, int position) {
        return cell(activity, position).findViewById(R.id.thumbnail);
    }

    /** Builds the cell's long-press menu as the system does, and returns it. */
    private static ContextMenuBuilder contextMenu(Gallery185927 activity, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu lets the cell's context-menu listener fill the menu with its header
        // and items, as a long press would.
        cell(activity, position).createContextMenu(menu);
        return menu;
    }

    private static boolean pick(Gallery185927 activity, int position, int group) {
        ContextMenuBuilder menu = contextMenu(activity, position);
        // Takes the first item of the given group; the tests use group 1 for set as wallpaper and
        // group 3 for share.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group)
                return activity.onContextItemSelected(item);
        }
        // A missing group fails the test instead of returning false, so a vanished item is not
        // mistaken for an unhandled one.
        throw new AssertionError("no item in group " + group);
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(FOLDER + name)) {
            return in.readAllBytes();
        }
    }

    private static File wallpaperFile(String name) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(new File(pictures, "city wallpaper"), name);
    }

    /** The grid with the second photo_files entry left empty; the platform hands it on as a new "". */
    public static class WithAnEmptyPhotoEntry extends Gallery185927 {
        /**
         * Built on first use from the base resources' assets, metrics and configuration, then
         * reused for every later call.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] items = super.getStringArray(id);
                        // Only photo_files is altered, and only its entry at position 1; every
                        // other array passes through.
                        if (id == R.array.Gallery185927_photo_files)
                            items[1] = new String();
                        return items;
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void opensTheGridOfPhotos() {
        Gallery185927 activity = start();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("City Wallpapers", toolbar.getTitle().toString());
        // The grid is the app's first activity: no Up.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        RecyclerView grid = activity.findViewById(R.id.recycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        // A 320 × 470 screen: a cell of 106, 320/106 = 3.02 rounds up to 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(80, thumbnail(activity, 0).getLayoutParams().width);
        Rect offsets = new Rect();
        // Opposite offsets are summed, so the check holds however the 4 px gap is split between
        // the two sides.
        grid.getItemDecorationAt(0).getItemOffsets(offsets, cell(activity, 0), grid, null);
        assertEquals(4, offsets.left + offsets.right);
        assertEquals(4, offsets.top + offsets.bottom);

        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void thumbnailsLoadOffTheMainThreadOnlyIntoViewsStillWaitingForThem() throws Exception {
        // The grid is laid out but the looper is not idled, so the decoded thumbnails wait as
        // posted callbacks.
        Gallery185927 activity = startWithoutRunningTheMainLooper();
        ImageView recycled = thumbnail(activity, 0);
        ImageView waiting = thumbnail(activity, 1);
        // Each thumbnail view is tagged with its asset path before loading; ThumbnailCallback sets
        // a bitmap only while the tag still matches.
        assertEquals(FOLDER + "city_green_thumb.jpg", waiting.getTag());
        assertNull(waiting.getDrawable());
        // Retagging cell 0 makes it look recycled for another file, so its callback must drop the
        // bitmap.
        recycled.setTag(FOLDER + "another.jpg");

        // Polls at most 500 times at 10 ms, about five seconds, idling the main looper each round
        // so that callbacks posted by the decoding thread run.
        for (int i = 0; i < 500 && waiting.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(120, ((BitmapDrawable) waiting.getDrawable()).getBitmap().getWidth());
        // ThumbnailCallback clears the tag once it has set the drawable.
        assertNull(waiting.getTag());
        assertNull(recycled.getDrawable());

        // Loaded once, a thumbnail is set at once.
        ImageView cached = thumbnail(startWithoutRunningTheMainLooper(), 0);
        assertNotNull(cached.getDrawable());
        assertNull(cached.getTag());
    }

    @Test
    public void aTapOpensThePhotoFullSizeAndUpLeadsBack() {
        Gallery185927 activity = start();
        // Cell 1 is the second photo; the started intent is only recorded, so the content activity
        // is built from it by hand.
        cell(activity, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery185927_Content.class.getName(), intent.getComponent().getClassName());

        Gallery185927_Content content = Robolectric.buildActivity(Gallery185927_Content.class, intent).setup().get();
        ImageView photo = content.findViewById(R.id.photo);
        // 960 px wide, the full-size photo's width, against 120 for the thumbnail.
        assertEquals(960, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The home item reaches onOptionsItemSelected, which starts the first loadable parent with
        // CLEAR_TOP and finishes the photo activity.
        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(content).getNextStartedActivity();
        assertEquals(Gallery185927.class.getName(), up.getComponent().getClassName());
    }

    @Test
    public void aLongPressOffersWallpaperAndShareForThatCell() {
        ContextMenuBuilder menu = contextMenu(start(), 2);
        assertEquals(app.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        // Both items carry the cell's position 2 as their item id; the group tells the two actions
        // apart.
        assertEquals(2, menu.getItem(0).getItemId());
        assertEquals(2, menu.getItem(1).getItemId());
    }

    @Test
    public void setAsWallpaperCopiesThePhotoUnderAFreeNameAndOffersItFromTheMediaStore() throws Exception {
        // Granted up front, so picking the item copies the photo at once instead of asking for the
        // permission.
        shadowOf(app).grantPermissions(STORAGE);
        Gallery185927 activity = start();

        // Group 1 on cell 0 copies city_red.jpg; true means onContextItemSelected handled the
        // item.
        assertTrue(pick(activity, 0, 1));
        File file = wallpaperFile("wallpaper.jpg");
        assertArrayEquals(asset("city_red.jpg"), Files.readAllBytes(file.toPath()));
        assertEquals(file.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The chooser wraps ATTACH_DATA on the new MediaStore row; stripping the trailing /<id>
        // must leave the external images URI.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(),
                attach.getData().toString().replaceFirst("/\\d+$", ""));

        // With wallpaper.jpg already present, cell 1's copy takes the next free name,
        // wallpaper1.jpg.
        pick(activity, 1, 1);
        assertArrayEquals(asset("city_green.jpg"), Files.readAllBytes(wallpaperFile("wallpaper1.jpg").toPath()));
    }

    @Test
    public void setAsWallpaperAsksForStorageAndGoesOnOnlyWhenGranted() {
        Gallery185927 activity = start();
        // Without the permission nothing is copied: the activity requests it with request code 2.
        pick(activity, 1, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertFalse(wallpaperFile("wallpaper.jpg").exists());

        // A denial leaves no file; a grant under the same request code copies the photo picked
        // before.
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(wallpaperFile("wallpaper.jpg").exists());
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(wallpaperFile("wallpaper.jpg").exists());
    }

    @Test
    public void setAsWallpaperExplainsFirstWhereTheSystemSaysSo() {
        // With the rationale flag set, an explanation dialog comes first and no permission is
        // requested yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Gallery185927 activity = start();
        pick(activity, 1, 1);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.file_save_permission_request), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request happens in work that the click posts, so the looper is idled before the
        // request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserThePhotoGoesToTheWallpaperManagerAndOneChangeIsToasted() {
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, an intent that no activity resolves cannot start, so the
        // chooser finds no app and the photo is set through WallpaperManager.
        shadowOf(app).checkActivities(true);
        Gallery185927 activity = start();
        pick(activity, 2, 1);
        assertEquals(960, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        // The first wallpaper-changed broadcast is toasted; the second must not raise the toast
        // count above 1.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareOffersThePhotoThroughTheAppsProvider() throws Exception {
        Gallery185927 activity = start();
        // Group 3 on cell 1 shares city_green.jpg through the app's own provider, without copying
        // it.
        assertTrue(pick(activity, 1, 3));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.jalrivex.bullandro.provider.FileAssetProvider/" + FOLDER + "city_green.jpg",
                uri.toString());

        // Resolving the URI reaches FileAssetProvider, whose stream must return the asset's bytes
        // unchanged.
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(asset("city_green.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void anEmptyPhotoEntryIsNeitherSetAsWallpaperNorShared() {
        shadowOf(app).grantPermissions(STORAGE);
        // The subclass empties position 1's file name; both actions still report the item handled,
        // but neither writes a file nor starts an activity.
        Gallery185927 activity = start(WithAnEmptyPhotoEntry.class);

        assertTrue(pick(activity, 1, 1));
        assertFalse(wallpaperFile("wallpaper.jpg").exists());
        assertTrue(pick(activity, 1, 3));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
