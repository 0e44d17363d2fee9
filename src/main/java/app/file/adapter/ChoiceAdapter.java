/*
 * Shows an array of strings as tappable rows and remembers the last tapped index. In multiSelect
 * mode the row at selectedIndex is drawn solid with dark text and the others framed with light
 * text; otherwise rows only get the primary text color. A tap stores the index, rebinds every row
 * with notifyDataSetChanged so the highlight moves, and then tells the listener.
 */
package app.file.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvotia.master.R;

public class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnChoiceClickListener listener;
    public Context context;
    public String[] items=new String[0];
    /**
     * Starts at 0, so in multiSelect mode the first row is highlighted before any tap.
     */
    public int selectedIndex=0;
    public boolean multiSelect=false;
    public int normalViewType=0;
    public int checkViewType=1;
    public ChoiceAdapter(Context context, boolean multiSelect,String[] items) {
        this.context=context;
        this.multiSelect = multiSelect;
        this.items =items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public int getItemViewType(int position) {
        if(multiSelect){
            return checkViewType;
        }else{
            return normalViewType;
        }
    }

    /**
     * Both view types inflate the same item_simple_text layout; the type only mirrors multiSelect.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_simple_text, parent, false);
        ChoiceHolder holder=new ChoiceHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChoiceHolder sh= (ChoiceHolder) holder;
        sh.textView.setText(items[position]);
        if(multiSelect){
            if(selectedIndex==position){
                sh.textView.setBackground(context.getResources().getDrawable(R.drawable.shape_solid_black));
                sh.textView.setTextColor(context.getResources().getColor(R.color.blackFont));
            }else{
                sh.textView.setBackground(context.getResources().getDrawable(R.drawable.shape_black_frame));
                sh.textView.setTextColor(context.getResources().getColor(R.color.whiteFontA));
            }
        }else{
            sh.textView.setTextColor(context.getResources().getColor(R.color.primaryText));
        }
        sh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound, and is set before the
                // refresh so the rebind draws the new index.
                selectedIndex=position;
                notifyDataSetChanged();
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });

    }

    public class ChoiceHolder extends RecyclerView.ViewHolder{
        public TextView textView;
        public ChoiceHolder(View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.choiceType);
        }
    }

    public interface OnChoiceClickListener {
        void onItemClick(int position);
    }

    public void setListener(OnChoiceClickListener listener) {
        this.listener = listener;
    }

    /**
     * selectedIndex keeps its value; if it is at or past the new length, e.g. 5 with three items,
     * no row is highlighted.
     */
    public void setItems(String[] items){
        this.items=items;
        notifyDataSetChanged();
    }

}
