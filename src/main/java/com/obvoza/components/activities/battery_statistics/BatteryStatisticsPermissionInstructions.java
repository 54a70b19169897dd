/*
 * Explains how to grant the permission that battery statistics need and offers two ways out: open
 * ConsumptionMetricsActivity once the permission is present, or turn the feature off and leave. On
 * each resume the screen closes itself once ForegroundHelper reports the permission is no longer
 * missing, so coming back with the permission granted skips it.
 */
package com.obvoza.components.activities.battery_statistics;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.obvoza.components.ObvozaApplication;
import com.obvoza.security.fox.R;

import sbm.app.common.permissions.ForegroundHelper;
import sbm.app.common.settings.SbmPersistenceManager;
import sbm.app.ui.views.databinding.ActivityBatteryStatisticsPermissionInstructionsBinding;

import javax.inject.Inject;

public class BatteryStatisticsPermissionInstructions extends AppCompatActivity {

	@Inject
	ForegroundHelper permissions;

	@Inject
	SbmPersistenceManager featureSettings;

	private ActivityBatteryStatisticsPermissionInstructionsBinding binding;

	private void setupViews() {
		u(binding.toolbar);
		if (m() != null) {
			m().s(true);
			m().t(true);
		}
		binding.content.openMetricsButton.setOnClickListener(view -> {
			// Checked at click time rather than during setup, so a grant made while this screen
			// stays open is honoured.
			if (permissions.isPermissionMissing()) {
				Toast.makeText(getApplicationContext(), getString(R.string.battery_permission_instructions_no_permission), Toast.LENGTH_LONG).show();
			} else {
				startActivity(new Intent(getApplicationContext(), ConsumptionMetricsActivity.class));
			}
		});
		binding.content.disableFeatureButton.setOnClickListener(view -> {
			featureSettings.setFeatureEnabled(false);
			finish();
		});

		// Compares Build.MANUFACTURER exactly and case-sensitively; INVISIBLE keeps the note's
		// space in the layout, unlike GONE.
		binding.content.samsungNote.setVisibility(isSamsungDevice() ? View.VISIBLE : View.INVISIBLE);
	}

	private boolean isSamsungDevice() {
		return android.os.Build.MANUFACTURER.equals("samsung");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_battery_statistics_permission_instructions);
		u(binding.toolbar);

		((ObvozaApplication) getApplicationContext()).getSbmComponent().inject(this);
		setupViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (!permissions.isPermissionMissing()) {
			finish();
		}
	}

}
