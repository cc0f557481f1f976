/*
 * Settings screen: it hosts SettingsFragment in the layout's fragment container and shows an up
 * arrow in the action bar.
 */
package com.miverix.onetaptorch.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.miverix.onetaptorch.R;

import common.BaseActivity;

import settings.SettingsFragment;

public class SettingsActivity extends BaseActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setTitle(R.string.menu_settings);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // replace rather than add, so only one fragment sits in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingsFragment()).commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The up arrow goes through onFinishRequested instead of the default up navigation, so
            // it takes the same exit path as other finish requests.
            onFinishRequested();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
