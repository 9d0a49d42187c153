/*
 * Shows a two-entry info menu and opens the screen for the tapped entry. bindComponentData fills
 * data with one map per row under the key Name, and SimpleAdapter puts each Name into
 * txt_list_name of list_row_about. The click listener reads that TextView back and compares it
 * with the first entry's label, so both places must use the same string; any other row opens
 * AboutDeveloper. Back starts MainPage.
 */
package arai.expoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class AppInfo extends Activity {
	TextView txt_title;
	ImageLoader imageLoader;
	ImageView imageView_banner;
	ArrayList<HashMap<String, String>> data;
	ListView list;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appinfo);
		initComponents();
		initComponentsListeners();
		bindComponentData();
	}

	public void initComponents() {
		imageView_banner = (ImageView) findViewById(R.id.imageView_banner);
		txt_title = (TextView) findViewById(R.id.title3);
		txt_title.setText("Info");
		data = new ArrayList<HashMap<String, String>>();
		list = (ListView) findViewById(R.id.list_info);
		DelegateApplication.set_header_font(context,
				(TextView) findViewById(R.id.title1));
		((DelegateApplication) getApplication()).set_web_view(this,
				(WebView) findViewById(R.id.web_sponsor));
	}

	public void initComponentsListeners() {
		list.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The row view is read instead of data.get(position), so the choice follows the
				// displayed text.
				TextView txt_menu_title = (TextView) arg1
						.findViewById(R.id.txt_list_name);
				// Exact, case-sensitive match: if the label in bindComponentData changed without
				// this one, every tap would fall to the else branch.
				if (txt_menu_title.getText().toString()
						.equals("About SIAT 2015")) {
					Intent intent = new Intent(AppInfo.this, AboutApp.class);
					startActivity(intent);
					finish();
				}

				else {
					Intent intent = new Intent(AppInfo.this,
							AboutDeveloper.class);
					startActivity(intent);
					finish();
				}
			}

		});
	}

	public void bindComponentData() {
		HashMap<String, String> menu_1 = new HashMap<String, String>();
		menu_1.put("Name", "About SIAT 2015");
		data.add(menu_1);

		HashMap<String, String> menu_2 = new HashMap<String, String>();
		menu_2.put("Name", "About App Developer");
		data.add(menu_2);

		String[] from = { "Name" };
		int[] to = { R.id.txt_list_name };
		// from and to pair up by index, so the value under Name fills the view with id
		// txt_list_name.
		SimpleAdapter sd = new SimpleAdapter(getBaseContext(), data,
				R.layout.list_row_about, from, to);
		list.setAdapter(sd);

	}

	public void onBackPressed() {

		Intent intent = new Intent(this, MainPage.class);
		startActivity(intent);
		finish();// destroys this activity and returns from back stack

	}
}
