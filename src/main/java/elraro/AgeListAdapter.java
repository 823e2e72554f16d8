/*
 * Feeds a list of strings to a ListView, one text row per string, and reuses recycled rows through
 * a ViewHolder kept in each row's tag. The adapter holds the caller's list itself, so changes to
 * that list show after notifyDataSetChanged.
 */
package elraro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kp.sdk.R;

import java.util.List;

public class AgeListAdapter extends BaseAdapter {
    public Context context;
    /**
     * The reference is stored as given, so AntiJpDialog's ageOptions list and this field are the
     * same list.
     */
    public List<String> items;

    public AgeListAdapter(Context context, List<String> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so a new row is inflated and its holder
        // attached. Otherwise the holder cached in the tag saves another findViewById.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.kp_anti_jp_list_item, null);
            holder = new ViewHolder();
            holder.title = view.findViewById(R.id.id_anti_jp_item_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(this.items.get(position));
        return view;
    }

    public class ViewHolder {
        public TextView title;
    }
}
