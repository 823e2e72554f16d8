/*
 * Feeds a ListView with saved account rows. Each row shows a login-type icon, a display name, and
 * a delete icon that appears only while editable is true. Rows are recycled through a ViewHolder
 * stored as the view's tag, so the child lookups happen once per inflated row. Pressing a row's
 * delete icon removes that user from the backing list, redraws the list, and also removes the user
 * from UserModelStore.
 */
package app.login.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.sdk.R;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.model.KPUserModel;

import java.util.List;

import brivomex.UserModelStore;

public class LoginHistoryAdapter extends BaseAdapter {

    public Context context;
    /**
     * Kept by reference, so removals made here also change the list the caller passed in.
     */
    public List<KPUserModel> users;
    /**
     * Read on every getView, so notifyDataSetChanged must follow any change before rows show or
     * hide their delete icon.
     */
    public boolean editable;

    public LoginHistoryAdapter(Context context, List<KPUserModel> users) {
        this.context = context;
        this.users = users;

        editable = false;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows carry no distinct id; every position reports 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.kp_login_history_list_item, null);

            holder = new ViewHolder();
            ImageView typeIcon = convertView.findViewById(R.id.id_login_history_item_img);
            TextView accountText = convertView.findViewById(R.id.id_login_history_item_account);
            ImageView deleteImg = convertView.findViewById(R.id.id_login_history_item_delete_img);

            holder.icon = typeIcon;
            holder.accountText = accountText;
            holder.deleteIcon = deleteImg;

            // The holder travels with the recycled view, so the else branch can reuse its lookups
            // instead of searching the layout again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final KPUserModel user = users.get(position);

        holder.icon.setImageResource(KPELoginType.getDrawableWithLoginType(user.loginType));
        String displayName = user.nickName;
        // Falls back to the account when the nickname is null or empty; for example, nickName ""
        // with account "user01" shows "user01".
        if (displayName == null || displayName.length() <= 0) {
            displayName = user.account;
        } else {
            displayName = user.nickName;
        }

        holder.accountText.setText(displayName);

        holder.deleteIcon.setVisibility(editable ? View.VISIBLE : View.GONE);

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the in-memory list and UserModelStore are updated, so the entry leaves the
                // screen and the store together.
                users.remove(position);
                notifyDataSetChanged();

                UserModelStore.removeUserModel(context, user);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView accountText;
        public ImageView deleteIcon;
    }
}
