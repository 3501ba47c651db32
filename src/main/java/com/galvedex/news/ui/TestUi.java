/*
 * Shows the test layout in onCreate, and has a private initView that looks up a LoadView by its
 * ID.
 */
package com.galvedex.news.ui;

import android.app.Activity;
import android.os.Bundle;

import com.galvedex.news.R;
import com.galvedex.news.widget.LoadView;

public class TestUi extends Activity{
	private LoadView loadview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		}

	private void initView() {
		loadview=(LoadView)findViewById(R.id.load);
	}
}
