package mivemex.innova.com.teacher_reg.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner that shows its selected item as text and, on a tap, opens a full-size list of its
 * items to choose from. The list given to setItems is kept as it is, not copied, so a caller that
 * rebuilds that list sees the new entries the next time the list opens.
 *
 * Choosing an item and setSelectedItemPosition both report the position to the listener, so a
 * screen can preselect an entry (or reset to its placeholder) with the same effect as a tap.
 */
public class FullSizePopupSpinner extends AppCompatTextView {

    private List<String> items;
    private int selectedItemPosition = 0;
    private OnItemSelectedListener onItemSelectedListener;

    public FullSizePopupSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(v -> showPopup());
    }

    public void setItems(List<String> items) {
        this.items = items;
        if (items == null || selectedItemPosition >= items.size()) {
            selectedItemPosition = 0;
        }
        showSelectedItem();
    }

    /**
     * Selects the item at the position and tells the listener, as a tap on it would. A position
     * outside the items is kept but reported to no one.
     */
    public void setSelectedItemPosition(int position) {
        selectedItemPosition = position;
        showSelectedItem();
        if (onItemSelectedListener != null && items != null && position >= 0 && position < items.size()) {
            onItemSelectedListener.onItemSelected(this, position, items.get(position), position);
        }
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private void showSelectedItem() {
        if (items != null && selectedItemPosition >= 0 && selectedItemPosition < items.size()) {
            setText(items.get(selectedItemPosition));
        } else {
            setText("");
        }
    }

    private void showPopup() {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.isSpinnerExpanded();
        }

        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_single_choice, new ArrayList<>(items)));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (selectedItemPosition >= 0 && selectedItemPosition < items.size()) {
            listView.setItemChecked(selectedItemPosition, true);
            listView.setSelection(selectedItemPosition);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            setSelectedItemPosition(position);
        });

        // Closing the list without choosing leaves the selection as it was.
        dialog.setOnCancelListener(d -> {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onNothingSelected(FullSizePopupSpinner.this);
            }
        });

        dialog.setContentView(listView);
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public interface OnItemSelectedListener {

        void onItemSelected(FullSizePopupSpinner spinner, int position, String item, int id);

        void onNothingSelected(FullSizePopupSpinner spinner);

        void isSpinnerExpanded();
    }
}
