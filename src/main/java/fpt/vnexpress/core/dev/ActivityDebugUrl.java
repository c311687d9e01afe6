/*
 * Debug screen that edits and stores a replacement URL plus an optional account and password
 * through DevUrlUtils. A switch turns use of the stored URL on or off, hiding the cover view and
 * enabling the inputs while on. A checkbox enables the credential fields. Reset clears the fields
 * and stores a null URL, while Save checks the input and stores credentials, when checked, before
 * the URL.
 */
package fpt.vnexpress.core.dev;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dev.model.WebAuthen;
import fpt.vnexpress.core.util.AppUtils;

public class ActivityDebugUrl extends BaseActivity {

    @Override
    protected void checkNavigationBar(int padding) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_url);
        // Gives initial focus to focusView instead of the text boxes.
        findViewById(R.id.focusView).requestFocus(View.FOCUS_DOWN);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final View cover = findViewById(R.id.cover);
        final EditText box = findViewById(R.id.box);
        // A missing stored URL is shown as an empty box rather than passed to setText as null.
        String url = DevUrlUtils.get(this);
        if (url == null) {
            url = "";
        }
        box.setText(url);

        final EditText acc = findViewById(R.id.acc);
        final EditText pass = findViewById(R.id.pass);
        Switch status = findViewById(R.id.status);
        // The listener is attached before setChecked below, so restoring a true stored state runs
        // it and sets up the cover and inputs. A false stored state on an unchecked switch causes
        // no change event, so the layout's initial states remain.
        status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cover.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                DevUrlUtils.setUsage(ActivityDebugUrl.this.get(), isChecked);
                box.setEnabled(isChecked);
                acc.setEnabled(isChecked);
                pass.setEnabled(isChecked);
                if (isChecked) {
                    box.requestFocus();
                }
            }
        });
        status.setChecked(DevUrlUtils.isUsage(this));

        final CheckBox authen = findViewById(R.id.authen);
        authen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                acc.setEnabled(isChecked);
                pass.setEnabled(isChecked);
            }
        });

        // Stored credentials tick the checkbox, which fires its listener and enables both fields,
        // then fill them.
        WebAuthen webAuthen = DevUrlUtils.getAuthentication(this);
        if (webAuthen != null) {
            authen.setChecked(true);
            acc.setText(webAuthen.acc);
            pass.setText(webAuthen.pass);
        }

        findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                box.setText("");
                authen.setChecked(false);
                acc.setText("");
                pass.setText("");
                DevUrlUtils.set(ActivityDebugUrl.this.get(), null);
                AppUtils.showToast(ActivityDebugUrl.this.get(), "Đã đưa về mặc định!");
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = box.getText().toString().trim();
                // Input that is empty after trimming is rejected and the box is cleared of any
                // whitespace.
                if (value.length() == 0) {
                    AppUtils.showToast(ActivityDebugUrl.this.get(), "Bạn chưa nhập dữ liệu!");
                    box.setText("");
                } else {
                    // Each empty credential returns early, so neither the credentials nor the URL
                    // is saved.
                    if (authen.isChecked()) {
                        value = acc.getText().toString().trim();
                        if (value.length() == 0) {
                            AppUtils.showToast(ActivityDebugUrl.this.get(), "Tài khoản không được để trống!");
                            return;
                        }
                        value = pass.getText().toString().trim();
                        if (value.length() == 0) {
                            AppUtils.showToast(ActivityDebugUrl.this.get(), "Mật khẩu không được để trống!");
                            return;
                        }

                        WebAuthen webAuthen = new WebAuthen();
                        webAuthen.acc = acc.getText().toString().trim();
                        webAuthen.pass = pass.getText().toString().trim();
                        DevUrlUtils.setAuthentication(ActivityDebugUrl.this.get(), webAuthen);
                    }
                    // value held the account and then the password above, so the URL is read again
                    // before it is stored.
                    value = box.getText().toString().trim();
                    DevUrlUtils.set(ActivityDebugUrl.this.get(), value);
                    AppUtils.showToast(ActivityDebugUrl.this.get(), "Đã lưu!");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar up arrow, enabled in onCreate, acts as back.
        if (id == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
