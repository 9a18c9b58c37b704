/*
 * Lists 25 countries and records the one the user taps. A tap stores the country code and its
 * display name through `SettingsUtils` and logs a Flurry event. It then finishes the current
 * activity and starts a fresh `HomeActivity`, whose screens read the new code, as
 * `IndexMenuListFragment.getCountryCode` does.
 */
package com.cyvania.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvania.analytics.flurry.Events;
import com.cyvania.analytics.flurry.Properties;
import com.cyvania.utils.SettingsUtils;
import com.cyvania.views.HomeActivity;
import com.lanmerix.movietubehd.R;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class SelectCountryFragment extends BaseSherlockFragment {

	/**
	 * Indexed by list position alongside `DATA_URI`; entries pair by order, for example
	 * `R.string.USA` with "US".
	 */
	private static final int[] DATA = { R.string.AR, R.string.AU, R.string.BR, R.string.CA, R.string.CZ, R.string.FR,
			R.string.DE, R.string.GB, R.string.HK, R.string.IN, R.string.IE, R.string.IL, R.string.IT, R.string.JP,
			R.string.MX, R.string.NL, R.string.NZ, R.string.PL, R.string.RU, R.string.ZA, R.string.KR, R.string.ES,
			R.string.SE, R.string.TW, R.string.USA };

	public static String[] DATA_URI = { "AR", "AU", "BR", "CA", "CZ", "FR", "DE", "GB", "HK", "IN", "IE", "IL", "IT",
			"JP", "MX", "NL", "NZ", "PL", "RU", "ZA", "KR", "ES", "SE", "TW", "US" };

	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.country_list, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView = (ListView) view.findViewById(R.id.list);
		listView.setAdapter(new EfficientAdapter(getActivity()));
		listView.setItemsCanFocus(true);
		listView.setOnItemClickListener(mMessageClickedHandler);
	}

	private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView parent, View v, final int position, long id) {

			// The stored code is what `IndexMenuListFragment` lowercases into feed URLs.
			SettingsUtils.SetCountryCode(getActivity(), DATA_URI[position]);
			SettingsUtils.SetCountry(getActivity(), getString(DATA[position]));

			Map<String, String> propertiesMap = new HashMap<String, String>();
			propertiesMap.put(Properties.OPTION_NAME, DATA_URI[position]);
			FlurryAgent.logEvent(Events.COUNTRY_SELECTED, propertiesMap);

			// `startActivity` here is the base-class override, which forwards to the hosting
			// activity.
			Intent it = new Intent(getActivity(), HomeActivity.class);
			getActivity().finish();
			startActivity(it);
		}
	};

	/**
	 * The row count comes from `DATA`, and `getItem` and `getItemId` both return the position
	 * itself.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return DATA.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated only when no recycled view is offered; the holder kept in the tag
			// saves repeated `findViewById` calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.country_list_item, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.text.setText(getString(DATA[position]));
			return convertView;
		}

		class ViewHolder {
			TextView text;
		}
	}

}
