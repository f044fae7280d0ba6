/*
 * Shows one full-size photo from the gallery's assets: onCreate reads the position from the
 * intent, looks up that file name in the photo_files array, and decodes the asset into the photo
 * view. The other overrides configure the base activity, which uses the grid activities named in
 * activity_000_classes as the parent that Up returns to.
 */
package com.jalrivex.bullandro;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Shows the full-size photo of Gallery185927_photo_files at the position in "index_position". */
public class Gallery185927_Content extends AndromoActivity {

    private static AndromoActivity.ParentNavigator navigator = new AndromoActivity.ParentNavigator();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first, because the base onCreate inflates the layout; findViewById below finds
        // the photo view only after that.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery185927_activity_title);

        // With no extra the first photo is shown; a position past the array's end makes the lookup
        // throw ArrayIndexOutOfBoundsException.
        int index = getIntent().getIntExtra("index_position", 0);
        String photoFile = "Gallery185927/gallery_895904_656757_185927/"
                + getResources().getStringArray(R.array.Gallery185927_photo_files)[index];
        // If the asset cannot be opened, only the stack trace is printed and the photo view is
        // left as the layout set it.
        try (InputStream in = getAssets().open(photoFile)) {
            ImageView photo = findViewById(R.id.photo);
            photo.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery185927_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /** The grid's activities are this one's parent. */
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
        return navigator.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }
}
