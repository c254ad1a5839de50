/*
 * Shows a non-cancelable dialog with three choices: Google Play, another store, or close. Each
 * choice is forwarded to a PurchasingDialogListener. The notifyOnDismiss flag makes dismissal call
 * onClose only when no store option was picked, so choosing a store is not also reported as
 * closing.
 */
package app.pay;

import android.content.DialogInterface;
import android.view.View;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.common.mvp.fragment.CommonDialogFragment;
import com.zaldenia.sdk.common.mvp.presenter.BasePresenter;

public class PurchasingDialog extends CommonDialogFragment {
    public PurchasingDialogListener listener;
    /**
     * Stays true until a store button is tapped while a listener is set.
     */
    public boolean notifyOnDismiss=true;
    @Override
    public  <P extends BasePresenter> P createPresenter() {
        return (P)new BasePresenter(this);
    }

    @Override
    public int getContentView() {
        return R.layout.purchasing_dialog;
    }

    @Override
    public void init() {
        // Back presses and outside taps cannot dismiss the dialog, so it closes only through its
        // buttons or code.
        setCancelable(false);
        rootView.findViewById(R.id.open_gp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    // Cleared before the callback so that a dismissal it causes does not also
                    // report onClose.
                    notifyOnDismiss=false;
                    listener.onOpenGooglePlay();
                }
            }
        });
        rootView.findViewById(R.id.open_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    notifyOnDismiss=false;
                    listener.onOpenOtherStore();
                }
            }
        });
        rootView.findViewById(R.id.purchasing_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    // Calls onClose without dismissing and without clearing notifyOnDismiss, so a
                    // later dismissal calls onClose a second time.
                    listener.onClose();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener must be set through setListener before the dialog is dismissed for this
        // callback to fire.
        if(listener!=null&&notifyOnDismiss){
            listener.onClose();
        }
    }

    public void setListener(PurchasingDialogListener listener) {
        this.listener = listener;
    }
}
