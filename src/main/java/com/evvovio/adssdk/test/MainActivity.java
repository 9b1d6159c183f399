/*
 * Test screen that loads a layout, initialises AdRotateManager and requests two ads in onCreate,
 * then cancels the shared manager in onDestroy.
 */
package com.evvovio.adssdk.test;

import android.app.Activity;
import android.os.Bundle;

import com.evvovio.adssdk.view.AdRotateManager;
import com.evvovio.pljcw.R;

public class MainActivity extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);

		
		AdRotateManager.init(this, 60 * 1000);
		AdRotateManager.showAdFull(this, 20 *1000);
		AdRotateManager.showAdVBottom(this, 10 *1000);
		
	}

	@Override
	protected void onDestroy() {
		// Guarded against a null instance, and cancelled before super.onDestroy runs.
		if (AdRotateManager.getInstance() != null) {
			AdRotateManager.getInstance().cancel();
		}
		super.onDestroy();

	}
}
