/*
 * Feedback form that needs both a phone number and a suggestion, reports them together as one
 * analytics event through StatService, then closes. The phone field is checked first, so when both
 * are empty only the phone prompt appears.
 */
package com.talvotia.master.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.talvotia.master.R;

import java.util.HashMap;
import java.util.Map;

public class SuggestionActivity extends Activity {
    private EditText phoneEdit;
    private EditText suggestionEdit;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_layout);
        phoneEdit = findViewById(R.id.tv_phoneNumber);
        suggestionEdit = findViewById(R.id.tv_suggestion);
        findViewById(R.id.btn_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneEdit.getText().toString().equals("")) {
                    Toast.makeText(SuggestionActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                } else {
                    if (!suggestionEdit.getText().toString().equals("")) {
                        // Both texts go into a single map value, suggestion first, then a label
                        // and the phone number, under one key; the event is recorded with a count
                        // of 1.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("建议", suggestionEdit.getText().toString()+"手机号："+phoneEdit.getText().toString());
                        StatService.onEvent(SuggestionActivity.this, "suggestion", "建议", 1, map);
                        // The toast is made after finish(); a toast is not tied to the activity
                        // that shows it, so the thanks message still appears.
                        finish();
                        Toast.makeText(SuggestionActivity.this, "感谢您的建议或意见，我们会认真采纳！", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SuggestionActivity.this, "请输入您的意见反馈！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
