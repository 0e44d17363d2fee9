/*
 * A dialog that lists string choices in a vertical RecyclerView with dividers. Tapping a row
 * closes the dialog and reports the row's position to the registered listener. onCreate builds the
 * view, adapter and divider from the current items array, and show() then sizes the window.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.file.adapter.ChoiceAdapter;

import com.talvotia.master.R;

public class ListDialog extends Dialog {
    public String[] items = new String[]{};
    public ChoiceAdapter adapter;

    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter only exists after onCreate has run, that is, after the first show(), so calling
     * this earlier throws a NullPointerException.
     */
    public void setItems(String[] items) {
        this.items = items;
        adapter.setItems(this.items);
    }

    public RecyclerView recyclerView;
    public Context context;

    public ListDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 0, false));
        adapter = new ChoiceAdapter(context, false, items);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ChoiceAdapter.OnChoiceClickListener() {
            @Override
            public void onItemClick(int position) {
                // Dismissing before the callback means the listener can open another dialog
                // without this one still on screen.
                ListDialog.this.dismiss();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is the screen width minus 100 dip: on a 1080 px screen at density 3 that is
        // 1080 - 300 = 780 px.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() - FileUtil.dipToPx(100);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }
}
