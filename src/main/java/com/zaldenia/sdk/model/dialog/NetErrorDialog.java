/*
 * Tip activity that fills the shared tip layout with the network-error message and closes itself
 * on its single button.
 */
package com.zaldenia.sdk.model.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenia.sdk.R;

/**
 * 请求过于频繁（429）时的提示
 */
public class NetErrorDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout and ids as LoginTokenDialog, so changes to sp_dialog_tip affect
        // both.
        setContentView(R.layout.sp_dialog_tip);
        ((TextView) findViewById(R.id.tip_text)).setText(R.string.net_error_tip);
        findViewById(R.id.tip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing returns to the activity below, and no retry is started.
                finish();
            }
        });
    }
}
