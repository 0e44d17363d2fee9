/*
 * A non-cancelable consent dialog that shows a privacy notice. Four of its bracketed document
 * titles are links that open the privacy or user-service pages. The agree and decline buttons each
 * report their choice through OnAgreeListener and leave dismissing to the listener.
 * setupPrivacyText builds the text and sets the link spans by fixed character offsets, so the
 * offsets are tied to the exact wording.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.filebrowser.AppInfoUtil;

import com.talvotia.master.Genner.PrivacyActivity;
import com.talvotia.master.Genner.UserServiceActivity;
import com.talvotia.master.R;

public class PrivacyDialog extends Dialog {
    public OnAgreeListener listener;

    public Context context;

    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setOnAgreeListener(OnAgreeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // With this off, Back and outside taps are ignored, so the user must choose agree or
        // decline.
        setCancelable(false);
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onAgreeChanged(false);
                }
            }
        });
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onAgreeChanged(true);
                }
            }
        });
        setupPrivacyText();
    }

    /**
     * This looks up the views, so it must run after setContentView, as onCreate does.
     */
    public final void setupPrivacyText() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("温馨提示");
        String text = "尊敬的用户欢迎使用“" + AppInfoUtil.getAppName(context) + "”,在您使用之前请仔细阅读《隐私政策》和《用户协议》，" + AppInfoUtil.getAppName(context) + "将严格遵守您同意的各项条款使用您的信息，以便为您提供更好的服务。点击“同意”意味着您自愿遵守" + AppInfoUtil.getAppName(context) + "的《隐私政策》和《服务条款》";
        // Each 《...》 title is 6 characters including its brackets. The text before the first 《 is
        // 23 characters plus the name, so with a 4-character name the first link covers indexes 27
        // to 32 and the second, after 和, starts at 34. Changing any wording before a title shifts
        // these offsets.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Offsets point at the 《...》 titles, shifted by each occurrence of the app name before them
        builder.setSpan(new PrivacySpan(), 23 + AppInfoUtil.getAppName(context).length(), 23 + AppInfoUtil.getAppName(context).length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UserServiceSpan(), 30 + AppInfoUtil.getAppName(context).length(), 30 + AppInfoUtil.getAppName(context).length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new PrivacySpan(), 84 + 3 * AppInfoUtil.getAppName(context).length(), 84 + 3 * AppInfoUtil.getAppName(context).length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UserServiceSpan(), 91 + 3 * AppInfoUtil.getAppName(context).length(), 91 + 3 * AppInfoUtil.getAppName(context).length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvContext = findViewById(R.id.text_context);
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans and
        // the links do nothing.
        tvContext.setMovementMethod(LinkMovementMethod.getInstance());
        tvContext.setText(builder);
    }


    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is the screen width minus 104 dip, about 52 dip of margin on each side.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() - FileUtil.dipToPx(104);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    public class PrivacySpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            context.startActivity(new Intent(context, PrivacyActivity.class));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#2f85ff"));
        }
    }

    public class UserServiceSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            context.startActivity(new Intent(context, UserServiceActivity.class));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#2f85ff"));
        }
    }

}
