/*
 * Shows a permission-notice overlay that lists the permissions handed in through onData, with a
 * title, a description whose tip part is coloured, and an OK button. The layout depends on
 * KPAppData's orientation. Pressing OK stores a flag in SharedPreferences, pops the overlay and,
 * 200 ms later, runs PermissionRequestTask, which reads this view's permissions to ask the system
 * for them. The nested adapter renders one row per permission, showing its name and description.
 */
package raltavan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.sdk.R;
import com.kp.sdk.constant.KPConstant;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPPermissionModel;
import com.kp.sdk.utils.log.KPLog;

import java.util.ArrayList;
import java.util.List;

import brivomex.ViewManager;
import ixrotec.BaseOverlay;

public class PermissionPrivacyView extends BaseOverlay {

    /**
     * Filled by onData and read by both onAttach and PermissionRequestTask, so onData must run
     * before the overlay attaches.
     */
    public ArrayList<KPPermissionModel> permissions;

    public Activity activity;

    @Override
    public void onAttach(Activity activity, Object data) {
        KPLog.i("KPPrivacy show");

        this.activity = activity;

        // Portrait gets its own layout; any other orientation value uses the default one.
        if (KPAppData.getInstance().orientation == Configuration.ORIENTATION_PORTRAIT) {

            view = LayoutInflater.from(this.activity).inflate(R.layout.kp_permission_port, null, true);
        } else {

            view = LayoutInflater.from(this.activity).inflate(R.layout.kp_permission, null, true);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.activity.addContentView(view, lp);

        TextView title = view.findViewById(R.id.id_permission_title);
        TextView desc = view.findViewById(R.id.id_permission_desc);

        view.findViewById(R.id.id_ok).setOnClickListener(this);

        ListView list = view.findViewById(R.id.id_permission_list);
        ScrollView scrollView = view.findViewById(R.id.id_permission_scroll);

        String descStr = this.activity.getString(R.string.kp_permission_desc);
        String tipStr = this.activity.getString(R.string.kp_permission_tip);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(descStr);
        ForegroundColorSpan richContent = new ForegroundColorSpan(Color.parseColor("#1D67FA"));

        // The coloured span starts where the tip first appears inside the description, so the
        // description must contain the tip text.
        int start = descStr.indexOf(tipStr);
        int end = start + tipStr.length() + 1;
        spannableString.setSpan(richContent, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        desc.setText(spannableString);
        title.setText(this.activity.getString(R.string.kp_permission_list));

        KPLog.i(permissions.toString());
        list.setAdapter(new PermissionListAdapter(this.activity, permissions));
    }

    @Override
    public void onClickView(View v) {
        if (v.getId() == R.id.id_ok) {

            // The preference file and its key share one name; the stored true marks that OK was
            // pressed.
            SharedPreferences sp = activity.getSharedPreferences("SharedPreferences_Permission_Init", Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("SharedPreferences_Permission_Init", true);
                editor.apply();
            }

            // The overlay leaves first; the request runs later on the looper of the thread
            // handling the click.
            ViewManager.getInstance().popView();

            Handler handler = new Handler();
            // The task keeps a reference to this view so it can still read permissions after the
            // pop.
            handler.postDelayed(new PermissionRequestTask(this), 200);
        }
    }

    @Override
    public void onData(Object data) {

        // Unchecked cast: data is expected to be an ArrayList of KPPermissionModel.
        permissions = (ArrayList<KPPermissionModel>) data;
    }

    public class ItemHolder {
        public TextView titleText, descText;
    }

    public class PermissionListAdapter extends BaseAdapter {

        public Context context;
        public List<KPPermissionModel> items;

        public PermissionListAdapter(Context context, List<KPPermissionModel> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows carry no distinct id; every position reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // The first use of a row inflates it and stores its holder as the tag; recycled rows
            // reuse that holder.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.kp_permission_list_item, null);

                holder = new ItemHolder();
                TextView titleText = convertView.findViewById(R.id.id_permission_item_title);
                TextView descText = convertView.findViewById(R.id.id_permission_item_desc);

                holder.titleText = titleText;
                holder.descText = descText;

                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            KPPermissionModel p = items.get(position);

            String title = p.name;
            if (title == null || title.isEmpty()) {
                // When the model has no name, the title comes from KPConstant's permission map
                // keyed by the permission string; for example, a name of "" uses the map entry for
                // p.permission.
                title = KPConstant.PERMISSION_MAP().get(p.permission);
            }

            holder.titleText.setText(title);
            holder.descText.setText(p.desc);

            return convertView;
        }
    }
}
