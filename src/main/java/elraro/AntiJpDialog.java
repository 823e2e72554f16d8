/*
 * Runs the age picker overlay. onData builds three localized age options, and onAttach shows them
 * in a ListView under a title and text. Tapping a row hides the picker and opens a confirm prompt,
 * whose AgeSelectListener either saves the age or shows the picker again. The close icon pops the
 * picker and reports a failed verification.
 */
package elraro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.sdk.R;
import com.kp.sdk.utils.log.KPLog;

import java.util.ArrayList;
import java.util.List;

import brivomex.CallbackDispatcher;
import brivomex.ViewManager;

import ixrotec.BaseOverlay;
import ixrotec.MidDialog;

import kunpanw.LanguageUtil;

public class AntiJpDialog extends BaseOverlay {
    public Activity activity;
    public AgeListAdapter adapter;
    public List<String> ageOptions;
    public int selectedIndex;

    @Override
    public void onData(Object obj) {
        // The order of the options fixes the index mapping in AgeSelectListener: 0, 16 and 18, in
        // that order. onData has to run before onAttach, because the adapter is built on this
        // list.
        this.ageOptions = new ArrayList<>();
        this.ageOptions.add(LanguageUtil.getString("kp_jp_anti_age_0"));
        this.ageOptions.add(LanguageUtil.getString("kp_jp_anti_age_16"));
        this.ageOptions.add(LanguageUtil.getString("kp_jp_anti_age_18"));
    }

    @Override
    public void onAttach(Activity activity, Object obj) {
        this.activity = activity;
        this.view = LayoutInflater.from(this.activity).inflate(R.layout.kp_anti_jp, null, true);
        this.activity.addContentView(this.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView title = this.view.findViewById(R.id.id_anti_jp_title);
        TextView info = this.view.findViewById(R.id.id_anti_jp_info_tx);
        title.setText(LanguageUtil.getString("kp_jp_anti_title"));
        info.setText(LanguageUtil.getString("kp_jp_anti_content"));
        this.view.findViewById(R.id.id_close_img).setOnClickListener(this);
        ListView listView = this.view.findViewById(R.id.id_anti_jp_age_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position goes to selectedIndex and, further down, to the
                // AgeSelectListener, which turns it into an age.
                AntiJpDialog.this.selectedIndex = position;
                AntiJpDialog.this.adapter.notifyDataSetChanged();
                // Hidden rather than popped, so cancelling the confirm prompt can show the picker
                // again with show.
                AntiJpDialog.this.hide();
                // The prompt text is the verify message, then a blank line, then the chosen
                // option's label.
                String item = AntiJpDialog.this.ageOptions.get(position);
                MidDialog.getInstance().show(AntiJpDialog.this.activity, LanguageUtil.getString("kp_jp_anti_title"), LanguageUtil.getString("kp_jp_anti_age_verify") + "\n\n" + item, LanguageUtil.getString("kp_ok_title"), LanguageUtil.getString("kp_cancel_title"), new AgeSelectListener(AntiJpDialog.this, position));
            }
        });
        // The adapter is set after the click listener is added. The listener reads this.adapter
        // only when a row is tapped, and by then the field is set.
        this.adapter = new AgeListAdapter(this.activity, this.ageOptions);
        listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickView(View view) {
        if (view.getId() == R.id.id_close_img) {
            // Closing without a choice pops the picker and reports false to the verify callback.
            ViewManager.getInstance().popView();
            CallbackDispatcher.getInstance().onVerifyResult(false);
        }
    }

    @Override
    public void onDestroy() {
        KPLog.i("被销毁了");
        KPLog.i("KPAntiJp 销毁了");
    }
}
