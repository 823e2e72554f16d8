/*
 * Drives DeleteDialog's OK button during its countdown. Each tick disables the button, labels it
 * with the seconds left and keeps deleteEnabled false; onFinish unlocks it and restores the label.
 */
package cyvarex;

import android.os.CountDownTimer;

import com.kp.sdk.R;

public class DeleteCountdownTimer extends CountDownTimer {
    public final DeleteDialog owner;
    public final String buttonText;

    public DeleteCountdownTimer(DeleteDialog owner, long millisInFuture, long countDownInterval, String buttonText) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.buttonText = buttonText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors, so the +1 below rounds the label up: 14,500 ms left gives 14,
        // shown as 15s.
        long seconds = millisUntilFinished / 1000;
        owner.okButton.setEnabled(false);
        owner.okButton.setText(buttonText + "(" + (seconds + 1) + "s)");
        DeleteDialog.setDeleteEnabled(owner, false);
    }

    @Override
    public void onFinish() {
        DeleteDialog.setDeleteEnabled(owner, true);
        owner.okButton.setEnabled(true);
        owner.okButton.setText(buttonText);
        owner.okButton.setBackgroundResource(R.drawable.kp_round_btn_blue_solid);
    }
}
