package com.jalrivex.bullandro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of the app's activities. onCreate inflates the layout through the setContentView()
 * hook, makes the layout's toolbar the action bar, and shows Up where a parent can be reached.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    private static final ParentNavigator parentNavigator = new ParentNavigator();

    /**
     * Finds an activity's parent: the first class of the app, other than the activity's own, that
     * its getParentClassNamesArray() names.
     */
    public static class ParentNavigator {

        public boolean isReachable(AndromoActivity aActivity, String aStyle) {
            return findParent(aActivity) != null;
        }

        Class<?> findParent(AndromoActivity aActivity) {
            for (String name : aActivity.getParentClassNamesArray()) {
                if (name.equals(aActivity.getClass().getName()))
                    continue;
                try {
                    return Class.forName(name);
                } catch (ClassNotFoundException e) {
                }
            }
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled())
            setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null && isParentReachable())
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        if (aItem.getItemId() == android.R.id.home) {
            Class<?> parent = parentNavigator.findParent(this);
            if (parent != null) {
                Intent intent = new Intent(this, parent);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(aItem);
    }

    /** The activity's title, which the action bar shows. */
    protected void setToolbarTitle(int aTitleRes) {
        setTitle(aTitleRes);
    }

    /** Called by the ad service once it is ready to fill a delayed ad. */
    public void onDelayedAdLoad() {
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /** Sets the activity's layout. */
    protected abstract void setContentView();
}
