/*
 * Feeds a GridView one icon per login type, reusing recycled item views through a tag-stored
 * ViewHolder, so each cell view is inflated once.
 */
package app.login.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kp.sdk.R;
import com.kp.sdk.constant.KPELoginType;

import java.util.List;

public class LoginTypeAdapter extends BaseAdapter {

	public Context context;

	/**
	 * The same list object is given to LoginTypeItemClickListener in LoginDialog, so adapter
	 * positions match click positions.
	 */
	public List<KPELoginType> loginTypes;

	public LoginTypeAdapter(Context context, List<KPELoginType> loginTypes) {
		this.context = context;
		this.loginTypes = loginTypes;
	}

	@Override
	public int getCount() {
		return loginTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return loginTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0; the click listener goes by position, not id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kp_login_grid_item_hw, null);
			holder = new ViewHolder();
			holder.iconView = convertView.findViewById(R.id.id_login_type_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is set on every bind, so a recycled view never keeps the previous type's image.
		int resId = KPELoginType.getDrawableWithLoginType(loginTypes.get(position));
		holder.iconView.setBackgroundResource(resId);

		return convertView;
	}

	public class ViewHolder {
		public ImageView iconView;
	}
}
