/*
 * Tip activity that fills the shared tip layout with the login-expired message and finishes itself
 * when its button is tapped.
 */
package com.zaldenia.sdk.model.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenia.sdk.R;

/**
 * 登录失效（10008）时的提示
 */
public class LoginTokenDialog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares sp_dialog_tip with NetErrorDialog, and only the text differs.
        setContentView(R.layout.sp_dialog_tip);
        ((TextView) findViewById(R.id.tip_text)).setText(R.string.login_token_tip);
        findViewById(R.id.tip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish closes only this tip, and no other action is taken.
                finish();
            }
        });
    }
}
